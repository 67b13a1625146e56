/*
 * Maps a gift certificate record between a ksoap2 SoapObject and Java fields. The SoapObject
 * constructor copies each named property it finds into the matching field, parsing text for the
 * numeric fields, while getProperty, getPropertyCount and getPropertyInfo expose the same 24
 * values by index. Index order must match across those three methods: index i returns a value in
 * getProperty and its name and type in getPropertyInfo, so adding a field means updating all three
 * together. isBackUp takes part in neither direction.
 */
package com.norrotor.beans;

import java.util.Hashtable;

import org.ksoap2clone.serialization.KvmSerializable;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapPrimitive;

/**
 * Raw types are suppressed because getPropertyInfo overrides an interface method that takes a raw
 * Hashtable.
 */
@SuppressWarnings("rawtypes")
public class GCPackList implements KvmSerializable {
    /**
     * Numeric fields default to 0 and strings to null, so after construction a property absent
     * from the SoapObject cannot be told apart from an explicit zero.
     */
    public long gCID;
    public String gCNo;
    public double gCAmt;
    public String gCImg;
    public long assTo;
    public String assToName;
    public String voDt;
    public String voRea;
    public double curBal;
    public long busID;
    public String busName;
    public String sndName;
    public String expOn;
    public long serID;
    public int qty;
    public int iniQty;
    public String curSbol;
    public String serName;
    public String purchAt;
    public String busCDUrl;
    public String busConName;
    public long uPayID;
    public int totRec;
    public String BusImg;
    /**
     * Never set by the constructor nor exposed by index; it stays false unless code assigns it
     * directly.
     */
    public boolean isBackUp;

    /**
     * Leaves every field at its default (0, null, false).
     */
    public GCPackList() {

    }

