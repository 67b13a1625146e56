/*
 * Serializable reply carrying GiftCertificate items as a list or as classObject, with a success
 * flag and error text.
 */
package com.norrotor.beans;

import java.io.Serializable;
import java.util.List;

public class WebServiceResponseOfGiftCertificate implements Serializable {

    public boolean success;
    public List<GiftCertificate> objectList;
    public GiftCertificate classObject;
    public String strObject;
    public String errorMessage;


}
