@file:JvmName("LiveGoodsPopModelKt")

package com.baidu.searchbox.live.goods.data

/**
 * Private to this file, so no other file can use it.
 */
private const val TAG = "LiveGoodsPopModel"
