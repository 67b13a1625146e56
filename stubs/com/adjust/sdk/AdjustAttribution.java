// Stand-in for the Adjust SDK's AdjustAttribution (an ad service): the tracker an install is attributed to.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
}
