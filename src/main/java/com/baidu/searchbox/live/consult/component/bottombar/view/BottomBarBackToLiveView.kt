/*
 * Draws the back-to-live item and tracks whether it should show. render acts on store actions:
 * SHOW and HIDE set both the visibility and the needShow flag, then call notifyRefresh. A core
 * Detach only clears the flag. needShow(state) ignores its state and returns the flag, so the
 * bar's choice rests on the last of these actions seen.
 */
package com.baidu.searchbox.live.consult.component.bottombar.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBgBbarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.IBottomPriorityBar

class BottomBarBackToLiveView(context: Context) : BaseBgBbarItemView(context) {

    var needShow = false//是否展示
    private lateinit var mShowText: TextView

    override fun inflateLayout(): View {
        // With attachToRoot set to true, the layout is added to this view, and inflate returns
        // this item itself rather than the layout's root.
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_consult_back_to_live, this, true)
        return view
    }

    override fun initViews() {
        val container = findViewById<View>(R.id.liveshow_bottombar_back_to_live_layout)
        mContainerView = container

        mShowText = findViewById<TextView>(R.id.liveshow_bottombar_back_to_live_text)
        // The text comes from getViewTitle, so it is always the fixed title below.
        mShowText.text = getViewTitle()
        hideRightDivider()
    }

    override fun isForHFullScreenUse(): Boolean = false

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.BackToLive.SHOW -> {
                visibility = View.VISIBLE
                needShow = true
                notifyRefresh()
            }

            is LiveAction.BackToLive.HIDE -> {
                visibility = View.GONE
                needShow = false
                notifyRefresh()
            }

            is LiveAction.CoreAction.Detach -> {
                // Detach leaves the visibility unchanged and does not call notifyRefresh. The flag
                // is false until a later SHOW sets it again.
                needShow = false
            }
        }
    }

    override fun needShow(state: LiveState) = needShow

    /**
     * 0 is never a valid Android resource id, so this item supplies no icon.
     */
    override fun getIconIdForMore(): Int = 0

    /**
     * Long.MAX_VALUE is the largest Long, so no priority can be higher than this one.
     */
    override fun getPriority(): Long = Long.MAX_VALUE

    override fun getViewTitle() = "回到直播间"

    override fun getType() = IBottomPriorityBar.BarType.LINE

    override fun getClickEvent() {
    }
}
