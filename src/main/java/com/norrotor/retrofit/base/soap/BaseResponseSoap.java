package com.norrotor.retrofit.base.soap;

import org.simpleframework.xml.Element;

/** The outcome part of a SOAP result: whether the call succeeded and, if not, why. */
public class BaseResponseSoap {

    @Element(name = "Success", required = false)
    private boolean success;

    @Element(name = "ErrorMessage", required = false)
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
