// Stand-in for the Adjust SDK's OnGoogleAdIdReadListener (an ad service).
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}
