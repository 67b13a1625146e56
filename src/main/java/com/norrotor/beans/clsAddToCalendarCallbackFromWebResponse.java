/*
 * Calendar callback data naming an appointment, a business and sGroup; eventType starts at 1.
 */
package com.norrotor.beans;

public class clsAddToCalendarCallbackFromWebResponse {

    public String appointmentid;
    public String businessId;
    public String sGroup;
    public int eventType = 1;
}
