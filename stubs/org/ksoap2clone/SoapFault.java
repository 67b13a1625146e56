// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): a SOAP Fault
// read from a reply body (SOAP 1.1 faultcode/faultstring/faultactor, or 1.2 Code/Reason/Role).
package org.ksoap2clone;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '"
                + faultactor + "'";
    }
}
