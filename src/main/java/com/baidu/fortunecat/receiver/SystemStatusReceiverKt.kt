package com.baidu.fortunecat.receiver

/**
 * SYSTEM_REASON is the extra key read from close-system-dialogs broadcasts, and this is the value
 * forwarded as a home press.
 */
const val SYSTEM_HOME_KEY = "homekey"
const val SYSTEM_REASON = "reason"
