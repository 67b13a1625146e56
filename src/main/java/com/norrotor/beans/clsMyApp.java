/*
 * Extends WCFRequest with a boolean flag and an int page index and page size.
 */
package com.norrotor.beans;

public class clsMyApp extends WCFRequest {

	public boolean isPastApp;
	public int pageIndex;
	public int pageSize;
}
