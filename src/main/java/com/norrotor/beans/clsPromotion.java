/*
 * Extends WCFRequest with a country id, double coordinates and a long promotion id.
 */
package com.norrotor.beans;

public class clsPromotion extends WCFRequest {

	public int countryId;
	public double latitude;
	public double longitude;
	public long promotionId;
}
