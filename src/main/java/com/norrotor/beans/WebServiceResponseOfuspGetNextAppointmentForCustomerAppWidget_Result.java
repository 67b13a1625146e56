/*
 * Reply carrying uspGetNextAppointmentForCustomerAppWidget_Result items as a list or as
 * classObject, with a success flag and error text.
 */
package com.norrotor.beans;

import java.util.List;

public class WebServiceResponseOfuspGetNextAppointmentForCustomerAppWidget_Result {

    public boolean success;
    public List<uspGetNextAppointmentForCustomerAppWidget_Result> objectList;
    public uspGetNextAppointmentForCustomerAppWidget_Result classObject;
    public String strObject;
    public String errorMessage;

}
