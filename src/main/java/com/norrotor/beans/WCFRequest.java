package com.norrotor.beans;

import java.io.Serializable;

/**
 * Base of the requests sent to the customer web service (.svc): the business and the logged-in
 * user the call is for, and the calling device and app version. Callers fill the ids; nothing is
 * read from the login here, so a request can be built in a service that started cold.
 */
public class WCFRequest implements Serializable {
    public long businessID;
    public long loggedInUserID;
    public String device = "Android";
    public String version = "5.3.9";
    public String securityCode = "U2VtYXBob3JlQDA5";

    public WCFRequest() {
    }
}
