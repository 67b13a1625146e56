package com.norrotor.beans;

/**
 * Response class for Notification Clear
 * 
 */
public class clsResponseClearPushNotifications {
	/**
	 * Reads false until a value is assigned, because that is the boolean default.
	 */
	public boolean success;
}
