package com.norrotor.shareddata.enums;

/**
 * Ids of the date formats that the phone hands to the watch with each list (the server's
 * dateFormatId of each format). Shared by both programs; the key type is short.
 */
public enum DateFormatID {
    SMALL_DATE((short) 1),
    SMALL_DATE_TIME((short) 2);

    public final short Value;

    DateFormatID(short value) {
        Value = value;
    }
}
