// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): name, namespace,
// type and value of one property.
package org.ksoap2clone.serialization;

import java.util.Vector;

public class PropertyInfo {
    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;
    public static final Class<?> VECTOR_CLASS = Vector.class;

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    public Object value;
}
