package com.norrotor.beans;

import java.io.Serializable;

/** An appointment of the customer's list (GetMyAppintmentData), as the watch shows it. */
public class MyAccountAppointment_Result implements Serializable {
    public boolean aCustCancelApp, aCustRecApp, isActive, isPaid, isWorkShop, isZoomIntegrated, isZoomMeetingStarted;
    public boolean isStartDepositNoshow, isAllowtoBookApp;
    public long appId, bId, bPId, sId, sPId;
    public int canHrs, hrsDiff, recHrs, tPage, eType, countryId, paidType, AddOnCount;
    public byte status;
    public String bName, sPFName, sPLName, sTitle, startTime, strAppDt, strAppTm, tel, vUrl, appStatusTitle, sGroup;
    public String sharedAppUserName, zoomURL, strCustomerStartTime, strCustomerEndTime, strCustomerTimeZone, AddOnText;
}
