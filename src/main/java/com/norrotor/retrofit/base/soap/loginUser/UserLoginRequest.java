/*
 * Holds the fields of a user login request and is written as an objUserLogin XML element through
 * Simple XML annotations. Callers build it by chaining the setters, each of which stores one value
 * and returns the same instance, and then hand it to the serializer. Only the operation type and
 * the login-cache flag can be read back. Every element is optional, so String fields left unset
 * stay null, while the long fields go out as 0 unless they are set. The class is also
 * Serializable, so a built request can be passed as a whole wherever Java serialization is used.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false only affects reading, where XML elements with no matching field are ignored; it
 * does not change what gets written.
 */
@Root(name = "objUserLogin", strict = false)
public class UserLoginRequest implements Serializable {
    /**
     * OperationType is a primitive, so it always has a value, 0 by default; required = false
     * matters mainly for the String fields, letting a null value be skipped instead of raising an
     * error.
     */
    @Element(name = "OperationType", required = false)
    private long OperationType;

    @Element(name = "UserName", required = false)
    private String UserName;

    @Element(name = "Password", required = false)
    private String Password;

    @Element(name = "FirstName", required = false)
    private String FirstName;

    @Element(name = "LastName", required = false)
    private String LastName;

    @Element(name = "Email", required = false)
    private String Email;

    @Element(name = "SocialUserID", required = false)
    private String SocialUserID;

    @Element(name = "LoginType", required = false)
    private long LoginType;

    @Element(name = "DeviceID", required = false)
    private String DeviceID;

    @Element(name = "TokenID", required = false)
    private String TokenID;

    @Element(name = "NotificationMode", required = false)
    private long NotificationMode;

    @Element(name = "BusinessID", required = false)
    private long BusinessID;

    @Element(name = "LoggedInUserID", required = false)
    private long LoggedInUserID;

    @Element(name = "Device", required = false)
    private String Device;

    @Element(name = "Version", required = false)
    private String Version;

    @Element(name = "OSVersion", required = false)
    private String OSVersion;

    @Element(name = "SecurityCode", required = false)
    private String SecurityCode;

    @Element(name = "CountryId", required = false)
    private long CountryId;

    @Element(name = "Gender", required = false)
    private String Gender;

    @Element(name = "GoogleImagePath", required = false)
    private String GoogleImagePath;

    /**
     * Starts as true, so the element is sent as true on every request unless setLoginCache(false)
     * is called before serialization.
     */
    @Element(name = "isLoginCache", required = false)
    private boolean isLoginCache = true;

    @Element(name = "AccessToken", required = false)
    private String AccessToken;

    @Element(name = "ssoId", required = false)
    private String ssoId;

    /**
     * Returns this so calls can be chained, e.g. new
     * UserLoginRequest().setUserName(u).setPassword(p).setLoginType(t) yields one object with all
     * three values set.
     */
    public UserLoginRequest setDeviceID(String deviceID) {
        DeviceID = deviceID;
        return this;
    }

    public UserLoginRequest setTokenID(String tokenID) {
        TokenID = tokenID;
        return this;
    }


    public UserLoginRequest setOperationType(long OperationType) {
        this.OperationType = OperationType;
        return this;
    }


    public UserLoginRequest setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
        return this;
    }

    public UserLoginRequest setUserName(String UserName) {
        this.UserName = UserName;
        return this;
    }

    public UserLoginRequest setPassword(String Password) {
        this.Password = Password;
        return this;
    }

    /**
     * Fills the lower-case ssoId element, whose field and element names differ in case from the
     * rest of the request.
     */
    public UserLoginRequest setSSOId(String ssoId) {
        this.ssoId = ssoId;
        return this;
    }

    public UserLoginRequest setFirstName(String FirstName) {
        this.FirstName = FirstName;
        return this;
    }

    public UserLoginRequest setLastName(String LastName) {
        this.LastName = LastName;
        return this;
    }

    public UserLoginRequest setEmail(String Email) {
        this.Email = Email;
        return this;
    }

    public UserLoginRequest setGender(String Gender) {
        this.Gender = Gender;
        return this;
    }

    public UserLoginRequest setGoogleImagePath(String GoogleImagePath) {
        this.GoogleImagePath = GoogleImagePath;
        return this;
    }

    public UserLoginRequest setSocialUserID(String SocialUserID) {
        this.SocialUserID = SocialUserID;
        return this;
    }

    public UserLoginRequest setLoginType(long LoginType) {
        this.LoginType = LoginType;
        return this;
    }

    public UserLoginRequest setNotificationMode(long notificationMode) {
        this.NotificationMode = notificationMode;
        return this;
    }

    public UserLoginRequest setBusinessID(long BusinessID) {
        this.BusinessID = BusinessID;
        return this;
    }

    public UserLoginRequest setLoggedInUserID(long LoggedInUserID) {
        this.LoggedInUserID = LoggedInUserID;
        return this;
    }

    public UserLoginRequest setDevice(String Device) {
        this.Device = Device;
        return this;
    }

    public UserLoginRequest setVersion(String Version) {
        this.Version = Version;
        return this;
    }

    public UserLoginRequest setSecurityCode(String securityCode) {
        this.SecurityCode = securityCode;
        return this;
    }

    public UserLoginRequest setCountryId(long CountryId) {
        this.CountryId = CountryId;
        return this;
    }

    /**
     * The only way to override the true default of isLoginCache.
     */
    public UserLoginRequest setLoginCache(boolean loginCache) {
        this.isLoginCache = loginCache;
        return this;
    }


    public UserLoginRequest setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
        return this;
    }

    /**
     * Lets code holding a built request branch on the operation it carries; most other fields have
     * no getter and can only be written.
     */
    public long getOperationType() {
        return OperationType;
    }

    public boolean isLoginCache() {
        return isLoginCache;
    }
}
