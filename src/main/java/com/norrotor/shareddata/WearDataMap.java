/*
 * Serializable flat record of public ids, amounts, strings and flags with no behavior of its own;
 * ArrayData holds lists of it.
 */
package com.norrotor.shareddata;

import java.io.Serializable;

public class WearDataMap implements Serializable {
    /**
     * Nothing initializes these fields, so unset numbers default to 0, booleans to false and
     * strings to null.
     */
    public long appId, assTo, spId, bPId, serID, customerId, sId, gcId, uPayId, appointmentID,businessPackageID,eventSessionAttendeesId,businessID;
    public double gcAmt, curBal;
    public String spFName, spLName, appStatus, comment, appTime, purchAt, gcNo, expOn, expdt, voDt, voRea, cell, bName, appDate, startTime, appEndTime, bookedFrom, customerName;
    public String gcImg, gcSmImg, assToName, busName, serviceName, sTitle, busCdUrl, busConName, custFName, custLName, sndName, message, curSbol, sAppType, sharedAppUserName, serviceColor;
    public int paidType, totRec, tPage, iniQty, qty, recHrs, hrsDiff, canHrs, outCallType, notesCount, popupNotesCount, todaysApp, eventType,eventCapacity;
    /**
     * A byte, so it holds only -128 to 127, unlike the int and long fields around it.
     */
    public byte status;
    public String formUrl;
    public boolean aCustRecApp,aCustCancelApp;
    public String PNHGroupID;
    public String sGroup;
    public boolean isStartDepositNoshow;
    public long ruleId;
    public boolean isPaid,isEdited,isZoomIntegrated,isAllowOnlineBooking,isWorkShop,isZoomMeetingStarted;
    public int formStatus,streamingStatus;
    public String vUrl;

    public boolean isActive;
    public int genderInformation;
    public String strStartTime,strCustomerStartTime,strCustomerEndTime,strCustomerTimeZone;
    public boolean isAllowtoBookApp;
    public String zoomURL;

    public int paidMethodType;
    public int emailType;
    public int countryId;
    public String poComment;
    /**
     * AddOnText and AddOnCount are the only fields with initial values, so a new instance starts
     * with non-null add-on text and a count of 0.
     */
    public String AddOnText = "";
    public int AddOnCount = 0;
}
