/*
 * Shows the viewer count in the top bar and opens the user rank entrance on tap. Updates are
 * chosen by state.action: a ResSuccess sets the count from the room detail, IM state pushes for
 * this room update it, and Detach resets it to zero. Whitelisted rooms use the total or join count
 * and pass true as the third argument; other rooms use the online count with false.
 */
package com.baidu.searchbox.live.newmedia.component

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.isWhitelistRoom
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarViewerNumberView

class LiveNewMediaViewerNumberComponent : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    /**
     * onClickListener is declared below, so reading it only on first access ensures it is already
     * set.
     */
    private val view by lazy {
        TopbarViewerNumberView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : TopbarViewerNumberView.OnClickListener {
        override fun onRootClick() {
            // Taps do nothing in whitelisted rooms or when liveBean is missing or not live;
            // otherwise both rank actions go out in order.
            if (store?.state.isWhitelistRoom() || store?.state?.liveBean?.isInLive != true) return
            store?.dispatch(LiveAction.LiveRankAction.TopbarViewerNumberClicked)
            store?.dispatch(LiveAction.LiveRankAction.ClickUserRankEntrance)
        }
    }

    override fun getViewId(): Int = R.id.liveshow_new_media_top_bar_viewer_number

    override fun createView(): View {
        return view
    }


    override fun onCreate() {
        super.onCreate()
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                state.liveBean?.liveRoomDetailInfo?.let {
                    // Whitelisted rooms show the total join count instead of the online count
                    if (store?.state.isWhitelistRoom()) {
                        view.setViewerNum(it.joinCount, state.liveBean?.isInLive == true, true)
                    } else {
                        view.setViewerNum(it.onlineUserCount, state.liveBean?.isInLive == true, false)
                    }
                    store?.dispatch(LiveAction.LiveRankAction.ShowUserRankEntrance)
                }
            }

            is LiveAction.IMAction.IMPushStateMessage -> {
                (state.action as? LiveAction.IMAction.IMPushStateMessage)?.data?.forEach {
                    // A push may hold entries for several rooms; only those matching the current
                    // roomId change the count, and a later match overwrites an earlier one.
                    if (TextUtils.equals(state.liveBean?.roomId, it.room_id)) {
                        if (store?.state.isWhitelistRoom()) {
                            // A null value skips the update; otherwise it goes through a string
                            // back to Int, e.g. totaluser 1520 becomes "1520" and then 1520.
                            val viewerNum = it.data?.totaluser?.toString()
                            if (!viewerNum.isNullOrEmpty()) {
                                view.setViewerNum(viewerNum.toInt(), state.liveBean?.isInLive == true, true)
                            }
                        } else {
                            val viewerNum = it.data?.onlineusercnt?.toString()
                            if (!viewerNum.isNullOrEmpty()) {
                                view.setViewerNum(viewerNum.toInt(), state.liveBean?.isInLive == true, false)
                            }
                        }
                    }
                }
            }

            is LiveAction.CoreAction.Detach -> {
                // The count is reset with the non-whitelist form, whatever the room type.
                view.setViewerNum(0, state.liveBean?.isInLive == true, false)
            }
        }
    }

}
