/*
 * Serializable reply carrying GCPackList items as a list or as one object, plus a success flag and
 * error text.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class WebServiceResponseOfGCPackList implements Serializable {

    public boolean success;
    public List<GCPackList> objectList;
    public GCPackList object;
    public String strObject;
    public String errorMessage;
}
