@file:JvmName("LaunchActivityKt")

package com.baidu.fortunecat

/**
 * Intent extra key under which LaunchActivity passes the splash entity to SplashActivity.
 */
const val INTENT_PARAM_SPLASH_RES = "splash_res"
