/*
 * Takes an error code and message and ignores both.
 */
package com.baidu.fortunecat.ui.live.templates

object DenyCallFailureCallback : (Int, String) -> Unit {
    override fun invoke(errCode: Int, msg: String) {
    }
}
