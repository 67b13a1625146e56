/*
 * Serializable record of one location match: zip code, city, state and country, street details,
 * coordinates, place_id and the business tied to it.
 */
package com.norrotor.beans;

import java.io.Serializable;

public class ZipCodesData implements Serializable {
    public String zipCode;
    public String city;
    public String state;
    public String address;
    public long businessID;
    public String businessName;
    public String stateCode;
    public String streetno;
    public String countryName;
    public int countryID;
    /**
     * Coordinates are plain doubles, so an unset value reads as 0.0, not null.
     */
    public double latitude;
    public double longitude;
    public int state_id;
    public String norrotorURL;
    public String cityState;
    public String place_id;
}
