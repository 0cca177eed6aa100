/*
 * Calls MediaPlayer methods that are not in the public API by looking them up through reflection
 * at run time. If a method is absent, inaccessible or throws, the helper returns null or false
 * instead.
 */
package com.gallaria.android.video;

import android.media.MediaPlayer;
import android.media.Metadata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MediaPlayerInternals {
	public static Metadata getMetadata(MediaPlayer mp ,  boolean update_only, boolean apply_filter) {
		Metadata data = null;
		try {		 
			// getMethod only finds public methods, inherited ones included, and the two boolean
			// parameter types must match exactly.
			Method method = mp.getClass().getMethod( "getMetadata", boolean.class, boolean.class );
			data = (Metadata) method.invoke(mp, update_only, apply_filter);
		} catch ( NoSuchMethodException e ) {
		} catch ( IllegalAccessException e ) {
		} catch ( InvocationTargetException e ) {
		}
		return data;
	}

	
	public static boolean suspend(MediaPlayer mp ) {
		boolean ret = false;
		try {		 
			Method method = mp.getClass().getMethod( "suspend" );
			ret = (Boolean) method.invoke(mp);
		} catch ( NoSuchMethodException e ) {
		} catch ( IllegalAccessException e ) {
		} catch ( InvocationTargetException e ) {
		}
		return ret;
	}

	public static boolean resume(MediaPlayer mp ) {
		boolean ret = false;
		try {		
			Method method = mp.getClass().getMethod( "resume" );
			// This is the same lookup as suspend; false means the call failed, was unavailable or
			// returned false.
			ret = (Boolean) method.invoke(mp);
		} catch ( NoSuchMethodException e ) {
		} catch ( IllegalAccessException e ) {
		} catch ( InvocationTargetException e ) {
		}
		return ret;
	}
}
