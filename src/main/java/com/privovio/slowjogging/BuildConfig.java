package com.privovio.slowjogging;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privovio.slowjogging";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.7";
  public static final String CM_SERVER_URL = "https://www.app-vendor.example/";
  public static final String SERVER_URL = "https://api.app-vendor.example";
}
