/*
 * Holds two public strings, imagename and vagarourl, both null until assigned.
 */
package com.norrotor.beans;

public class clsPrintGcCallbackFromWebResponse {

	public String imagename;
	public String vagarourl;

}
