/*
 * ActiveAndroid model for one business row in the BusinessResult table, each public field bound by
 * @Column to a column of the same name. It carries the business ID and name, address parts, an
 * image string, favorite and promotion flags, a review count, an average rank, coordinates, a
 * currency symbol and a URL, with sGroup and sPagingDetails stored as plain strings beside each
 * row. Saving and loading go through the Model base class.
 */
package com.norrotor.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "BusinessResult")
public class BusinessResult extends Model {
    @Column(name = "sGroup")
    public String sGroup;

    @Column(name = "sPagingDetails")
    public String sPagingDetails;

    @Column(name = "businessID")
    public long businessID;

    @Column(name = "businessName")
    public String businessName;

    @Column(name = "city")
    public String city;

    @Column(name = "stateName")
    public String stateName;

    @Column(name = "street")
    public String street;

    @Column(name = "zip")
    public String zip;

    @Column(name = "businessImage")
    public String businessImage;

    @Column(name = "isFavorite")
    public boolean isFavorite;

    @Column(name = "reviewTotal")
    public int reviewTotal;

    /**
     * averageRank and the coordinates are doubles; booleans and numbers keep Java defaults (false,
     * 0) when not set before saving.
     */
    @Column(name = "averageRank")
    public double averageRank;

    @Column(name = "description")
    public String description;

    @Column(name = "latitude")
    public double latitude;

    @Column(name = "longitude")
    public double longitude;

    @Column(name = "isPromotion")
    public boolean isPromotion;

    @Column(name = "currencySymbol")
    public String currencySymbol;

    @Column(name = "facilityValue")
    public String facilityValue;

    @Column(name = "norrotorURL")
    public String norrotorURL;


}
