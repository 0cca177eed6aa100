/* Stand-in for the Vitamio player library's Vitamio class (io.vov.vitamio): there is no native library to set up. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
