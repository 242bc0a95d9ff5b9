/*
 * Turns live-room actions into entries of the state's `states` map. Question-submission results
 * whose source is "queryAsk" set a QueryAsk flag. A successful load, or an explicit open or close
 * action, sets the "ask_answer_switch" AskAnswerSwitch entry. Each branch copies the state and
 * replaces one key in the map, so the other entries stay as they are. Any other action returns the
 * input state unchanged.
 */
package com.baidu.searchbox.live.qa

import android.text.TextUtils
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.frame.AskAnswerSwitch
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.QueryAsk

class QaReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        var state = state
        if (action is LiveAction.InputAction.QuestioningResultSuccess) {
            // TextUtils.equals treats a null source as not matching, so the state is left
            // untouched.
            if (TextUtils.equals(action.source, "queryAsk")) {
                // Map `+` overwrites any earlier "queryAsk" entry, so only the latest submission
                // result is kept.
                state = state.copy(states = state.states + mapOf("queryAsk" to QueryAsk(true)))
            }
        } else if (action is LiveAction.InputAction.QuestioningResultError) {
            if (TextUtils.equals(action.source, "queryAsk")) {
                state = state.copy(states = state.states + mapOf("queryAsk" to QueryAsk(false)))
            }
        }else if (action is LiveAction.CoreAction.ResSuccess) {
            // Without a liveBean the switch entry is left as it was rather than forced off.
            val liveBean = state.liveBean ?: return state
            if (liveBean.isAskAnswerServiceOpen) {
                state = state.copy(states = state.states + mapOf("ask_answer_switch" to AskAnswerSwitch(true)))
            } else {
                state = state.copy(states = state.states + mapOf("ask_answer_switch" to AskAnswerSwitch(false)))
            }
        }else if (action is  LiveAction.LiveAskAnswerPageAction.CloseAskAnswer){
            state = state.copy(states = state.states + mapOf("ask_answer_switch" to AskAnswerSwitch(false)))
        }else if (action is LiveAction.LiveAskAnswerPageAction.OpenAskAnswer){
            state = state.copy(states = state.states + mapOf("ask_answer_switch" to AskAnswerSwitch(true)))
        }
        return state
    }
}
