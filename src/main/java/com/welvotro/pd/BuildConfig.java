package com.welvotro.pd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvotro.pd";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.0.67";
  public static final int VERSION_CODE = 867;
}
