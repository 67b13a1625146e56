/*
 * Serializable record for one service provider in a shop's provider list: IDs, name, rank, photo
 * and contact details, review count, image size, display flags and sort order.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class uspGetServiceProviderListOnShopDetail_Result implements Serializable {
	public long serviceProviderID;
	public long userID;
	public String serviceProviderName;
    /**
     * Rank, height and width are set to 0 explicitly, the same as their defaults.
     */
    public float serviceProviderRank = 0;
 public String photo;
 public String cDNUrl;
 public String emailId;
 public String cell;
 public String dayPhone;
 public int sPReviewCount;
 public int height = 0;
 public int width = 0;
 public boolean showContactInfo;
 public boolean gender;
 public int employeeSorOrder;
 public String businessSummary;
 public String businessImagePath;
 public boolean isAcceptAppOnline;
}
