/*
 * Serializable container with public fields: a page id, two strings, a list of WearDataMap records
 * and a Short-keyed string map.
 */
package com.norrotor.shareddata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ArrayData implements Serializable {
    public int iPageID;
    public String strObject;
    public String strMessage;
    public ArrayList<WearDataMap> objList;
    public HashMap<Short, String> formatMap;
}
