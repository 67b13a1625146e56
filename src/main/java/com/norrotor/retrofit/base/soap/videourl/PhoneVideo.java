/*
 * Reads the VideoLink text of one iPhoneVideo element; getVideoLink returns null when that child
 * is absent.
 */
package com.norrotor.retrofit.base.soap.videourl;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "iPhoneVideo", strict = false)
public class PhoneVideo {
    @Element(name = "VideoLink", required = false)
    private String videoLink;

    public String getVideoLink() {
        return videoLink;
    }
}
