/*
 * Holds the home page reply: a success flag, error text, totalRecords, and home page data either
 * as a list or as one classObject. Each HomePageDataList pairs featured promotions with tab
 * entries for businesses.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class WebServiceResponseOfHomePageDataList implements Serializable {

    public boolean success;
    public List<HomePageDataList> objectList;
    public HomePageDataList classObject;
    public String strObject;
    public String errorMessage;
    public int totalRecords;

    /**
     * The nested classes also implement Serializable because Java serialization of the outer reply
     * throws NotSerializableException if any object it reaches is not serializable.
     */
    public static class HomePageDataList implements Serializable {
        public List<FeaturedPromotionListEntity> featuredPromotionList;
        public List<HomePageTabDataEntity> homePageTabData;

        /**
         * One promotion entry; dates come both as startDate/endDate and as
         * strStartDate/strEndDate, and distance both as strDistance text and as the
         * distanceToCentroid number.
         */
        public static class FeaturedPromotionListEntity implements Serializable {
            public double serviceOldPrice;
            public String strDistance;
            public String businessName;
            public long promotionId;
            public String promotionTitle;
            public String image;
            public String compactImage;
            public String startDate;
            public String endDate;
            public double promotionDiscount;
            public double distanceToCentroid;
            public String strEndDate;
            public String strStartDate;
            public String city;
            public String promotionContainerURL;
            public String stateCode;
            public boolean isForNewCustomer;
            public String stateName;
            public int countryId;
            public String distanceUnit;
            public int totalPage;
        }

        /**
         * One business row of a tab, with distance as strdistance text and as dblDistance, and
         * totalPage repeated on every row.
         */
        public static class HomePageTabDataEntity implements Serializable {
            public String strdistance;
            public long businessId;
            public String businessName;
            public int intRating;
            public String businessImageURL;
            public String NorrotorURL;
            public String cityName;
            public String strStateCode;
            public int totalReview;
            public boolean blnPromotions;
            public int totalPage;
            public double dblDistance;
        }
    }
}
