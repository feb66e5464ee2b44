package com.jy.carkeyuser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jy.carkeyuser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "a0010006";
  public static final int VERSION_CODE = 30502;
  public static final String VERSION_NAME = "3.5.2";
}
