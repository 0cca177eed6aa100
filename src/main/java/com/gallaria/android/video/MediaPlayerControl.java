/*
 * Adds volume and fullscreen control to the platform's media player control interface.
 */
package com.gallaria.android.video;

public interface MediaPlayerControl extends android.widget.MediaController.MediaPlayerControl {
	 public void setVolume(float leftVolume, float rightVolume);
	 public void setFullscreen(boolean fullscreen);
}
