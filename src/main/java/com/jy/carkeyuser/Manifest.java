/*
 * Declares the app's custom permission name for JPush message delivery.
 */
package com.jy.carkeyuser;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jy.carkeyuser.permission.JPUSH_MESSAGE";
  }
}
