/*
 * Serializable gift certificate record made of public fields only, with no behavior;
 * GCGridPagerAdapter builds one GCImageFrag page for each instance.
 */
package com.norrotor.util;

import java.io.Serializable;

public class GiftCertificate implements Serializable {

    public long gcId;
    public double curBal;
    public String curSbol, busConName, gcImg, busCdUrl;
    public long assTo;
    public String voRea;
    public double gcAmt;
    public String expOn, busName, assToName;
    public int totRec;
    public int qty;
    public String serName;
    public String voDt;
    public long serID;
    public long busId;
    public String gcSmImg;
    public long uPayId;
    public String gcNo;
    public String purchAt;
    public int iniQty;
    public String expdt, sndName;


}
