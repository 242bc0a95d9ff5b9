package com.baidu.searchbox.live.utils

/**
 * 交给宿主路由的 scheme: 去掉首尾空白, 空值为 ""; 宿主的路由本身能打开 scheme 与 http(s) 页面。
 */
fun String?.formatScheme(): String = this?.trim().orEmpty()
