/*
 * Two app detail actions, each carrying a fixed int code in Value.
 */
package com.norrotor.enums;

public enum AppDetailType {
    AddToCalendar(1),UberPopup(2);
    public final int Value;

    AppDetailType(int value) {
        Value = value;
    }

}
