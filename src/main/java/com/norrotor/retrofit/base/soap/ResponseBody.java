/*
 * Maps a response's Body element; strict=false skips unknown children, and with no
 * UserLoginResponse element the field stays null.
 */
package com.norrotor.retrofit.base.soap;

import com.norrotor.retrofit.base.soap.loginUser.UserLoginResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class ResponseBody {

    @Element(name = "UserLoginResponse", required = false)
    public UserLoginResponse userLoginResponse;

    public UserLoginResponse getUserLoginResponse() {
        return userLoginResponse;
    }
}
