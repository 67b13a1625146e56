/*
 * Cancel reply with a success flag, a string list, classObject and strObject text, an error
 * message and totalRecords.
 */
package com.norrotor.beans;

import java.util.List;

public class clsCancelAppResponse {

    public boolean success;
    public List<String> objectList;
    public String classObject;
    public String strObject;
    public String errorMessage;
    public  int totalRecords;
}
