package com.elviza.view;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elviza.trial";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "trial";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "9.1.0";
  public static final boolean FULL = false;
  public static final String WEBSITE = "https://backend.example/api/v2/";
}
