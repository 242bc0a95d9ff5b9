/*
 * Shows a placeholder view with the player background drawable under the id
 * liveshow_cmp_player_bg. After onCreate subscribes it to the store, player creation and core
 * detach show it, and the player's first displayed frame hides it.
 */
package com.baidu.searchbox.live.component

import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import java.io.IOException
import org.json.JSONException

/**
 *
 * 决定播放器背景什么时候显示占位图
 *
 * **/

open class PlayerBgComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Created lazily on first access, normally from createView.
     */
    private val view: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.liveshow_player_bg)
        }
    }

    private var store: Store<LiveState>? = null

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_player_bg
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Actions other than these three leave the visibility unchanged.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.PlayerAction.FirstDisplay) {
            // 播放器首帧到来，隐藏占位图
            view.visibility = View.GONE
        } else if (action is LiveAction.PlayerAction.Created) {
            view.visibility = View.VISIBLE
        } else if (action is LiveAction.CoreAction.Detach) {
            view.visibility = View.VISIBLE
        }
    }

}
