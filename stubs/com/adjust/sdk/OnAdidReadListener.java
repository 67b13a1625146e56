// Stand-in for the Adjust SDK's OnAdidReadListener (an ad service).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
