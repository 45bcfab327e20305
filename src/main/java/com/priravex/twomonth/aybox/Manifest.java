/*
 * Exposes the app's JPush message permission name as a string constant.
 */
package com.priravex.twomonth.aybox;

public final class Manifest {
    
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.priravex.twomonth.aybox.permission.JPUSH_MESSAGE";
  }
}