    /**
     * Copies values from a SOAP object by property name; each block checks hasProperty first, so
     * an absent name leaves its field at the default, and a null value does the same. The blocks
     * are independent of each other, so their order only decides which parse failure surfaces
     * first.
     */
    public GCPackList(SoapObject obj) {

        // A null argument yields an object with all defaults rather than an exception.
        if (obj == null)
            return;

        // One scratch reference is reused by every block; each block overwrites it before testing,
        // so a value never carries over between properties.
        Object temp = null;
        // gCID is a long and its text goes through Long.parseLong, so any decimal text throws
        // NumberFormatException.
        if (obj.hasProperty("GCID")) {
            temp = obj.getProperty("GCID");
            // The class test is exact equality, not instanceof, so only a plain SoapPrimitive
            // takes the text-parsing branch; any other non-null value falls to the Number check,
            // and anything else leaves the field unchanged.
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.gCID = Long.parseLong(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.gCID = (int) temp;
        }

        // String properties take SoapPrimitive.toString() as their text; a value that is neither a
        // SoapPrimitive nor a String leaves the field null.
        if (obj.hasProperty("GCNo")) {
            temp = obj.getProperty("GCNo");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.gCNo = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.gCNo = (String) temp;
        }

        // Double.parseDouble reads the text: "25.50" gives 25.5 and "1e2" gives 100.0, while empty
        // or non-numeric text throws NumberFormatException, which escapes the constructor so no
        // partly filled object is returned.
        if (obj.hasProperty("GCAmt")) {
            temp = obj.getProperty("GCAmt");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.gCAmt = Double.parseDouble(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.gCAmt = (double) temp;
        }

        // Image text is stored exactly as received; nothing here checks its format.
        if (obj.hasProperty("GCImg")) {
            temp = obj.getProperty("GCImg");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.gCImg = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.gCImg = (String) temp;
        }

        // As with GCID, AssTo, BusID, SerID and UPayID are parsed as long, matching their fields.
        if (obj.hasProperty("AssTo")) {
            temp = obj.getProperty("AssTo");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.assTo = Long.parseLong(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.assTo = (int) temp;
        }

        // AssToName, VoDt, VoRea and the other text properties follow the same two-branch pattern
        // as GCNo.
        if (obj.hasProperty("AssToName")) {
            temp = obj.getProperty("AssToName");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.assToName = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.assToName = (String) temp;
        }

        // Kept as raw text, so whatever date format it uses is left to the reader of voDt.
        if (obj.hasProperty("VoDt")) {
            temp = obj.getProperty("VoDt");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.voDt = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.voDt = (String) temp;
        }

        if (obj.hasProperty("VoRea")) {
            temp = obj.getProperty("VoRea");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.voRea = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.voRea = (String) temp;
        }

        // Parses like GCAmt, so "10" becomes 10.0.
        if (obj.hasProperty("CurBal")) {
            temp = obj.getProperty("CurBal");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.curBal = Double.parseDouble(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.curBal = (double) temp;
        }

        if (obj.hasProperty("BusID")) {
            temp = obj.getProperty("BusID");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.busID = Long.parseLong(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.busID = (int) temp;
        }

        if (obj.hasProperty("BusName")) {
            temp = obj.getProperty("BusName");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.busName = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.busName = (String) temp;
        }

        if (obj.hasProperty("SndName")) {
            temp = obj.getProperty("SndName");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.sndName = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.sndName = (String) temp;
        }

        // Stored as text without any parsing.
        if (obj.hasProperty("ExpOn")) {
            temp = obj.getProperty("ExpOn");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.expOn = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.expOn = (String) temp;
        }

        if (obj.hasProperty("SerID")) {
            temp = obj.getProperty("SerID");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.serID = Long.parseLong(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.serID = (int) temp;
        }

        // Qty and IniQty use Integer.parseInt, so "3" gives 3, but "3.0" or any value above
        // 2147483647 throws NumberFormatException.
        if (obj.hasProperty("Qty")) {
            temp = obj.getProperty("Qty");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.qty = Integer.parseInt(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.qty = (int) temp;
        }

        if (obj.hasProperty("IniQty")) {
            temp = obj.getProperty("IniQty");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.iniQty = Integer.parseInt(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.iniQty = (int) temp;
        }

        if (obj.hasProperty("CurSbol")) {
            temp = obj.getProperty("CurSbol");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.curSbol = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.curSbol = (String) temp;
        }

        if (obj.hasProperty("SerName")) {
            temp = obj.getProperty("SerName");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.serName = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.serName = (String) temp;
        }

        if (obj.hasProperty("PurchAt")) {
            temp = obj.getProperty("PurchAt");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.purchAt = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.purchAt = (String) temp;
        }

        if (obj.hasProperty("BusCDUrl")) {
            temp = obj.getProperty("BusCDUrl");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.busCDUrl = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.busCDUrl = (String) temp;
        }

        if (obj.hasProperty("BusConName")) {
            temp = obj.getProperty("BusConName");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.busConName = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.busConName = (String) temp;
        }

        if (obj.hasProperty("UPayID")) {
            temp = obj.getProperty("UPayID");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.uPayID = Long.parseLong(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.uPayID = (int) temp;
        }

        // Parses like Qty into an int.
        if (obj.hasProperty("TotRec")) {
            temp = obj.getProperty("TotRec");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.totRec = Integer.parseInt(((SoapPrimitive) temp).toString());
            else if (temp != null && temp instanceof Number)
                this.totRec = (int) temp;
        }
        // The last property read, mapped to index 23 in the methods below.
        if (obj.hasProperty("BusImg")) {
            temp = obj.getProperty("BusImg");
            if (temp != null && temp.getClass().equals(SoapPrimitive.class))
                this.BusImg = ((SoapPrimitive) temp).toString();
            else if (temp != null && temp instanceof String)
                this.BusImg = (String) temp;
        }
    }

    /**
     * Returns the field at the given index, autoboxed: long fields come back as Long, doubles as
     * Double and ints as Integer. For example, index 2 with gCAmt set to 25.5 returns Double 25.5.
     */
    @Override
    public Object getProperty(int index) {

        switch (index) {

            // Cases run from 0 to 23 in the same order as getPropertyInfo, which names each slot.
            case 0:
                return gCID;
            case 1:
                return gCNo;
            case 2:
                return gCAmt;
            case 3:
                return gCImg;
            case 4:
                return assTo;
            case 5:
                return assToName;
            case 6:
                return voDt;
            case 7:
                return voRea;
            case 8:
                return curBal;
            case 9:
                return busID;
            case 10:
                return busName;
            case 11:
                return sndName;
            case 12:
                return expOn;
            case 13:
                return serID;
            case 14:
                return qty;
            case 15:
                return iniQty;
            case 16:
                return curSbol;
            case 17:
                return serName;
            case 18:
                return purchAt;
            case 19:
                return busCDUrl;
            case 20:
                return busConName;
            case 21:
                return uPayID;
            case 22:
                return totRec;
            case 23:
                return BusImg;
        }

        // Any index outside 0..23, negative ones included, returns null rather than throwing.
        return null;
    }

    /**
     * Must equal the number of cases in getProperty and getPropertyInfo, because a caller walking
     * indices 0 to count-1 relies on each slot having both a value and a name.
     */
    @Override
    public int getPropertyCount() {
        return 24;
    }

    /**
     * The properties table is never read or written, so its missing type parameters have no effect
     * here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        // Fills info with the SOAP name and type for an index, using the same names the
        // constructor looks up; an index outside 0..23 leaves info unchanged.
        switch (index) {

            case 0:
                // Long fields are declared with Long.class, matching the Long that getProperty
                // autoboxes at the same index.
                info.type = Long.class;
                info.name = "GCID";

                break;

            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GCNo";
                break;

            case 2:
                // Double fields use Double.class, in line with the Double returned at indices 2
                // and 8.
                info.type = Double.class;
                info.name = "GCAmt";
                break;

            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GCImg";
                break;

            case 4:
                info.type = Long.class;
                info.name = "AssTo";
                break;

            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AssToName";
                break;

            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VoDt";
                break;

            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "VoRea";
                break;

            case 8:
                info.type = Double.class;
                info.name = "CurBal";
                break;

            case 9:
                info.type = Long.class;
                info.name = "BusID";
                break;

            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BusName";
                break;

            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SndName";
                break;

            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ExpOn";
                break;

            case 13:
                info.type = Long.class;
                info.name = "SerID";
                break;

            case 14:
                // int fields use PropertyInfo.INTEGER_CLASS, paired with the Integer from
                // getProperty.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Qty";
                break;

            case 15:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "IniQty";
                break;

            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CurSbol";
                break;

            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "SerName";
                break;

            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PurchAt";
                break;

            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BusCDUrl";
                break;

            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BusConName";
                break;

            case 21:
                info.type = Long.class;
                info.name = "UPayID";
                break;

            case 22:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TotRec";
                break;
            // The last slot; its index is one less than the count of 24.
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "BusImg";
                break;

        }

    }

    /**
     * Empty body: setting a value by index changes no field, so fields are filled only by the
     * SoapObject constructor or by direct assignment.
     */
    @Override
    public void setProperty(int index, Object value) {

    }

}
