package com.norrotor.retrofit.base.soap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The SOAP envelope of a reply; its body holds the method's response. */
@Root(name = "Envelope", strict = false)
public class ResponseEnvelope {

    @Element(name = "Body", required = false)
    public ResponseBody responseBody;
}
