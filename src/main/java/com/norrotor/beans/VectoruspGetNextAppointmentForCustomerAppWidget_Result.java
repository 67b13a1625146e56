package com.norrotor.beans;

import java.util.Vector;

/** The appointment widget's list of next appointments. */
public class VectoruspGetNextAppointmentForCustomerAppWidget_Result extends Vector<uspGetNextAppointmentForCustomerAppWidget_Result> {
}
