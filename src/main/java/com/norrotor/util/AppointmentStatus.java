/*
 * Integer status codes compared against MyAppointment.status. The appointment grid adapter groups
 * them to choose action pages, and PersonalOff appears in none of its groups.
 */
package com.norrotor.util;

public class AppointmentStatus {
    public static final int Accepted = 1;
    public static final int Show = 2;
    public static final int NoShow = 3;
    public static final int ServiceInProgress = 4;
    public static final int ServiceComplete = 5;
    public static final int Cancel = 6;
    public static final int NeedAcceptance = 7;
    public static final int Denied = 8;
    public static final int PersonalOff = 9;
    public static final int AwaitingConfirmation = 10;
    public static final int Confirmed = 11;
    public static final int Deleted = 12;
    public static final int WaitingAppointment = 13;


}
