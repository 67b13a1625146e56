// Stand-in for org.ksoap2clone (a renamed ksoap2-android 3.x that no registry serves): an HTTP reply
// whose status code ended the call.
package org.ksoap2clone.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

    public HttpResponseException(String detailMessage, int statusCode) {
        super(detailMessage);
    }
}
