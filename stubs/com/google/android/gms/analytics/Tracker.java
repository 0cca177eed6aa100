/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): sends nothing and
 * keeps every hit in SENT.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

	/** Every hit sent by any tracker, oldest first. */
	public static final List<Map<String, String>> SENT = new ArrayList<Map<String, String>>();

	Tracker() {
	}

	public void send(Map<String, String> params) {
		SENT.add(params);
	}
}
