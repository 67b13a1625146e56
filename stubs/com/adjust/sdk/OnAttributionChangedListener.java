// Stand-in for the Adjust SDK's OnAttributionChangedListener (an ad service).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
