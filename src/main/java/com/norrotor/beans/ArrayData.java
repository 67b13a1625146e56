/*
 * Plain holder pairing two strings and a page ID with a list of Wear DataMap entries.
 */
package com.norrotor.beans;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class ArrayData {
	public String strObject;
	public String strMessage;
	public int iPageID;
	public ArrayList<DataMap> objList;
}
