// Stand-in for the Adjust SDK's OnGoogleAdIdReadListener (not reachable here).
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}
