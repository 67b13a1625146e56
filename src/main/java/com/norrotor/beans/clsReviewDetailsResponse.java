/*
 * Response wrapper for review details: a success flag and error message, plus the nested
 * ClassObjectBean holding the review's texts, title, ID and four integer ranks.
 */
package com.norrotor.beans;

public class clsReviewDetailsResponse {

    public String errorMessage;
    public ClassObjectBean classObject;
    public boolean success;

    public static class ClassObjectBean {

        public String serviceProviderName;
        public String reviewTitle;
        public int reviewID;
        public int serviceProviderRank;
        public int venueRank;
        public int punctualityRank;
        public int valueRank;
        public String serviceProviderReview;
        public String venueReview;
    }
}
