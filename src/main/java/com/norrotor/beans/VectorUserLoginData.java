package com.norrotor.beans;

import org.ksoap2clone.serialization.SoapObject;

import java.util.Vector;

/** A SOAP array of UserLoginData elements. */
public class VectorUserLoginData extends Vector<UserLoginData> {

    public VectorUserLoginData() {
    }

    public VectorUserLoginData(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            Object item = soapObject.getProperty(i);
            if (item instanceof SoapObject) {
                add(new UserLoginData((SoapObject) item));
            }
        }
    }
}
