// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): a leaf value of
// a reply; toString() gives its text. Namespace and name are those of its xsi:type, if it had one.
package org.ksoap2clone.serialization;

public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
