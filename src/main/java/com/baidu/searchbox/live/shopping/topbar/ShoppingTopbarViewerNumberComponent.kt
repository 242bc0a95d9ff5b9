/*
 * Keeps a top-bar viewer count in step with LiveState actions from the store. A successful
 * room-data response sets the count from the room's joinCount. An IM state push sets it from the
 * totaluser of each entry whose room_id matches the current room. Leaving the room resets the
 * count to zero. Every update passes whether the room is live, and the third argument is true for
 * real counts and false for the reset.
 */
package com.baidu.searchbox.live.shopping.topbar

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopbarViewerNumberView
import java.io.IOException
import org.json.JSONException

class ShoppingTopbarViewerNumberComponent : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    private val view: TopbarViewerNumberView by lazy {
        val view = TopbarViewerNumberView(context)
        view.listener = onClickListener
        view
    }

    private val onClickListener = object : TopbarViewerNumberView.OnClickListener {
        override fun onRootClick() {
            //此处不需要做任何点击的反馈
        }
    }

    override fun getViewId(): Int {
        return R.id.liveshow_top_bar_viewer_number
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {

        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = state.liveBean
                // Without liveRoomDetailInfo, the count is left unchanged.
                liveBean?.liveRoomDetailInfo?.let {
                    view.setViewerNum(it.joinCount, state.liveBean?.isInLive == true, true)
                }
            }
            is LiveAction.IMAction.IMPushStateMessage -> {
                (action.data)?.let {
                    // Every matching entry is applied in order, so when a push carries several
                    // entries for this room, the last one wins.
                    for (bean in it) {
                        if(TextUtils.equals(state.liveBean?.roomId, bean.room_id)){
                            // A null data or totaluser skips the entry; otherwise the number goes
                            // through a string and back to Int.
                            val viewerNum = bean.data?.totaluser?.toString()
                            if (viewerNum != null && !TextUtils.isEmpty(viewerNum)) {
                                view.setViewerNum(viewerNum.toInt(), state.liveBean?.isInLive == true, true)
                            }
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // The reset to 0 still reads the live flag from the current liveBean, which is
                // false when the liveBean is null.
                view.setViewerNum(0, state.liveBean?.isInLive == true, false)
            }
            else -> {

            }
        }
    }
}
