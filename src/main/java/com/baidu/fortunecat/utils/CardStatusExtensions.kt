package com.baidu.fortunecat.utils

/** The extension form of isActiveByVerifyStatus(status), as callers also write it. */
fun Int.isActiveByVerifyStatus(): Boolean = isActiveByVerifyStatus(this)
