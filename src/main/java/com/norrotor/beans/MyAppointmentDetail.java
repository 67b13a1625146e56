package com.norrotor.beans;

import java.io.Serializable;

/** The appointment details that an "add to calendar" request returns, for the calendar event. */
public class MyAppointmentDetail implements Serializable {
    public String serviceName;
    public String serviceProviderName;
    public String shopName;
    public String appStatusTitle;
    public String strStartTime;
    public String strEndTime;
    public String streetNo;
    public String street;
    public String city;
    public String statecode;
    public String zip;
}
