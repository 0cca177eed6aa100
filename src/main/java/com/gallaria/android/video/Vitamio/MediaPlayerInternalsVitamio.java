/*
 * Calls three MediaPlayer methods by reflection, each looked up by name and parameter types on the
 * runtime class of the given player. When the method is absent, inaccessible or throws, the caught
 * exception is dropped and the default result is returned: null metadata or false.
 */
package com.gallaria.android.video.Vitamio;

import android.media.MediaPlayer;
import android.media.Metadata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MediaPlayerInternalsVitamio
{

	/**
	 * Looks up a two-boolean getMetadata overload and passes both flags through unchanged; returns
	 * null when any of the three caught exceptions occurs.
	 */
	public static Metadata getMetadata(MediaPlayer mediaPlayer, boolean update_only, boolean apply_filter)
    {
        Metadata data = null;

        try
        {
            Method method = mediaPlayer.getClass().getMethod("getMetadata", boolean.class, boolean.class);
            // The reflective result is cast to Metadata, so whatever the invoked method returns
            // must be that type or null.
            data = (Metadata) method.invoke(mediaPlayer, update_only, apply_filter);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }

        return data;
    }

	public static boolean suspend(MediaPlayer mediaPlayer)
    {
        boolean result = false;

        try
        {
            Method method = mediaPlayer.getClass().getMethod("suspend");
            // The boxed return value is unboxed here, so the invoked method has to return a
            // Boolean.
            result = (Boolean) method.invoke(mediaPlayer);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }

        return result;
    }

	/**
	 * Mirrors suspend, calling a no-argument resume; false covers both a failed lookup and a call
	 * that reports failure.
	 */
	public static boolean resume(MediaPlayer mediaPlayer)
    {
        boolean result = false;

        try
        {
            Method method = mediaPlayer.getClass().getMethod("resume");
            result = (Boolean) method.invoke(mediaPlayer);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }

        return result;
    }


}
