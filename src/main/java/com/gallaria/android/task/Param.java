/*
 * A simple name and string value pair used to build a request; PARAM_SIGN is a shared key name.
 */
package com.gallaria.android.task;

public class Param {
	public String 	mName;
	public String	mValue;
	
	public static String PARAM_SIGN = "sign";
	public Param (String name, String value) {
		mName = name;
		mValue = value;
	}
}
