/*
 * Holds the Object element of a login response: version data, user data and an unread notification
 * count, with unlisted elements skipped by strict=false.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Object", strict = false)
public class LoginObject {

    @Element(name = "VersionData", required = false)
    private VersionData versionData;

    /**
     * No setter exists, so this is filled only by parsing.
     */
    @Element(name = "UserData", required = false)
    private LoginUserData loginUserData;

    /**
     * Stays 0 when the element is absent.
     */
    @Element(name = "UnreadNotificationCount", required = false)
    private int UnreadNotificationCount;

    public VersionData getVersionData() {
        return versionData;
    }

    public LoginUserData getLoginUserData() {
        return loginUserData;
    }

    public int getUnreadNotificationCount() {
        return UnreadNotificationCount;
    }

    /**
     * Returns this so setters can chain.
     */
    public LoginObject setVersionData(VersionData versionData) {
        this.versionData = versionData;
        return this;
    }

    public LoginObject setUnreadNotificationCount(int unreadNotificationCount) {
        this.UnreadNotificationCount = unreadNotificationCount;
        return this;
    }
}
