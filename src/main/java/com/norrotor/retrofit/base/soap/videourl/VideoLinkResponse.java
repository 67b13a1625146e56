/*
 * Reads an ArrayOfIPhoneVideo element and maps its iPhoneVideo child as a single PhoneVideo, which
 * is null when that child is absent.
 */
package com.norrotor.retrofit.base.soap.videourl;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfIPhoneVideo", strict = false)
public class VideoLinkResponse {
    @Element(name = "iPhoneVideo", required = false)
    private PhoneVideo phoneVideo;

    public PhoneVideo getPhoneVideo() {
        return phoneVideo;
    }
}
