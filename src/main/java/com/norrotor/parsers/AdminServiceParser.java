/*
 * Parses an XML response into a list of AdminService objects with a pull parser. Each
 * WSAdminServices element opens a new object, and the child tags ServiceID, ParentServiceID,
 * ServiceTitle and ServiceLevel fill it. The object is added to the list when its closing tag
 * arrives. Tags outside such an element are ignored.
 */
package com.norrotor.parsers;

import android.util.Xml;

import com.norrotor.CommonFunctions;
import com.norrotor.beans.AdminService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AdminServiceParser {
	private String xmlResponse;
	public AdminServiceParser(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}
	
	public List<AdminService> GetAdminServices() {
		List<AdminService> lstAdminService = new ArrayList<AdminService>();
		AdminService adminService = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null response throws inside the try, so the caller gets the empty list.
			parser.setInput(new StringReader(xmlResponse.toString()));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("WSAdminServices".equals(parser.getName())) {
							adminService = new AdminService();
						} else if (adminService != null) {
							if ("ServiceID".equals(parser.getName())) {
								// A ServiceID or ServiceLevel that does not parse ends the whole
								// parse through the outer catch. Only items already closed are
								// returned.
								adminService.ServiceID = Long.parseLong(parser.nextText());
							} else if ("ParentServiceID".equals(parser.getName())) {
								// A ParentServiceID that does not parse is skipped, and the field
								// keeps its earlier value.
								try {
								adminService.ParentServiceID = Long.parseLong(parser.nextText());
								} catch(Exception ex) {
								}
							} else if ("ServiceTitle".equals(parser.getName())) {
								adminService.ServiceTitle = CommonFunctions.RemoveCDATA(parser.nextText());
							} else if ("ServiceLevel".equals(parser.getName())) {
								adminService.ServiceLevel = Integer.parseInt(parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("WSAdminServices".equals(parser.getName())) {
							if (adminService != null) {
								lstAdminService.add(adminService);
								adminService = null;
							}
						}
						break;
				}
				event = parser.next();
			}
		} catch (Exception ex) {
			CommonFunctions.DoCatchOperation(ex);
		}
		return lstAdminService;
	}
	
	
	

}
