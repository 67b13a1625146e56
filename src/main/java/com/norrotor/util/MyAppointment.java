/*
 * Holds one appointment's details as public mutable fields with no behaviour of its own, and is
 * Serializable so the whole object can be passed between components.
 */
package com.norrotor.util;

import java.io.Serializable;

public class MyAppointment implements Serializable {

    public int eType, tPage, recHrs, hrsDiff;
    public String appStatusTitle;
    public String sTitle, bName, sPFName, vUrl, strAppDt, strAppTm, sPLName, tel, sGroup;
    public String startTime, strCustomerStartTime, strCustomerEndTime, strCustomerTimeZone, sharedAppUserName;
    public boolean isPaid,isAllowtoBookApp,isZoomIntegrated,isZoomMeetingStarted,isStartDepositNoshow;
    public int paidType, canHrs;
    public long sPId, sId, appId, bPId, bId;
    public boolean isActive,aCustCancelApp,aCustRecApp,isWorkShop;
    public String AddOnText = "";
    public int AddOnCount = 0,countryId;
    /**
     * A boxed Byte, so unlike the primitive fields it can be null.
     */
    public Byte status;
    public String zoomURL;
}
