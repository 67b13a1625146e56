/*
 * Plain data holder, with no interface or methods, for eleven login-result values: ids, names,
 * email, credentials, image, two customer flags and a login type.
 */
package com.norrotor.beans;

public class clsLoginCallbackFromWebResponse {
	public String SocialUserID;
	public int UserID;
	public String fullName;
	public String userEmailId;
	public String username;
	public String password;
	public String userImage;
	public boolean isFirstTimeCustomer;
	public boolean IsNewCustomer;
	public int LoginType;
	public String ssoId;
}
