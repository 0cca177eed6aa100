/*
 * Stand-in for Android's hidden PolicyManager (com.android.internal.policy), gone since API 23:
 * makes a PhoneWindow, as it did.
 */
package com.android.internal.policy;

import android.content.Context;
import android.view.Window;

public class PolicyManager {

	public static Window makeNewWindow(Context context) {
		return new PhoneWindow(context);
	}
}
