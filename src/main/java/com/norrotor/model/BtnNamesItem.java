/*
 * Gson model for one button entry, holding its label and ID, read from a "BtnNames" list.
 */
package com.norrotor.model;

import com.google.gson.annotations.SerializedName;

public class BtnNamesItem{

	@SerializedName("btnName")
	private String btnName;

	@SerializedName("buttonID")
	private String buttonID;


	public String getBtnName(){
		return btnName;
	}

	public String getButtonID(){
		return buttonID;
	}

}
