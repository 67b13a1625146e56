/*
 * Reads the UserLoginResult element, inheriting the common fields of BaseResponseSoap, and maps
 * its child Object element to a LoginObject, left null if absent.
 */
package com.norrotor.retrofit.base.soap.loginUser;

import com.norrotor.retrofit.base.soap.BaseResponseSoap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserLoginResult", strict = false)
public class UserLoginResult extends BaseResponseSoap {
    @Element(name = "Object", required = false)
    private LoginObject loginObject;

    public LoginObject getLoginObject() {
        return loginObject;
    }

}
