/* Stand-in for the old Facebook Android SDK's FacebookError (com.facebook.android). */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
