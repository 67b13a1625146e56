/*
 * Extends WCFRequest with a single long customer id and declares no methods.
 */
package com.norrotor.beans;

public class clsGetNextAppointmentForNorrotorCustomerApp extends WCFRequest {

	public long customerID;
}
