package com.norrotor.enums;

/**
 * HttpType used to get which type of url has to hit
 */
public enum OkHttpType {

    //Standard http server-http
    HTTP(1),

    //wcf server
    WCF(2),

    //soap server
    SOAP(3),

    UBER(4);

    /**
     * Codes run 1–4 in declaration order; ordinal is one less.
     */
    public final int Value;

    OkHttpType(int value) {
        Value = value;
    }
}
