/*
 * Extends WCFRequest with a long appointment id and an int event type.
 */
package com.norrotor.beans;

public class clsGetAppointmentDetailsForCancel extends WCFRequest {

	public long appointmentID;
	public int eventType;
}
