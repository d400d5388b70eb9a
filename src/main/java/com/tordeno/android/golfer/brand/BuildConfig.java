package com.tordeno.android.golfer.brand;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.tordeno.android.golfer.hideaway";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 7000;

  public static final String VERSION_NAME = "23.03.15 (20230317.2232)";
}
