package com.baidu.fortunecat.developer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.baidu.fortunecat.developer";
  public static final String BUILD_TYPE = "release";

  public static final String GIT_SHA = "5494b91";
  public static final String GIT_BRANCH = "master";
  public static final String GIT_MSG = "升级版本号，去掉申请鉴宝入口";
  public static final long BUILD_TIME = 1629537737279L;
}
