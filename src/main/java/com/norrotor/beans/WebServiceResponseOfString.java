/*
 * Holds a service reply whose payload is text: a success flag, a list parsed into VectorString, a
 * single string, an error message and strObject. The SoapObject constructor fills a field only
 * when the reply carries the matching wire name. The index methods list the same five fields in
 * the order Success, ObjectList, Object, ErrorMessage, strObject, so positions in getProperty and
 * getPropertyInfo must stay aligned.
 */
package com.norrotor.beans;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class WebServiceResponseOfString implements KvmSerializable {

    public boolean success;
    public VectorString objectList;
    public String object;
    public String errorMessage;
    public String strObject;

    public WebServiceResponseOfString() {
    }

    public WebServiceResponseOfString(SoapObject soapObject) {
        // A null reply gives success false and every reference field null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Success")) {
            java.lang.Object obj = soapObject.getProperty("Success");
            // A plain SoapPrimitive is parsed from its text and a Boolean is used as is; "True"
            // gives true, "1" gives false.
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                success = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                success = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("ObjectList")) {
            // ObjectList must arrive as a SoapObject, because a primitive value here makes this
            // cast throw ClassCastException; its items are read by the VectorString constructor.
            SoapObject soapObject1 = (SoapObject) soapObject.getProperty("ObjectList");
            objectList = new VectorString(soapObject1);
        }
        if (soapObject.hasProperty("Object")) {
            java.lang.Object obj = soapObject.getProperty("Object");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                object = j.toString();
            } else if (obj != null && obj instanceof String) {
                object = (String) obj;
            }
        }
        if (soapObject.hasProperty("ErrorMessage")) {
            java.lang.Object obj = soapObject.getProperty("ErrorMessage");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                errorMessage = j.toString();
            } else if (obj != null && obj instanceof String) {
                errorMessage = (String) obj;
            }
        }
        // This wire name starts with a lower-case s, unlike the others, and getPropertyInfo index
        // 4 uses the same spelling.
        if (soapObject.hasProperty("strObject")) {
            java.lang.Object obj = soapObject.getProperty("strObject");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                strObject = j.toString();
            } else if (obj != null && obj instanceof String) {
                strObject = (String) obj;
            }
        }
    }

    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return success;
            case 1:
                return objectList;
            case 2:
                return object;
            case 3:
                return errorMessage;
            case 4:
                return strObject;
            default:
                return null;
        }
    }

    public int getPropertyCount() {
        // Five properties, indexes 0 to 4, matching the cases in getProperty and getPropertyInfo.
        return 5;
    }

    public void setProperty(int index, java.lang.Object value) {
    }

    /**
     * Index i pairs with getProperty(i); the Hashtable argument is not read.
     */
    public void getPropertyInfo(int index, java.util.Hashtable arg1, org.ksoap2clone.serialization.PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Success";
                break;
            case 1:
                // Declared as a vector type, while getProperty(1) returns the VectorString object
                // itself.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "ObjectList";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Object";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ErrorMessage";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "strObject";
                break;
            default:
                break;
        }
    }

}
