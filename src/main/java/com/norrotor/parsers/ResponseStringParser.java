/*
 * Returns the CDATA-stripped text of an sCustomMessage element from an XML response.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ResponseStringParser {
	private String xmlResponse;
	private String parsedResponse;
	public ResponseStringParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public String GetResponseString() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// The tag is matched anywhere in the document, and the last match wins.
						// The result is null if no match exists or if parsing fails first.
						if ("sCustomMessage".equals(parser.getName())) {
							parsedResponse = CommonFunctions.RemoveCDATA(parser.nextText());
						} 
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return parsedResponse;
	}
	
	
	

}
