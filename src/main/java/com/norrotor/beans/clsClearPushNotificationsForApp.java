/*
 * WCFRequest subclass naming pNHistoryID, with pageSize and pageIndex.
 */
package com.norrotor.beans;

public class clsClearPushNotificationsForApp extends WCFRequest {

    public String pNHistoryID;
    public int pageSize;
    public int pageIndex;
}
