/*
 * Extends WCFRequest with an int page index, page size and type code.
 */
package com.norrotor.beans;

public class clsGetGroupCookie extends WCFRequest {

	public int pageIndex;
	public int pageSize;
	public int type;

}
