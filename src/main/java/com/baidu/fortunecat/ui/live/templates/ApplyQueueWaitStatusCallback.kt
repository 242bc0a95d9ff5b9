/*
 * Takes a queue wait count and optional barrage text, and ignores both.
 */
package com.baidu.fortunecat.ui.live.templates

object ApplyQueueWaitStatusCallback : (Int, String?) -> Unit {
    override fun invoke(waitCount: Int, barrageText: String?) {
    }
}
