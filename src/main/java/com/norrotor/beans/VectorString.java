package com.norrotor.beans;

import org.ksoap2clone.serialization.SoapObject;

import java.util.Vector;

/** A SOAP array of strings: each child element's text, in order. */
public class VectorString extends Vector<String> {

    public VectorString() {
    }

    public VectorString(SoapObject soapObject) {
        if (soapObject == null) {
            return;
        }
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            Object item = soapObject.getProperty(i);
            add(item == null ? null : item.toString());
        }
    }
}
