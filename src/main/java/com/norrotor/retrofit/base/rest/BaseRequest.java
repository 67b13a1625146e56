/*
 * Common payload fields for REST requests: a business ID, the logged-in user's ID taken from the
 * shared login object when the request is built, and fixed device, version and security code
 * strings, plus a check that both IDs are set.
 */
package com.norrotor.retrofit.base.rest;

import com.norrotor.CommonFunctions;

public class BaseRequest {
    public long businessID;
    public long loggedInUserID;
    public String device = "Android";
    public String version = "5.3.9";
    public String securityCode = "U2VtYXBob3JlQDA5";

    /**
     * The user ID is read once, here, so a request built before a login change keeps the old ID
     * unless setLoggedInUserID is called.
     */
    public BaseRequest() {
        this.loggedInUserID = CommonFunctions.objLoginUser.UserID;
    }

    public long getBusinessID() {
        return businessID;
    }

    public void setBusinessID(long businessID) {
        this.businessID = businessID;
    }

    public long getLoggedInUserID() {
        return loggedInUserID;
    }

    public void setLoggedInUserID(long loggedInUserID) {
        this.loggedInUserID = loggedInUserID;
    }

    public String getDevice() {
        return device;
    }

    public String getVersion() {
        return version;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * A freshly built request has businessID 0, so this stays false until setBusinessID gets a
     * value above zero.
     */
    public boolean checkBusinessIDAndLoggedInUserIDExist() {
        return (businessID > 0 && loggedInUserID > 0);
    }
}
