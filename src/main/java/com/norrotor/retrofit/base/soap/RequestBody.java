/*
 * Maps the soap:Body element of a request, carrying an optional UserLogin payload; setUserLogin
 * returns this so building can chain.
 */
package com.norrotor.retrofit.base.soap;

import com.norrotor.retrofit.base.soap.loginUser.UserLogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body", strict = false)
public class RequestBody {

    @Element(name = "UserLogin ", required = false)
    public UserLogin userLogin;

    public RequestBody setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
        return this;
    }
}
