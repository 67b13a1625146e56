/*
 * Search origins with int codes 0 to 2, where NONE is code 0.
 */
package com.norrotor.enums;

public enum SearchType {

	NONE(0),

	/**
	 * Mobile Search
	 */
	MOBILE(1),

	/**
	 * At BusinessActivity
	 */
	AT_BUSINESS(2);

	public final int Value;

	SearchType(int value) {
		Value = value;
	}

}
