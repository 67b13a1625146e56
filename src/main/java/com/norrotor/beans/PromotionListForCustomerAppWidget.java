package com.norrotor.beans;

/** A promotion near the customer, as the promotion widget shows it. */
public class PromotionListForCustomerAppWidget {
    public long promotionID;
    public String promotionTitle;
    public String promotionUrl;
    public String strImage;
    public String strDistance;
    public String strStartDate;
    public String strEndDate;
    public boolean isForNewCustomer;
    public int remainingCount;
    public int dealDiscountAmtType;
    public int countryID;
    public double promotionDiscount;
    public double serviceOldPrice;
}
