@file:JvmName("BaseUrlUtilsKt")

package com.baidu.fortunecat.utils

const val COMMON_HOST = "www.portal-host.example"
/**
 * Only this base ends with a slash; the others do not.
 */
const val BASE_URL = "https://www.portal-host.example/"
const val BASE_B_URL = "https://www.portal-host.example"
const val BASE_FEED_URL = "https://www.portal-host.example"
const val BASE_H5_URL = "https://www.portal-host.example"
