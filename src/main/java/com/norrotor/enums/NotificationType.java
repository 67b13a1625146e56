/*
 * Notification channels coded as shorts, with AskUser at -1 and None at 0.
 */
package com.norrotor.enums;

public enum NotificationType {

    AskUser(-1),
    None(0),
    SMS(1),
    Push(2);

    public final short Value;

    NotificationType(int value) {
        Value = (short) value;
    }
}
