/*
 * Holds a single telephone string, null until assigned, with no methods.
 */
package com.norrotor.beans;

public class clsPhoneCallCBFromWebResponse {

	public String tel;

}
