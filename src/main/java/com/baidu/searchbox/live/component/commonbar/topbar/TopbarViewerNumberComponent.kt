/*
 * Shows the live room's viewer count in the top bar and keeps it updated from the LiveStore.
 * onCreate subscribes to the store and onDestroy unsubscribes. Between those calls, subscribe sets
 * the count in three cases: from the room detail on a successful response, from IM push messages
 * for the current room, and back to zero on detach. Whitelist rooms show the join or total-user
 * count with the view's last flag set to true. Other rooms show the online count with that flag
 * false.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.isWhitelistRoom
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarViewerNumberView

class TopbarViewerNumberComponent : UiComponent(), Subscription<LiveState> {
    private var store: LiveStore? = null
    /**
     * The listener is read only when this lazy block first runs. By then onClickListener has
     * already been set, because property initializers run before any method can touch the view.
     */
    private val view: TopbarViewerNumberView by lazy {
        TopbarViewerNumberView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : TopbarViewerNumberView.OnClickListener {
        override fun onRootClick() {
            // A tap dispatches nothing in whitelist rooms or when the room is not live. Otherwise
            // it sends the clicked action first and then the rank-entrance action.
            if (!store?.state.isWhitelistRoom() && store?.state?.liveBean?.isInLive() == true) {
                store?.dispatch(LiveAction.LiveRankAction.TopbarViewerNumberClicked)
                store?.dispatch(LiveAction.LiveRankAction.ClickUserRankEntrance)
            }
        }
    }

    override fun createView(): View = view

    override fun getViewId(): Int = R.id.liveshow_top_bar_viewer_number

    override fun onCreate() {
        super.onCreate()
        // If the manager or its store is missing, store stays null. The component then never
        // subscribes, and every dispatch is a no-op.
        store = manager?.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveRoomDetailInfo = state.liveBean?.liveRoomDetailInfo
                // The rank entrance is shown only when the response carries room detail info.
                if (liveRoomDetailInfo != null){
                    if (store?.state.isWhitelistRoom()) {
                        view.setViewerNum(liveRoomDetailInfo.joinCount, state.liveBean?.isInLive() == true, true)
                    } else  {
                        view.setViewerNum(liveRoomDetailInfo.onlineUserCount, state.liveBean?.isInLive() == true, false)
                    }
                    //热点榜
                    store?.dispatch(LiveAction.LiveRankAction.ShowUserRankEntrance)
                }
            }
            is LiveAction.IMAction.IMPushStateMessage -> {
                val data =
                    state.action.data
                data?.forEach {
                    val message = it
                    // Messages for other rooms are skipped. TextUtils.equals treats two nulls as
                    // equal, so a null room id matches a message with a null room_id.
                    if (TextUtils.equals(state?.liveBean?.roomId, it.room_id)) {
                        //在线人数
                        if (store?.state.isWhitelistRoom()) {
                            // A null count becomes a null string, which the isEmpty check filters
                            // out before the conversion to Int.
                            val onlineUserCount = message.data?.totaluser?.toString()
                            if (!TextUtils.isEmpty(onlineUserCount)) {
                                view.setViewerNum(
                                    onlineUserCount!!.toInt(),
                                    state?.liveBean?.isInLive() == true, true
                                )
                            }
                        } else {
                            val onlineUserCount = message.data?.onlineusercnt?.toString()
                            if (!TextUtils.isEmpty(onlineUserCount)) {
                                view.setViewerNum(
                                    onlineUserCount!!.toInt(),
                                    state?.liveBean?.isInLive() == true, false
                                )
                            }
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // On detach the count is reset to 0 and shown in non-whitelist style.
                view.setViewerNum(0, state?.liveBean?.isInLive() == true, false)
            }
            else -> {

            }
        }
    }
}
