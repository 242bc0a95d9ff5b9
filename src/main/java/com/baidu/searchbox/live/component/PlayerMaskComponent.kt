/*
 * Shows top and bottom background masks over the live room only for portrait video. Both masks are
 * created hidden inside one FrameLayout. On ResSuccess they are shown when the live bean reports
 * portrait video and hidden otherwise, and Detach hides them again.
 */
package com.baidu.searchbox.live.component

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

class PlayerMaskComponent : UiComponent(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    /**
     * Reading rootView first touches topMaskView and bottomMaskView, so createView builds all
     * three views together; the top band is 120 dp tall and the bottom one 202 dp, each pinned to
     * its edge.
     */
    private val rootView: FrameLayout by lazy {
        FrameLayout(context).also {
            it.addView(topMaskView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUIUtils.dp2px(120f)).apply {
                gravity = Gravity.TOP
            })
            it.addView(bottomMaskView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUIUtils.dp2px(202f)).apply {
                gravity = Gravity.BOTTOM
            })
        }
    }

    private val topMaskView: View by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.liveshow_liveroom_top_mask_bg)
            it.visibility = View.GONE
        }

    }
    private val bottomMaskView: View by lazy {
        View(context).also {
            it.setBackgroundResource(R.drawable.liveshow_liveroom_bottom_mask_bg)
            it.visibility = View.GONE
        }
    }

    override fun createView(): View = rootView

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {

                val liveBean = state.liveBean
                // A null bean is treated like non-portrait, so the masks stay hidden.
                if (liveBean != null && liveBean.isVideoPortrait()) {
                    topMaskView.visibility = View.VISIBLE
                    bottomMaskView.visibility = View.VISIBLE
                } else {
                    topMaskView.visibility = View.GONE
                    bottomMaskView.visibility = View.GONE
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // The masks stay hidden until a later ResSuccess decides again.
                topMaskView.visibility = View.GONE
                bottomMaskView.visibility = View.GONE
            }
        }
    }


}
