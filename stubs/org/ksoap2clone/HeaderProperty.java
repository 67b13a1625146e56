// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): one HTTP header.
package org.ksoap2clone;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
