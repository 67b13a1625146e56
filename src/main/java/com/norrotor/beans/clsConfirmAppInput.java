/*
 * WCFRequest subclass identifying an appointment by AppGID and appointmentID, plus eType and
 * sGroup.
 */
package com.norrotor.beans;

public class clsConfirmAppInput extends WCFRequest {

    public String AppGID;
    public int eType;
    public long appointmentID;
    public String sGroup;
}
