/*
 * Holds a custom permission name as a string constant that code can reference.
 */
package com.dorvalor.app.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="bts.dev.hdvietandroid.permission.C2D_MESSAGE";
  }
}
