/*
 * Returns the MainActivity found through ActivityStack, as a nullable Activity.
 */
package com.baidu.fortunecat.ui.utils

import android.app.Activity

import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.utils.ActivityStack

fun getTopActivity(): Activity? {
    return ActivityStack.findActivity(MainActivity::class)
}
