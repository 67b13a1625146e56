/*
 * Plain request holder that adds paging, coordinate, numeric code, date-text and flag fields to
 * WCFRequest and declares no serialization methods itself.
 */
package com.norrotor.beans;

public class clsFeaturedPromListSVC extends WCFRequest {
	public int currentPageIndex;
	public double latitude;
	public double longitude;
	public int pageSize;
	public long promotionCodeID;
	public int countryID;
	public String businessFacilityValues;
	public String fromDate;
	public String toDate;
	public int radius;
	public int sortingValue;
	public boolean blIsRandom;
}
