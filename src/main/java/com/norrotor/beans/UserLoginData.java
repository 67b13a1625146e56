package com.norrotor.beans;

import org.ksoap2clone.serialization.SoapObject;

/** A user of a SOAP login reply: who logged in. */
public class UserLoginData {
    public long UserID;
    public String FullName;
    public String EmailId;

    public UserLoginData() {
    }

    public UserLoginData(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        if (soapObject.hasProperty("UserID") && soapObject.getProperty("UserID") != null) {
            UserID = Long.parseLong(soapObject.getProperty("UserID").toString());
        }
        if (soapObject.hasProperty("FullName") && soapObject.getProperty("FullName") != null) {
            FullName = soapObject.getProperty("FullName").toString();
        }
        if (soapObject.hasProperty("EmailId") && soapObject.getProperty("EmailId") != null) {
            EmailId = soapObject.getProperty("EmailId").toString();
        }
    }
}
