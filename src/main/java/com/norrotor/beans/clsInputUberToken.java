/*
 * Extends WCFRequest with one boolean flag, false unless set, and an empty constructor.
 */
package com.norrotor.beans;

public class clsInputUberToken extends WCFRequest {

	public boolean IsRefreshToken;

	public clsInputUberToken() {
	}

}
