/*
 * Three string constants shared by code in this package.
 */
package com.baidu.fortunecat.utils

const val LIVE_APP_ID = "YOUR_LIVE_APP_ID"
const val ORDER_SOURCE = "123"
const val DEVICE_TYPE = "Android"
