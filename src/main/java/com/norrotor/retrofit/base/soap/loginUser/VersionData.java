/*
 * Reads a VersionData XML element into fields that have getters but no setters, so their values
 * come only from deserialization; unknown child elements are ignored.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VersionData", strict = false)
public class VersionData {

    /**
     * Absent boolean and int elements keep the Java defaults, false and 0, so a missing flag is
     * indistinguishable from an explicit false or 0.
     */
    @Element(name = "IsShowAddBusiness", required = false)
    private boolean IsShowAddBusiness;
    @Element(name = "VersionMessage", required = false)
    private String VersionMessage;
    @Element(name = "VersionClosedType", required = false)
    private int VersionClosedType;
    @Element(name = "VersionUrl", required = false)
    private String VersionUrl;
    /**
     * A boxed Byte, unlike the other fields, so getMustDownload returns null when the element is
     * absent; unboxing that null without a check throws a NullPointerException.
     */
    @Element(name = "MustDownload", required = false)
    private Byte MustDownload;
    @Element(name = "ShowGoogleLogin", required = false)
    private boolean ShowGoogleLogin;
    @Element(name = "IsDevice", required = false)
    private int IsDevice;

    public String getVersionMessage() {
        return VersionMessage;
    }

    public int getVersionClosedType() {
        return VersionClosedType;
    }

    public String getVersionUrl() {
        return VersionUrl;
    }

    public Byte getMustDownload() {
        return MustDownload;
    }

    public boolean isShowGoogleLogin() {
        return ShowGoogleLogin;
    }

    public int getIsDevice() {
        return IsDevice;
    }

    public boolean isShowAddBusiness() {
        return IsShowAddBusiness;
    }
}
