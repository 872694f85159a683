package com.fentenex.rcb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentenex.rcb";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5000008;
  public static final String VERSION_NAME = "5.00.008";
}
