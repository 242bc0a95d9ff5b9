/*
 * Records a stream state change: its time plus the previous and current BLMStreamState.
 */
package com.baidu.live.chat.mediareport.bean

import com.baidu.live.blmsdk.module.rtc.BLMStreamState

class StreamStateInfo {
    var timestamp: Long = 0
    var currentState: BLMStreamState? = null
    var lastState: BLMStreamState? = null
    /**
     * Builds a one-line text for logs.
     */
    fun infoToString(): String? {
        return " timestamp " + timestamp + "lastState" + lastState + " state " + currentState
    }
}
