package com.norrotor.beans;

import java.util.List;

/**
 * Reply of GetAppointmentForPopup: today's finished appointments awaiting a review. The app also
 * caches it, marking each entry processed once the customer has been asked.
 */
public class WSRespOfGetMyAppointmentUber {
    public boolean success;
    public String errorMessage;
    public List<ReviewUberApps> objectList;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ReviewUberApps> getObjectList() {
        return objectList;
    }

    public static class ReviewUberApps {
        public long businessID;
        public long appointmentID;
        public boolean isProcessed;
    }
}
