/*
 * Shows a "more live" entry in the live-room top bar, driven by the store's render callbacks, and
 * sends the store a clicked action when the entry is tapped. Construction inflates the layout and
 * hides the whole view. A ResSuccess action shows or hides the inner entry from the room bean.
 * Only an Orientation action to a non-HFull screen makes the outer container visible again. Detach
 * hides the entry.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUbc

/**
 * 更多直播
 */
open class TopbarMoreLiveTvView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    var liveStore: LiveStore? = null
    private lateinit var moreLiveTv: TextView
    private lateinit var containerView: View
    private lateinit var moreLiveLy: View
    /**
     * The layout is attached to this view, so inflate returns this view itself, and initViews
     * stores it as containerView. An override is called from init, so it must not use the
     * subclass's own properties.
     */
    open fun inflateLayout():View {
        val attachToRoot = true
        val layoutView =
            LayoutInflater.from(context).inflate(R.layout.liveshow_topbar_more_livetv_item_layout, this, attachToRoot)
        return layoutView
    }

    init {
        initViews()
        initClickListener()
    }

    private fun initClickListener() {
        moreLiveLy.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // A second tap that FastClickHelper counts as fast is dropped, so the clicked
                // action and its click statistics event are not dispatched twice.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                liveStore?.dispatch(LiveAction.TopbarLiveInfoAction.MoreLiveClicked(true))
                liveStore?.dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreEvent(LiveUbc.UBC_CLICK))
            }
        })
    }

    private fun initViews() {
        containerView = inflateLayout()
        // The view starts hidden. ResSuccess never changes containerView, so the entry stays
        // unseen until an Orientation action arrives with a screen other than HFull.
        containerView.visibility = View.GONE
        moreLiveTv = findViewById(R.id.moreLiveTv)
        moreLiveLy = findViewById(R.id.moreLiveLy)
    }

    private fun clearData() {
        moreLiveLy.visibility = View.GONE
    }

    fun updateRes(roomBean: LiveBean) {
        if (roomBean.isRecommendLiveServiceOpen()) {
            moreLiveLy.visibility = View.VISIBLE
        } else {
            moreLiveLy.visibility = View.GONE
        }
    }

    override fun render(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.liveBean
            liveBean?.let {
                updateRes(it)
            }
            // The show statistics event is sent on every ResSuccess, even when liveBean is null or
            // the entry is not visible.
            liveStore?.dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreEvent(LiveUbc.UBC_SHOW))
        } else if (action is LiveAction.CoreAction.Detach) {
            clearData()
        } else if (action is LiveAction.Orientation) {
            // In HFull the whole view is hidden. In any other screen it is shown and the entry is
            // refreshed from the current liveBean.
            if (state.screen == Screen.HFull) {
                containerView.visibility = View.GONE
            } else {
                containerView.visibility = View.VISIBLE
                val bean = state.liveBean
                bean?.let {
                    updateRes(bean)
                }
            }
        }
    }
}
