/*
 * Serializable record for the next appointment shown in a customer widget: business and
 * appointment IDs, names, times held as strings, meeting link and flags, payment data and display
 * helpers. It has only public fields and no logic.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class uspGetNextAppointmentForCustomerAppWidget_Result implements Serializable {
	public long businessID;
	public long appointmentID;
	public String businessName;
	/**
	 * A boxed Byte, so unlike the primitive fields it can be null.
	 */
	public Byte status;
	public String serviceProviderName;
	public String serviceTitle;
	public String startTime;
	public String endTime;
	public String zoomURL;
	public boolean isPaid;
	public int paidType;
	public int eventType;
	public String sharedAppUserName;
	public int countryId;
	public boolean isZoomIntegrated;
	public boolean isZoomMeetingStarted;
	public String strCustomerStartTime;
	public String strCustomerEndTime;
	public String strCustomerTimeZone;
	public boolean isNoApp;
	public String strStartTime;
	public String strEndTime;
	public String strDayGap;
	public boolean isNow;
	public boolean isBHeading;
	/**
	 * AddOnText starts as an empty string rather than null; the explicit 0 for AddOnCount matches
	 * the int default.
	 */
	public String AddOnText ="";
	public int AddOnCount = 0;
}
