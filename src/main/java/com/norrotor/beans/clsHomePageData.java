/*
 * Serializable holder of fifteen public values (coordinates, a user id, country, paging, tab,
 * sorting, business data and a flag) with no methods, so every field starts at its Java default.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class clsHomePageData implements Serializable{
	
	  public double latitude;
	  public double longitude;
	  public long loggedInUserID;
	  public int countryId;
	  public String  securityCode;
	  public String  device;
	  public String  version;
	  public int currentPageIndex;
	  public String  businessTypes;
	  public int sortingValue;
	  public int pageSize;
	  public int pageIndex;
	  public int tab;
	  public long businessID;
	  public boolean isPromoData;
}
