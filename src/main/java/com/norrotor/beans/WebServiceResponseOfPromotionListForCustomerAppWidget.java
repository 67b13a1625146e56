/*
 * Reply carrying PromotionListForCustomerAppWidget items as a list or as classObject, with a
 * success flag and error text.
 */
package com.norrotor.beans;

import java.util.List;

public class WebServiceResponseOfPromotionListForCustomerAppWidget {

    public boolean success;
    public List<PromotionListForCustomerAppWidget> objectList;
    public PromotionListForCustomerAppWidget classObject;
    public String strObject;
    public String errorMessage;
}
