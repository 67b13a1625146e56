package com.norrotor.enums;

public enum CacheTabType {

    /**
     * To check if it login,service and business details cache or not.
     *
     */
    //Login
    CACHE_LOGIN(1),

    //Service
    CACHE_SERVICE(2),

    //Business Details
    CACHE_BUSINESS_DETAILS(3),


    //Staff
    CACHE_STAFF(4);

    /**
     * Codes run 1–4 in declaration order; ordinal is one less than Value.
     */
    public final int Value;

    CacheTabType(int value) {
        Value = value;
    }
}
