/*
 * When a RequestAction carries PreFetchAudioChatList params, asks the repository for the audio
 * chat wait list using the page, session info and room id. A successful result is turned into an
 * AudioChatListAction carrying the list's total. Failures are ignored. The request action itself
 * always continues down the chain, fetch or not.
 */
package com.baidu.searchbox.live.frame.middleware

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.PreFetchAudioChatList
import com.baidu.searchbox.live.data.PreLiveAudioChatListInfo
import com.baidu.searchbox.live.data.PreLiveAudioChatRepository
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LivePreAudioChatMiddleware : Middleware<LiveState> {

    /**
     * One repository per middleware, created on the first fetch.
     */
    private val audioChatApi by lazy { PreLiveAudioChatRepository() }

    /**
     * The Consumer returned here is ignored by apply, so it does not stop the action.
     */
    private fun fetchAudioChatListInfoMsg(reqParams: PreFetchAudioChatList, store: Store<LiveState>): Action {
        audioChatApi.fetchChatWaitListMsg(reqParams.pn, reqParams.sessionInfo, reqParams.roomId, object : OnDataLoaded<Result<PreLiveAudioChatListInfo>> {
            override fun onDataLoaded(data: Result<PreLiveAudioChatListInfo>) {
                // Results that are not Success dispatch nothing.
                if (data is Result.Success) {
                    data.run {
                        // The total is dispatched from the callback, not from apply.
                        store.dispatch(LiveAction.VoiceAction.AudioChatListAction(data.data.total))
                    }
                }
            }

        })
        return Consumer
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.RequestAction && action.params is PreFetchAudioChatList) {
            fetchAudioChatListInfoMsg(action.params, store)
        }
        return next.next(store, action)
    }
}
