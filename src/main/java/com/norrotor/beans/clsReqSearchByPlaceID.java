package com.norrotor.beans;

import java.io.Serializable;

/**
 * Bean class for Search by Place ID
 * 
 */
public class clsReqSearchByPlaceID extends WCFRequest implements Serializable {
	/**
	 * These two fields are sent along with the fields inherited from WCFRequest.
	 */
	public String placeID;
	public String strDescription;
}
