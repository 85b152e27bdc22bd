package com.fs.libapplovin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fs.libapplovin";
  public static final String BUILD_TYPE = "release";
  public static final String OPEN_AD_UNIT_ID = "YOUR_OPEN_AD_UNIT_ID";
  public static final String NATIVE_AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
  public static final String REWARDED_AD_UNIT_ID = "a";
  public static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
  public static final String INITIALIZE_AD_UNIT_ID = "YOUR_INITIALIZE_AD_UNIT_ID";
}
