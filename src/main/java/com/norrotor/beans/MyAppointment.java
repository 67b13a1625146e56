package com.norrotor.beans;

import java.io.Serializable;

/**
 * An appointment as the appointment cards and the action sheet show it (from GetAppDetailPerRequest):
 * the service, provider and business, where and when, and what the customer may do with it.
 */
public class MyAppointment implements Serializable {
    public long appointmentID;
    public long businessID;
    public int eventType;
    public int status;
    public int AddOnCount;
    public String AddOnText;
    public int hoursDiff;
    public int displayCovidCheckInStatus;
    public String covidCustomMessage;
    public boolean isActive;
    public boolean isShowCheckIn;
    public double latitude;
    public double longitude;
    public long businessCurrentTime;
    public String strStartTime;
    public String strCustomerStartTime;
    public String strCustomerEndTime;
    public String strCustomerTimeZone;
    public String zoomURL;
    public String serviceName;
    public String serviceProviderName;
    public String shopName;
    public String appStatusTitle;
    public String streetNo;
    public String street;
    public String city;
    public String stateName;
    public String statecode;
    public String zip;
    public String distance;
    public String norrotorURL;
    public String sGroup;
}
