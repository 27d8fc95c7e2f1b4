package com.calnovel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.babyfinonpro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vaufiodotus";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "7.1";
}
