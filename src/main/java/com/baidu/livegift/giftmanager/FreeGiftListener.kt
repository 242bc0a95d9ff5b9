/*
 * Callbacks for a refilled free-gift count and for the remaining countdown seconds.
 */
package com.baidu.livegift.giftmanager

interface FreeGiftListener {
    fun countCallBack(count: Int)
    fun countdownCallBack(times: Int)
}
