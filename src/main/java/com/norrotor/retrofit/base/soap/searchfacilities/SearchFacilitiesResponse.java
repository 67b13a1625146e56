/*
 * Reads the success flag and the optional sCustomMessage text from a clsWebserviceResponse
 * element; a missing flag reads as false and a missing message as null.
 */
package com.norrotor.retrofit.base.soap.searchfacilities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clsWebserviceResponse", strict = false)
public class SearchFacilitiesResponse {
    @Element(name = "IsSuccess", required = false)
    private boolean isSuccess;
    @Element(name = "sCustomMessage", required = false)
    private String sCustomMessage;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getsCustomMessage() {
        return sCustomMessage;
    }
}
