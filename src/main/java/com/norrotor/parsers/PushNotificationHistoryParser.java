/*
 * Parses an XML response into a list of PushNotificationHistory objects. A PushNotificationHistory
 * start tag begins a new object. Each known child tag, matched by exact case-sensitive name, sets
 * one field. The matching end tag adds the object to the list. Text fields pass through
 * RemoveCDATA, while numeric and boolean fields are converted directly.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.PushNotificationHistory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PushNotificationHistoryParser {
	private String xmlResponse;
	public PushNotificationHistoryParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public List<PushNotificationHistory> GetPushNotificationHistorys() {
		List<PushNotificationHistory> lstPushNotificationHistory = new ArrayList<PushNotificationHistory>();
		PushNotificationHistory pushNotificationHistory = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null response throws inside the try, and the caller gets whatever list has been
			// built so far.
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("PushNotificationHistory".equals(parser.getName())) {
							pushNotificationHistory = new PushNotificationHistory();
						} else if (pushNotificationHistory != null) {
							if ("PushNotificationHistoryID".equals(parser.getName())) {
								pushNotificationHistory.PushNotificationHistoryID = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("DeviceID".equals(parser.getName())) {
								pushNotificationHistory.DeviceID = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("MessageBody".equals(parser.getName())) {
								pushNotificationHistory.MessageBody = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("IsRead".equals(parser.getName())) {
								// Boolean.valueOf returns true only for "true" in any letter case,
								// so "1" or an empty value gives false.
								pushNotificationHistory.IsRead = Boolean.valueOf(parser.nextText());
							} else if ("EmailType".equals(parser.getName())) {
								// Integer.valueOf and Long.valueOf throw on empty or non-numeric
								// text. That ends the whole parse through the outer catch, which
								// drops the item in progress and every later item.
								pushNotificationHistory.EmailType = Integer.valueOf(parser.nextText());
							} else if ("PNHGroupID".equals(parser.getName())) {
								pushNotificationHistory.PNHGroupID = CommonFunctions.RemoveCDATA(parser.nextText());
							}  else if ("AppointmentID".equals(parser.getName())) {
								pushNotificationHistory.AppointmentID = Long.valueOf(parser.nextText());
							}else if ("eT".equals(parser.getName())) {
								// The short tag "eT" fills iEventType.
								pushNotificationHistory.iEventType = Integer.valueOf(parser.nextText());
							}else if ("CreatedDate".equals(parser.getName())) {
								pushNotificationHistory.strCreatedDate = CommonFunctions.RemoveCDATA(parser.nextText());
							}else if ("BusinessName".equals(parser.getName())) {
								pushNotificationHistory.BusinessName = CommonFunctions.RemoveCDATA(parser.nextText());
							}else if ("BusinessImage".equals(parser.getName())) {
								pushNotificationHistory.BusinessImage = CommonFunctions.RemoveCDATA(parser.nextText());
							}else if ("BusinessDateTime".equals(parser.getName())) {
								pushNotificationHistory.BusinessDateTime = CommonFunctions.RemoveCDATA(parser.nextText());
							}else if ("BusinessID".equals(parser.getName())) {
								pushNotificationHistory.BusinessID = Long.valueOf(parser.nextText());
							}else if ("AppGID".equals(parser.getName())) {
								pushNotificationHistory.AppGID = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("sGroup".equals(parser.getName())) {
								pushNotificationHistory.sGroup = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("RedirectionURL".equals(parser.getName())) {
								pushNotificationHistory.RedirectionURL = CommonFunctions.RemoveCDATA(parser.nextText());
							}else if ("InvoiceLink".equals(parser.getName())) {
								pushNotificationHistory.InvoiceLink = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("fAcceptLink".equals(parser.getName())) {
								pushNotificationHistory.fAcceptLink = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("fDenyLink".equals(parser.getName())) {
								pushNotificationHistory.fDenyLink = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("StreamStatus".equals(parser.getName())) {
								pushNotificationHistory.StreamStatus = Integer.valueOf(parser.nextText());
							} else if ("RedirectUrl".equals(parser.getName())) {
								pushNotificationHistory.RedirectUrl = CommonFunctions.RemoveCDATA(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("PushNotificationHistory".equals(parser.getName())) {
							if (pushNotificationHistory != null) {
								// Setting the item back to null after adding it means stray field
								// tags that follow cannot change an item already in the list.
								lstPushNotificationHistory.add(pushNotificationHistory);
								pushNotificationHistory = null;
							}
						}
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return lstPushNotificationHistory;
	}
	
	
	
	

}
