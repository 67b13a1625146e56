/*
 * Serializable holder of paging values, two long ids and device, security-code and version
 * strings, with no methods.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class clsHeroSliderCategories implements Serializable{
	  public int pageIndex;
	  public long businessID;
	  public int pageSize;
	  public long loggedInUserID;
	  public String  device;
	  public String  securityCode;
	  public String  version;
}
