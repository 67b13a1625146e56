/*
 * Mutable holder for a resolved location: city, country name, locality, admin area, country label,
 * an int country code, and latitude and longitude, each behind a plain getter and setter that
 * store and return the value unchanged.
 */
package com.norrotor.beans;

public class GPSLocation {
    /**
     * Package-private fields: classes in com.norrotor.beans can read or write them without the
     * setters.
     */
    String strCity, strCountryName, strLocality, strAdminArea, strCountryLabel;
    /**
     * Stays 0 until setiCountryCode is called.
     */
    int iCountryCode;
    /**
     * Coordinates default to 0.0, so an instance whose setters were never called reads as latitude
     * 0, longitude 0.
     */
    double lLattitude, lLongitude;

    public String getStrCity() {
        return strCity;
    }

    /**
     * Setters accept any value, including null, without checks.
     */
    public void setStrCity(String sCity) {
        this.strCity = sCity;
    }

    public String getStrCountryName() {
        return strCountryName;
    }

    public void setStrCountryName(String strCountryName) {
        this.strCountryName = strCountryName;
    }

    public String getStrLocality() {
        return strLocality;
    }

    public void setStrLocality(String strLocality) {
        this.strLocality = strLocality;
    }

    public String getStrAdminArea() {
        return strAdminArea;
    }

    public void setStrAdminArea(String strAdminArea) {
        this.strAdminArea = strAdminArea;
    }

    public String getStrCountryLabel() {
        return strCountryLabel;
    }

    public void setStrCountryLabel(String strCountryLabel) {
        this.strCountryLabel = strCountryLabel;
    }

    public int getiCountryCode() {
        return iCountryCode;
    }

    public void setiCountryCode(int iCountryCode) {
        this.iCountryCode = iCountryCode;
    }

    public double getlLattitude() {
        return lLattitude;
    }

    public void setlLattitude(double lLattitude) {
        this.lLattitude = lLattitude;
    }

    public double getlLongitude() {
        return lLongitude;
    }

    public void setlLongitude(double lLongitude) {
        this.lLongitude = lLongitude;
    }
}
