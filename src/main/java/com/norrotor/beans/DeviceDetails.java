/*
 * Plain holder for a device name, full name, OS version, a version string and a device ID.
 */
package com.norrotor.beans;

public class DeviceDetails{

    public String Device;
    public String DeviceFullName;
    public String OSVersion;
    public String Version;
    public String DeviceID;
}
