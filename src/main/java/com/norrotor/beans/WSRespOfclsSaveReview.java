package com.norrotor.beans;

/** Reply of SaveReview. */
public class WSRespOfclsSaveReview {
    public boolean success;
    public String errorMessage;
    public ClassObject classObject;

    public static class ClassObject {
        public String sCustomMessage;
        public String sCustomerExist;
    }
}
