/*
 * Reads the namespaced UserLoginResponse element and exposes its nested UserLoginResult, which is
 * null when that child element is missing.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "UserLoginResponse", strict = false)
@Namespace(reference = "http://tempuri.org/")
public class UserLoginResponse {
    @Element(name = "UserLoginResult", required = false)
    private UserLoginResult userLoginResult;

    public UserLoginResult getUserLoginResult() {
        return userLoginResult;
    }
}
