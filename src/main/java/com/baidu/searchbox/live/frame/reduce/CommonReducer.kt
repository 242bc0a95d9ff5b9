/*
 * Records every incoming action on a copy of the state, then applies orientation, new-intent and
 * item-model actions on top of that copy. Any other action yields the state with only its action
 * field replaced.
 */
package com.baidu.searchbox.live.frame.reduce

import android.content.res.Configuration
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction.BindLiveItemModelAction
import com.baidu.searchbox.live.frame.LiveAction.NewIntent
import com.baidu.searchbox.live.frame.LiveAction.Orientation
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Response.Data
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.Snap
import com.baidu.searchbox.live.utils.parseLiveData

class CommonReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        val newState: LiveState? = state.copy(
            action = action
        )

        // Orientation changes the screen only when the response entry is Data with a non-null
        // bean; otherwise the screen stays as it was, but the action is still recorded.
        return when (action) {
            is Orientation -> newState?.run {
                (states["response"] as? Data)?.data?.getScreenType(action.ori)?.let { screen ->
                    copy(screen = screen)
                } ?: this
            }
            is NewIntent -> newState?.run {
                // A new intent switches id to the parsed id and resets liveSnap to Preview.
                val intentData = action.intent.parseLiveData()
                // The parsed intent data is also kept under "intent" for later readers.
                copy(
                    id = intentData.id,
                    states = states + ("intent" to intentData),
                    liveSnap = Snap.Preview
                )
            }
            is BindLiveItemModelAction -> newState?.copy(
                    states = newState.states + ("LiveItemModel" to action.model)
            )
            else -> newState
        } ?: state
    }

    private fun LiveBean.getScreenType(ori: Int): Screen {
        // Only landscape maps to HFull, so portrait or an undefined orientation gives VFull; the
        // bean itself is not read.
        return if (ori == Configuration.ORIENTATION_LANDSCAPE) Screen.HFull else Screen.VFull
    }
}
