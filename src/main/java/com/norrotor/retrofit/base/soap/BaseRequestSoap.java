/*
 * Carries the common fields written into each SOAP request as optional XML elements: the logged-in
 * user ID, business ID, device, version and security code. Defaults are filled in at construction
 * and can be overridden through the setters.
 */
package com.norrotor.retrofit.base.soap;

import com.norrotor.CommonFunctions;

import org.simpleframework.xml.Element;

public class BaseRequestSoap {

    @Element(name = "LoggedInUserID", required = false)
    private long loggedInUserID = CommonFunctions.objLoginUser.UserID;

    @Element(name = "BusinessID", required = false)
    private long businessID;

    @Element(name = "Device", required = false)
    private String device = "Android";

    @Element(name = "Version", required = false)
    private String version = "5.3.9";

    @Element(name = "SecurityCode", required = false)
    private String securityCode = "YOUR_SECURITY_CODE";

    public BaseRequestSoap() {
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

    public void setDevice(String device) {
        this.device = device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * True only when both IDs are positive; businessID starts at 0, so this stays false until
     * setBusinessID gets a positive value.
     */
    public boolean checkBusinessIDAndLoggedInUserIDExist() {
        return businessID > 0 && loggedInUserID > 0;
    }
}
