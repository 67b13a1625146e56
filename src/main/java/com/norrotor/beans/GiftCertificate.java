/*
 * Plain holder for a gift certificate with no SOAP mapping; its fields echo GCPackList's values
 * under similar names, adding gcSmImg and expdt and lacking BusImg and isBackUp.
 */
package com.norrotor.beans;

public class GiftCertificate {

    public long    gcId;
    public String  gcNo;
    public double  gcAmt;
    public String  gcImg;
    public String  gcSmImg;
    public long    assTo;
    public String  assToName;
    public String  voDt;
    public String  voRea;
    public double  curBal;
    public long    busId;
    public String  busName;
    public String  sndName;
    public String  expOn;
    public long    serID;
    public int     qty;
    public int     iniQty;
    public String  curSbol;
    public String  serName;
    public String  busCdUrl;
    public long    uPayId;
    public int     totRec;
    public String  busConName;
    public String  purchAt;
    public String expdt;


}
