/*
 * Search request bean holding query text, country, paging, two mode codes and coordinates, plus
 * the fields inherited from WCFRequest.
 */
package com.norrotor.beans;

import java.io.Serializable;

/**
 * Bean class for Google search
 * 
 */
public class clsReqGoogleSearch extends WCFRequest implements Serializable {
	public String searchText;
	public int countryId;
	public int currentPageIndex;
	public int pageSize;
	public int mode;
	public int searchMode;
	public double longitude;
	public double latitude;
}
