/*
 * Request bean for one business and user, with paging and a past-appointment flag; device,
 * security code and version start preset.
 */
package com.norrotor.beans;

import java.io.Serializable;

/**
 * Bean class for Uber request
 * 
 */
public class clsReqUber implements Serializable {
	public long businessID;
	public long loggedInUserID;
	public String device = "Android";
	public String securityCode = "U2VtYXBob3JlQDA5";
	public String version = "5.3.9";
	public int pageSize;
	public int pageIndex;
	public boolean isPastApp;
}
