package com.baidu.fortunecat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.fortunecat";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_SHA = "5494b91";
  public static final String GIT_BRANCH = "master";
  public static final String GIT_MSG = "升级版本号，去掉申请鉴宝入口";
  public static final int VERSION_CODE = 151;
  public static final String VERSION_NAME = "1.15.1.0";
  public static final long BUILD_TIME = 1629537736902L;
}
