/*
 * Holds latitude and longitude as strings, so callers parse them before any numeric use.
 */
package com.norrotor.beans;

public class clsMapCallbackFromWebResponse {

	public String latitude;
	public String longitude;

}
