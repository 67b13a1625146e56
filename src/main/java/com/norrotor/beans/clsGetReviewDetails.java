/*
 * Extends WCFRequest with one long review id and nothing else.
 */
package com.norrotor.beans;

public class clsGetReviewDetails  extends WCFRequest {

	public long reviewID;
}
