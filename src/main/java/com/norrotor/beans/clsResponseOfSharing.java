package com.norrotor.beans;

/**
 * Response class for Share to Share the SP
 * 
 */
public class clsResponseOfSharing {
	/**
	 * Both fields stay null until assigned, so a response that leaves one out gives null for it.
	 */
	public String message;
	public String url;
}
