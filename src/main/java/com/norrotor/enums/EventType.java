/*
 * Three event kinds with int codes 1 to 3 held in Value.
 */
package com.norrotor.enums;

public enum EventType {
    Appointment(1), Class(2),Workshop(3);

    public final int Value;

    EventType(int value){
        Value=value;
    }
}
