/*
 * Serializable reply carrying MyAccountAppointment_Result items as a list or as classObject, with
 * a success flag and error text.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class WebServiceResponseOfMyAccountAppointment_Result implements Serializable {


    public boolean success;
    public MyAccountAppointment_Result classObject;
    public List<MyAccountAppointment_Result> objectList;
    public String strObject;
    public String errorMessage;


}
