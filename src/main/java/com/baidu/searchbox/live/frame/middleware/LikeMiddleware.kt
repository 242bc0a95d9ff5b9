/*
 * Batches like clicks. Each click raises clickCount, and the count is sent as an IM common message
 * at most once per 1200 ms window, on a click that lands after the window has passed. A LikeSync
 * action forces a send. clickCount and uploadTime are shared by apply and the helpers, and reset
 * clears both after every send.
 */
package com.baidu.searchbox.live.frame.middleware

import android.text.TextUtils
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.bean.LikeBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.CuidUtils

class LikeMiddleware : Middleware<LiveState> {

    /**
     * Clicks counted since the last send.
     */
    private var clickCount = 0
    /**
     * Time of the last send, or 0 before the first click.
     */
    private var uploadTime = 0L
    /**
     * Minimum gap in milliseconds between sends triggered by clicks.
     */
    private val timeInterval = 1200L

    /**
     * Sends nothing when no clicks are pending or liveBean is null. A room id or uid that is not a
     * number becomes 0, and the room id fills both id slots of the message.
     */
    private fun dispatchLikeMessage(store: Store<LiveState>) {
        if (clickCount > 0) {
            store.state.liveBean?.let {
                val likeBean = LikeBean(
                    rid = it.roomId.toLongOrNull() ?: 0,
                    uid = AccountManager.getUid()?.toLongOrNull() ?: 0,
                    clickCount = clickCount,
                    versionCode = getVersionCode(),
                    cuid = CuidUtils.getCuid()
                )


                val messageJson = likeBean.toJson()

                val id = it.roomId.toLongOrNull() ?: 0

                val msg = LiveAction.IMAction.CommonMessage(
                    id,
                    id,
                    1000,
                    messageJson.toString()
                )
                store.dispatch(msg)
            }
        }
    }

    /**
     * Falls back to an empty version code when the app info service is absent.
     */
    private fun getVersionCode() = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)?.versionCode
        ?: ""


    /**
     * The first click ever returns true, since clickCount is already at least 1. After that a send
     * is due only when more than 1200 ms have passed. For example, a send at t=0 and clicks at 500
     * and 1000 wait; a click at 1300 sends a count of 3.
     */
    private fun needSyncToNet(): Boolean {
        if (uploadTime == 0L) {
            uploadTime = System.currentTimeMillis()
            if (clickCount > 0) {
                return true
            }
        }
        if (System.currentTimeMillis() - uploadTime > timeInterval && clickCount > 0) {
            return true
        }
        return false
    }

    private fun reset() {
        uploadTime = System.currentTimeMillis()
        clickCount = 0
    }

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.LikeAction.Clicked) {
            clickCount++
            if (needSyncToNet()) {
                // The server notice goes only with the first click, for a logged-in user with a
                // non-empty room id and uid; the !! rely on these isEmpty checks.
                if (action.isFirst && AccountManager.isLogin() && !TextUtils.isEmpty(store.state.liveBean?.roomId) && !TextUtils.isEmpty(AccountManager.getUid())) {
                    store.dispatch(LiveAction.RequestAction(LiveOperatorMsgParams(store.state.liveBean?.roomId!!, AccountManager.getUid()!!, "mix_zan")))
                }
                dispatchLikeMessage(store)
                // Resetting starts a new window from now, with no clicks pending.
                reset()
            }
            // Clicks still reach later middleware, whether or not a send happened.
            return next.next(store, action)
        } else if (action is LiveAction.LikeAction.LikeSync) {
            // LikeSync sends whatever is pending, even within the window, and then is consumed.
            dispatchLikeMessage(store)
            reset()
            return Consumer
        }
        return next.next(store, action)
    }
}
