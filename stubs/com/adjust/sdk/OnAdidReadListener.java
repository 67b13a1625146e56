// Stand-in for the Adjust SDK's OnAdidReadListener (not reachable here).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
