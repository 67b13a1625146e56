/*
 * Reads the IsSuccess flag from a clsWebserviceResponse element, ignoring other children; the flag
 * reads as false when the element is missing.
 */
package com.norrotor.retrofit.base.soap.markAsReadNotification;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clsWebserviceResponse", strict = false)
public class MarkAsReadNotification {
    @Element(name = "IsSuccess", required = false)
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
