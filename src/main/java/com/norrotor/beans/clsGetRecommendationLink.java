/*
 * Extends WCFRequest with two strings and an int event type.
 */
package com.norrotor.beans;

public class clsGetRecommendationLink extends WCFRequest {

	public String appConfirmUniqueID;
	public int EventType;
	public String type;

}
