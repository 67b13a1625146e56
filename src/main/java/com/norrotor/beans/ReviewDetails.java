package com.norrotor.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * An appointment waiting for the customer's review (GetAppForReviewPopup): which provider of which
 * business, and what was paid. Stored by ActiveAndroid in table ReviewDetails.
 */
@Table(name = "ReviewDetails")
public class ReviewDetails extends Model implements Serializable {
    @Column(name = "appointmentID")
    public long appointmentID;

    @Column(name = "providerID")
    public long providerID;

    @Column(name = "providerName")
    public String providerName;

    @Column(name = "providerPhoto")
    public String providerPhoto;

    @Column(name = "businessID")
    public long businessID;

    @Column(name = "businessName")
    public String businessName;

    @Column(name = "businessImage")
    public String businessImage;

    @Column(name = "sGroup")
    public String sGroup;

    @Column(name = "currencySign")
    public String currencySign;

    @Column(name = "price")
    public double price;

    @Column(name = "reviewPoint")
    public int reviewPoint;

    @Column(name = "appStatus")
    public String appStatus;

    @Column(name = "reviewID")
    public long reviewID;
}
