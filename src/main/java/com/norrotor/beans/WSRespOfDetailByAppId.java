package com.norrotor.beans;

import java.util.List;

/** Reply of GetAppDetailPerRequest: the appointment(s) asked for, and the calendar details. */
public class WSRespOfDetailByAppId {
    public boolean success;
    public String errorMessage;
    public ClassObjectEntity classObject;

    public static class ClassObjectEntity {
        public MyAppointmentDetail addToCalendar;
        public List<MyAppointment> myAccountAppointment;
    }
}
