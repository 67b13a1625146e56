package com.norrotor.beans;

/** Receives the outcome of a social sign-in: the user's profile, or that it failed. */
public interface ResponseOfGoogleUser {
    void setUserData(String fName, String lName, String socialId, String email, String gender);

    void setErrorData();
}
