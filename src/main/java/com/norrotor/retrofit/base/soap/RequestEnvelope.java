package com.norrotor.retrofit.base.soap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/** The SOAP 1.1 envelope around a request body, as the ASMX service expects it. */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(prefix = "soap", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema")
})
public class RequestEnvelope {

    @Element(name = "soap:Body", required = false)
    private RequestBody body;

    public RequestEnvelope(RequestBody body) {
        this.body = body;
    }
}
