package com.baidu.fortunecat.passport

/**
 * File-private, so this log tag is visible only within this file.
 */
private const val TAG = "PassportManager"
