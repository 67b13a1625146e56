/*
 * Pulls the text of a VideoLink element out of an XML response, with CDATA removed.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class GetVideoParser {
	private String strVideo;
	private String xmlResponse;
	public GetVideoParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public String GetVideoResponse() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// If several VideoLink tags appear, the last one wins. The method returns
						// null when none is found or when parsing fails before one is read.
						if ("VideoLink".equals(parser.getName())) {
							strVideo = CommonFunctions.RemoveCDATA(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return strVideo;
	}
	
	
	

}
