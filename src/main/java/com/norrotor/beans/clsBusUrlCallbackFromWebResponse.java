/*
 * Holds a single url string received in a callback.
 */
package com.norrotor.beans;

public class clsBusUrlCallbackFromWebResponse {

    public String url;
}
