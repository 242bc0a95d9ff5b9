/*
 * Renders one tab for a shop rank pager: it inflates a title and a status image into this frame,
 * and the owner sets the text, toggles selection, hides the image, and gets the params for placing
 * the tab in a row.
 */
package com.baidu.searchbox.live.rank.shop.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.SkinUtils

class LiveShopRankListPagerTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var mRootView: View
    private var mTab: TextView
    private var mStatus: ImageView

    init {
        // Passing this as the root attaches the inflated layout to this frame, so mRootView is
        // this view and the lookups below search its new children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_rank_pager_tab_item, this)
        mTab = mRootView.findViewById(R.id.live_rank_pager_tab_item_title)
        mStatus = mRootView.findViewById(R.id.live_rank_pager_tab_item_status)
        SkinUtils.setViewTextColor(mTab, R.color.liveshow_user_rank_tab_title_text_color)
        SkinUtils.setImageResource(mStatus, R.drawable.liveshow_user_rank_tab_bottom)
    }

    fun updateData(text: String) {
        mTab.text = text
    }

    fun selectedTab() {
        mTab.isSelected = true
        mStatus.isSelected = true
        // Selection also bolds the title; unSelectedTab restores the default typeface.
        mTab.typeface = Typeface.DEFAULT_BOLD
    }

    fun unSelectedTab() {
        mTab.isSelected = false
        mStatus.isSelected = false
        mTab.typeface = Typeface.DEFAULT
    }

    fun dismissStatus() {
        // GONE also frees the image's space, and nothing here makes it visible again.
        mStatus.visibility = View.GONE
    }

    fun getParams(): LinearLayout.LayoutParams {
        // Zero width with weight 1 makes tabs split a horizontal LinearLayout equally; for
        // example, three tabs each get a third.
        val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        return lp
    }
}
