/*
 * Event kinds, each with the integer code that an appointment's eType field is compared against.
 */
package com.norrotor.constants;

public enum EventType {


    Appointment(1),
    Class(2),
    Workshop(3),
    WaitList(4);


    public final int Value;

    private EventType(int val) {
        this.Value = val;
    }
}
