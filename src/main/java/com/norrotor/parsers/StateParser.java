/*
 * Parses an XML response into a list of State objects. Each StateDetail element creates one
 * object, its StateID, StateName and StateCode children fill it, and its end tag adds it to the
 * list. Tags outside a StateDetail are ignored.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.State;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StateParser {
	private String xmlResponse;
	public StateParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public List<State> GetState() {
		List<State> lstState = new ArrayList<State>();
		State state = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null response throws inside the try, which yields an empty list.
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("StateDetail".equals(parser.getName())) {
							state = new State();
						} else if (state != null) {
							if ("StateID".equals(parser.getName())) {
								// A StateID that is empty or not numeric ends the parse through
								// the outer catch, so only states already closed are returned.
								state.StateID = Integer.parseInt(parser.nextText());
							} else if ("StateName".equals(parser.getName())) {
								state.StateName = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("StateCode".equals(parser.getName())) {
								state.StateCode = CommonFunctions.RemoveCDATA(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("StateDetail".equals(parser.getName())) {
							if (state != null) {
								lstState.add(state);
								state = null;
							}
						}
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return lstState;
	}
	
	
	

}
