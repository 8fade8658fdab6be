package com.briroren;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briroren";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.23.0";
  public static final int VERSION_CODE = 82717;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
