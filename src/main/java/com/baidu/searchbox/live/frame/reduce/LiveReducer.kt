/*
 * Drives the room's load lifecycle through liveSnap. Attach and detach reset it to Preview, and
 * loading marks it Loading. A success or failure records the response under "response" along with
 * the outcome. A success is applied only when state.isLoading() is true, and otherwise the
 * incoming state is returned. A failure is recorded whatever the current snap is. Unknown actions
 * return the state as it is.
 */
package com.baidu.searchbox.live.frame.reduce

import android.content.res.Configuration
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Reducer
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.Attach
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.Detach
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.Loading
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.ResFail
import com.baidu.searchbox.live.frame.LiveAction.CoreAction.ResSuccess
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Response
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.Snap

class LiveReducer : Reducer<LiveState> {
    override fun reduce(state: LiveState, action: Action): LiveState {
        return when (action) {
            is Attach -> state.copy(liveSnap = Snap.Preview)
            is Loading -> state.copy(
                states = state.states + ("response" to Response.Loading),
                liveSnap = Snap.Loading
            )
            is ResSuccess -> if (state.isLoading()) {
                // The screen comes from the device's real orientation at this moment, not from the
                // room data.
                state.copy(
                    states = state.states + ("response" to Response.Data(action.data)),
                    screen = getScreenType(),
                    liveSnap = Snap.Success(type = getResourceType(action.data))
                )
            } else {
                state
            }
            is ResFail -> state.copy(
                states = state.states + ("response" to Response.Error),
                liveSnap = Snap.Fail
            )
            is Detach -> state.copy(liveSnap = Snap.Preview)
            else -> state
        }
    }

    private fun getScreenType(): Screen {
        return if (Configuration.ORIENTATION_LANDSCAPE == UtilHelper.getRealScreenOrientation(LiveSdkRuntime.getAppContext())) {
            Screen.HFull
        } else {
            Screen.VFull
        }
    }

    private fun getScreenType(bean: LiveBean): Screen {
        return when {
            bean.isImageTextTemplate -> Screen.Half
            bean.isStarVideoVertical -> Screen.VFull
            else ->  Screen.HFull
        }
    }

    private fun getResourceType(roomBean: LiveBean): Int {
        // Order matters: a bean flagged both server-full and in-live reports 1046. An enter-room
        // error returns -1 before the live, playback or closed flags are checked.
        return when {
            //服务器已满
            roomBean.isServerFull -> 1046
            roomBean.isEnterRoomError -> -1
            //在直播
            roomBean.isInLive -> 0
            //回放
            roomBean.isPlaybackStatus -> 3
            //直播结束了
            roomBean.isLiveClosed -> 2
            else -> -1
        }
    }

}
