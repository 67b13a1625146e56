package com.norrotor.enums;

public enum ReviewDetailType {

	//Normal view
	Normal(1),
	
	//Checked Out View
	CheckedOut(2);
	
	/**
	 * Codes start at 1, so Normal is 1 while its ordinal is 0.
	 */
	public final int Value;
	
	ReviewDetailType(int value){
		Value=value;
	}
	  
}
