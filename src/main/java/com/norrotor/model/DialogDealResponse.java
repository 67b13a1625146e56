/*
 * Gson model for a deal dialog: title, description, offer text, a return value and a list of
 * buttons. Gson fills the fields through their SerializedName keys. If a key is missing, its
 * getter returns null.
 */
package com.norrotor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogDealResponse {


    @SerializedName("BtnNames")
    private List<BtnNamesItem> btnNames;

    @SerializedName("returnObject")
    private String returnObject;

    /**
     * The key must match the JSON spelling exactly, so changing this annotation value stops the
     * description from being read.
     */
    @SerializedName("sDescritpion")
    private String sDescritpion;

    @SerializedName("sTitle")
    private String sTitle;

    @SerializedName("sOffer")
    private String sOffer;

    public String getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(String returnObject) {
        this.returnObject = returnObject;
    }

    public String getsDescritpion() {
        return sDescritpion;
    }

    public void setsDescritpion(String sDescritpion) {
        this.sDescritpion = sDescritpion;
    }


    public void setBtnNames(List<BtnNamesItem> btnNames) {
        this.btnNames = btnNames;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsOffer() {
        return sOffer;
    }

    public List<BtnNamesItem> getBtnNames() {
        return btnNames;
    }

    public void setsOffer(String sOffer) {
        this.sOffer = sOffer;
    }
}
