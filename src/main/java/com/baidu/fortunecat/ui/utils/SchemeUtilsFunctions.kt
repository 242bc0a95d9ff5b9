package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.content.Intent

/**
 * The function form of Context.parseSchemeIntentData(intent), as many callers write it. A null
 * context parses nothing.
 */
fun parseSchemeIntentData(context: Context?, intent: Intent): Boolean =
    context?.parseSchemeIntentData(intent) ?: false
