// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): an object
// written as XML by index: property i has the value getProperty(i) and the name getPropertyInfo gives.
package org.ksoap2clone.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
