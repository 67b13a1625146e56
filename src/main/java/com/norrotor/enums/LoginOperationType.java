/*
 * Login modes with codes 1 to 3, stored as a short in Value.
 */
package com.norrotor.enums;

public enum LoginOperationType {
    NOLOGIN(1), MANUAL_LOGIN(2), AUTOLOGIN(3);

    public final short Value;

    LoginOperationType(int value) {
        Value = (short) value;
    }
}
