/*
 * Holds one app-scoped permission name as a string constant.
 */
package com.cynelor.thainumbers;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cynelor.thainumbers.permission.C2D_MESSAGE";
  }
}
