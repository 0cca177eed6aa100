/* Stand-in for the IMA ads SDK's CompanionAdSlot (com.google.ads.interactivemedia.v3.api): the stand-in's ad has no companion, so slots stay empty. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {

	public void setContainer(ViewGroup container) {
	}

	public void setSize(int width, int height) {
	}
}
