package com.taltalia.p2pv2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.taltalia.p2pv2";
  public static final String LIBRARY_PACKAGE_NAME = "com.taltalia.p2pv2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String P2P_VERSION_NAME = "v3.2";
  public static final String P2P_VERSION = "251a3f4c";
  public static final boolean IS_VERSION_3_2 = Boolean.parseBoolean("true");
}
