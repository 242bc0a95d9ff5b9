@file:JvmName("LocationManagerKt")

package com.baidu.fortunecat.core.location

import android.Manifest

internal const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
/**
 * 24 * 3600 * 1000 = 86,400,000 ms, one day, as a Long.
 */
const val DEFAULT_DURATION = 24 * 3600 * 1000L
