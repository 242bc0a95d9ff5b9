/*
 * Provides a close button that dispatches a close action to the store and hides itself depending
 * on the screen mode and the live status. Visibility is recomputed on orientation and room-load
 * actions, and the click is guarded against rapid repeats.
 */
package com.baidu.searchbox.live.component

import android.view.View
import android.widget.ImageView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils

class CloseBtnComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null

    private fun checkStatus(state: LiveState?) {
        // Horizontal full screen always hides the button; in any other mode it shows unless the
        // room is known to be neither live nor in playback.
        if (state?.screen is Screen.HFull) {
            view.visibility = View.GONE
        } else {
            if (state == null) {
                view.visibility = View.VISIBLE
            } else if (state.liveBean?.isInLive != false) {
                view.visibility = View.VISIBLE
            } else if (state.liveBean?.isPlaybackStatus != false) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    override fun createView(): View = view

    override fun onCreate() {
        super.onCreate()
        store = manager?.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.Orientation -> {
                checkStatus(state)
            }
            is LiveAction.CoreAction.ResSuccess -> {
                checkStatus(state)
            }
            is LiveAction.CoreAction.Detach -> {
            }
        }
    }

    /**
     * The view is built on first access, either from createView or from checkStatus; 4dp padding
     * on every side makes the view larger than the centered icon.
     */
    private val view: ImageView by lazy {
        ImageView(context).apply {
            setImageResource(R.drawable.bba_live_ic_close)
            scaleType = ImageView.ScaleType.CENTER
            setPadding(LiveUIUtils.dp2px(4f), LiveUIUtils.dp2px(4f), LiveUIUtils.dp2px(4f), LiveUIUtils.dp2px(4f))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    // Repeated quick taps are dropped so that Close is not dispatched twice.
                    if (FastClickHelper.isFastClick()) return
                    store?.dispatch(LiveAction.BackAction.Close)
                }
            })
        }
    }
}
