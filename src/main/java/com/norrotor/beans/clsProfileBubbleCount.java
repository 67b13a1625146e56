package com.norrotor.beans;

/**
 * Counts start at 0, and UserGroup starts as "" rather than null. The setters accept any int,
 * including negatives, and setUserGroup accepts null.
 */
public class clsProfileBubbleCount {

	public int InvoiceCount = 0;
	public int ReviewCount = 0;
	public int VPLFailCount = 0;
	public String UserGroup = "";

	// Getter & Setter for Invoice Count
	public int getInvoiceCount() {
		return InvoiceCount;
	}
	
	public void setInvoiceCount(int invoiceCount) {
		InvoiceCount = invoiceCount;
	}

	// Getter & Setter for Review Count
	public int getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		ReviewCount = reviewCount;
	}

	//Getter & Setter for User Group
	public String getUserGroup() {
		return UserGroup;
	}

	public void setUserGroup(String userGroup) {
		UserGroup = userGroup;
	}
	
	//Getter & Setter for VPLFailCount
	public int getVPLFailCount() {
		return VPLFailCount;
	}
	
	public void setVPLFailCount(int vplFailCount) {
		VPLFailCount = vplFailCount;
	}

}
