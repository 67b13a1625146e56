/*
 * Holder for a location lookup result: status, country name and code, latitude and longitude.
 */
package com.norrotor.beans;

public class CountryCodeFromIP {
    public String status;
    public String country;
    public String countryCode;
    public double lat;
    public double lon;
}
