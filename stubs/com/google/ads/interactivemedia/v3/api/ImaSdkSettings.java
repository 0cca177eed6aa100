/* Stand-in for the IMA ads SDK's ImaSdkSettings (com.google.ads.interactivemedia.v3.api): the stand-in's ad has no text, so the language changes nothing. */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

	public void setLanguage(String language) {
	}
}
