package com.norrotor.beans;

import java.util.List;

/** Reply of the ride-estimates service: the estimates, or a message when the call was refused. */
public class TimeEstimateList {
    public List<TimeEstimate> times;
    public String message;
    public String errorMessage;
}
