/*
 * Review lookup request for one business and user, with paging and a mode; device, security code
 * and version start preset.
 */
package com.norrotor.beans;

import java.io.Serializable;

/**
 * Bean class for review search
 * 
 */
public class clsReqReviewPopup implements Serializable {

	public long loggedInUserID;
	public long businessID;
	public String device = "Android";
	public String securityCode = "U2VtYXBob3JlQDA5";
	public String version = "5.3.9";
	public int pageSize;
	public int pageIndex;
	public int mode;

	public String appointments;
}
