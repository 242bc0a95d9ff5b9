/*
 * Query result flag kept as State under KEY; LiveState's isQueryAskSucess reads it and returns
 * false when absent.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State

data class QueryAsk(
        val status:Boolean = false
): State {
    companion object{
        const val KEY = "queryAsk"
        const val KEY_ASK_ANSWER_SWITCH = "ask_answer_switch"
    }
}
