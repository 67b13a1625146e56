/*
 * Serializable request for appointment details, holding location, user and business IDs, paging, a
 * past-appointment flag, mode and eventType. The constructor sets device to "Android" and presets
 * securityCode and version.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class clsDetailByAppID implements Serializable {

    public double dLatitude;
    public double dLongitude;
    public String securityCode;
    public String version;
    public long loggedInUserID;
    public long businessID;
    public String appointments;
    public int pageSize;
    public int pageIndex;
    public boolean isPastApp;
    public String device;
    public int mode;
    public int eventType;

    public clsDetailByAppID() {
        device = "Android";
        securityCode = "U2VtYXBob3JlQDA5";
        version = "5.3.9";
    }
}
