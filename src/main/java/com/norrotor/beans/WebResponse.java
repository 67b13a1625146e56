/*
 * Carries a success flag, a customer-exists flag and a custom message.
 */
package com.norrotor.beans;

public class WebResponse {

    public boolean IsSuccess;
    public boolean sCustomerExist;
    public String sCustomMessage;
}
