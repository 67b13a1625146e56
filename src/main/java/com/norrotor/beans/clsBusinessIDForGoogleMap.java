/*
 * Wraps one BusinessID, which the constructor sets to 0L.
 */
package com.norrotor.beans;

public class clsBusinessIDForGoogleMap {

    public long BusinessID;

    public clsBusinessIDForGoogleMap() {
        BusinessID = 0L;
    }
}
