package com.dorvalor.app.android;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
