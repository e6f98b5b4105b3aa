package com.weltetec.common_server;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.weltetec.common_server";
  public static final String BUILD_TYPE = "publish";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.6.0";
}
