/*
 * Single-flag State entry; LiveState reads it under this key and treats a missing entry as false.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State

data class AskAnswerSwitch(
    val switch: Boolean = false
) : State {
    companion object {
        const val KEY_ASK_ANSWER_SWITCH = "ask_answer_switch"
    }
}
