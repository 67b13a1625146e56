/*
 * Wraps a UserLoginRequest as the objUserLogin child of a namespaced UserLogin XML root. The
 * chained setter stores it, and a null request leaves the element out on write.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://tempuri.org/")
@Root(name = "UserLogin", strict = false)
public class UserLogin {

    @Element(name = "objUserLogin", required = false)
    private UserLoginRequest userLoginRequest;

    public UserLogin setUserLoginRequest(UserLoginRequest userLoginRequest) {
        this.userLoginRequest = userLoginRequest;
        return this;
    }
}
