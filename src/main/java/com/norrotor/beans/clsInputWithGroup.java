/*
 * Extends WCFRequest with an int page index and page size, both zero unless set.
 */
package com.norrotor.beans;

public class clsInputWithGroup extends WCFRequest {
	public int pageIndex;
	public int pageSize;
}
