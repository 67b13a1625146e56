/*
 * Four countries with int codes 1 to 4; CountryListDialog passes Value to its listener.
 */
package com.norrotor.enums;

public enum Country {
    US(1),
    UK(2),
    CANADA(3),
    AUSTRALIA(4);

    public final int Value;

    Country(int value) {
        Value = value;
    }

}
