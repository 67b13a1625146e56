/*
 * Reads a WebResponse from the clsWebserviceResponse element of an XML response. It fills
 * sCustomMessage with CDATA removed, and fills IsSuccess and sCustomerExist with Boolean.valueOf.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.WebResponse;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class WebResponseParser {
	private String xmlResponse;
	WebResponse objWebResponse;
	public WebResponseParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public WebResponse GetWebResponse() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each clsWebserviceResponse start tag replaces the object, so with
						// several elements only the last one is returned. If there are none, the
						// result is null.
						if ("clsWebserviceResponse".equals(parser.getName())) {
							objWebResponse = new WebResponse();
						} else if (objWebResponse != null) {
							if ("sCustomMessage".equals(parser.getName())) {
								objWebResponse.sCustomMessage = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("IsSuccess".equals(parser.getName())) {
								// Boolean.valueOf gives true only for "true" in any letter case.
								// Any other text, including empty, gives false.
								objWebResponse.IsSuccess = Boolean.valueOf(parser.nextText());
							} else if ("sCustomerExist".equals(parser.getName())) {
								objWebResponse.sCustomerExist = Boolean.valueOf(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Nothing is done at end tags, so child tags that come after the element
						// closes can still overwrite its fields.
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return objWebResponse;
	}
	
	
	

}
