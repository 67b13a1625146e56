/*
 * Public-field holder for a list of DataMap objects, a message, an object string and a page id.
 */
package com.norrotor.util;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class ArrayData {

    public ArrayList<DataMap> objList;
	public String strMessage;
	public String strObject;
	public int iPageID;


}
