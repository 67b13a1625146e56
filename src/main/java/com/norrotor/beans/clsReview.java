/*
 * Review bean that holds provider and appointment IDs, review texts and four ratings, and is sent
 * as a WCFRequest; objectFromData builds one from JSON using Gson field-name mapping.
 */
package com.norrotor.beans;

import com.google.gson.Gson;

/**
 * Bean class for Add Review
 * 
 */
public class clsReview extends WCFRequest {
	public long iSPID;
	public long iAppID;
	public String sGroup;
	public static clsReview objectFromData(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, clsReview.class);
    }
	public int pageIndex;
	public int pageSize;
	public String SPReview;
	public String VenueReview;
	public int reviewPoint;
	public double rnkService;
	public double rnkVenue;
	public double rnkPunctuality;
	public double rnkValue;
	public long iReviewID;
}
