/*
 * Takes a status code and message and ignores both.
 */
package com.baidu.fortunecat.ui.live.templates

object StopApplyIdentifyCallback : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {

    }
}
