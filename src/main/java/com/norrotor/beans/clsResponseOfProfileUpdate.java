package com.norrotor.beans;

/**
 * Response class for Profile update
 * 
 */
public class clsResponseOfProfileUpdate {
	/**
	 * Each field stays null until it is assigned, so a value that is left out reads as null.
	 */
	public String fullName;
	public String emailId;
	public String imageUrl;
}
