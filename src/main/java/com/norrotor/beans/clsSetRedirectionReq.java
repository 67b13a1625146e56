package com.norrotor.beans;

/**
 * Bean class used for Redirect to App
 * 
 */
public class clsSetRedirectionReq {
    public long ProviderID;
	public String url;
	public int type;
	public long PromotionID;
	public long AppointmentID;
	public long ServiceID;
	public String BookingDate;
	public int IsPaid;
	public long EventSessionAttendeesId;
}
