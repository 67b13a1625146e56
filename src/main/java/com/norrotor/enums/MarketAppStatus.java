package com.norrotor.enums;

/**
 * Enums to map Market Status
 */
public enum MarketAppStatus {
    NOFLAG(0), OPTIONAL_UPDATE(1), MANDATORY_UPDATE(2);

    /**
     * Codes start at 0 and match ordinal only while this order stays.
     */
    public final short Value;

    MarketAppStatus(int value) {
        Value = (short) value;
    }
}
