/*
 * Request fields for cancelling appointmentId, with deny comments, status, paging, sGroup and
 * eType; isFromMyAccount starts false.
 */
package com.norrotor.beans;

public class clsCancelAppRequest extends WCFRequest {

    public long appointmentId;
    public String denyComments;
    public int status;
    public boolean isCancelledByCustomer;
    public int pageSize;
    public int pageIndex;
    public String sGroup;
    public boolean isFromMyAccount = false;
    public int eType;
}
