package com.norrotor.beans;

import com.google.gson.annotations.SerializedName;

/** One ride product's pickup estimate, as the ride-estimates service answers it. */
public class TimeEstimate {
    @SerializedName("localized_display_name")
    private String localizedDisplayName;

    /** Seconds until pickup. */
    @SerializedName("estimate")
    private long estimate;

    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    public long getEstimate() {
        return estimate;
    }
}
