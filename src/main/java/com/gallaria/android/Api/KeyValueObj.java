package com.gallaria.android.Api;

/**
 * One name and value that Api.sendTracking sends.
 */
public class KeyValueObj {
	String mKey;
	String mValue;

	public KeyValueObj(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public KeyValueObj(String key, int value) {
		this(key, String.valueOf(value));
	}
}
