/*
 * Builds a version-check record from a SOAP reply and hands it back through the KvmSerializable
 * index protocol. The SoapObject constructor looks up each field by its wire name. It accepts
 * either a SoapPrimitive, whose text is parsed, or a value that is already typed, and any field
 * absent from the reply keeps its Java default. getPropertyCount, getProperty and getPropertyInfo
 * share one index order, 0 to 5, which differs from the order the constructor reads fields, so a
 * new field needs a matching case in all three and a higher count.
 */
package com.norrotor.beans;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class WSVersion implements KvmSerializable {
    public String versionMessage;
    public String versionUrl;
    /**
     * Boxed, so it stays null when the reply lacks a usable MustDownload, while the primitive
     * fields fall back to 0 and false.
     */
    public Byte mustDownload;
    public int versionClosedType;
    public boolean showGoogleLogin;
    public int isDevice;

    public WSVersion() {
    }

    /**
     * A null soapObject returns at once, leaving the same all-default object as the no-argument
     * constructor.
     */
    public WSVersion(SoapObject soapObject) {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("VersionMessage")) {
            java.lang.Object obj = soapObject.getProperty("VersionMessage");
            // Exact class comparison, so only a plain SoapPrimitive takes this branch; other
            // types, subclasses included, go to the instanceof test below, and a value matching
            // neither leaves the field unchanged.
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                versionMessage = j.toString();
            } else if (obj != null && obj instanceof String) {
                versionMessage = (String) obj;
            }
        }
        if (soapObject.hasProperty("VersionClosedType")) {
            java.lang.Object obj = soapObject.getProperty("VersionClosedType");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                // Integer.parseInt turns "2" into 2 but throws NumberFormatException on text such
                // as "" or "2.0", and that exception escapes the constructor.
                versionClosedType = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                versionClosedType = (int) obj;
            }
        }

        if (soapObject.hasProperty("VersionUrl")) {
            java.lang.Object obj = soapObject.getProperty("VersionUrl");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                versionUrl = j.toString();
            } else if (obj != null && obj instanceof String) {
                versionUrl = (String) obj;
            }
        }
        if (soapObject.hasProperty("MustDownload")) {
            java.lang.Object obj = soapObject.getProperty("MustDownload");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                // Byte.parseByte accepts only -128 to 127, so "1" gives 1 while "200" throws
                // NumberFormatException.
                mustDownload = Byte.parseByte(j.toString());
            } else if (obj != null && obj instanceof Byte) {
                mustDownload = (Byte) obj;
            }
        }
        if (soapObject.hasProperty("ShowGoogleLogin")) {
            java.lang.Object obj = soapObject.getProperty("ShowGoogleLogin");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                // Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or
                // "yes" give false.
                showGoogleLogin = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                showGoogleLogin = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("IsDevice")) {
            java.lang.Object obj = soapObject.getProperty("IsDevice");
            if (obj != null && obj.getClass().equals(org.ksoap2clone.serialization.SoapPrimitive.class)) {
                org.ksoap2clone.serialization.SoapPrimitive j = (org.ksoap2clone.serialization.SoapPrimitive) obj;
                isDevice = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                isDevice = (int) obj;
            }
        }
    }

    public java.lang.Object getProperty(int index) {
        switch (index) {
            case 0:
                return versionMessage;
            case 1:
                return versionUrl;
            case 2:
                // Index 2 goes out as text: a Byte 1 becomes "1", and a missing value stays null.
                return mustDownload == null ? null : mustDownload.toString();
            case 3:
                return showGoogleLogin;
            case 4:
                return isDevice;
            case 5:
                return versionClosedType;
            default:
                return null;
        }
    }

    public int getPropertyCount() {
        // Must equal the number of cases in getProperty and getPropertyInfo.
        return 6;
    }

    public void setProperty(int index, java.lang.Object value) {
    }

    /**
     * Index i here describes the value getProperty(i) returns, so the two switches must stay
     * aligned; arg1 is not read.
     */
    public void getPropertyInfo(int index, java.util.Hashtable arg1, org.ksoap2clone.serialization.PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VersionMessage";
                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VersionUrl";
                break;
            case 2:
                // Byte.class matches the boxed field, though getProperty hands the value out as a
                // String.
                info.type = Byte.class;
                info.name = "MustDownload";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ShowGoogleLogin";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "IsDevice";
                break;
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "VersionClosedType";
                break;
            default:
                break;
        }
    }

}
