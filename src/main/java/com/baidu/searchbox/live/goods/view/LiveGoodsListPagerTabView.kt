/*
 * Shows one tab header for the goods list pager: a title text and a status indicator image, both
 * given skin colours and images when created. selectedTab and unSelectedTab set the selected state
 * on both views, which lets the skinned resources show the selected look, and switch the title
 * between bold and normal. updateData sets the title text. dismissStatus hides the indicator, and
 * nothing in this class shows it again.
 */
package com.baidu.searchbox.live.goods.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.SkinUtils

class LiveGoodsListPagerTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mRootView: View
    private var mTab: TextView
    private var mStatus: ImageView

    init {
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_goods_list_pager_tab_item, this)
        mTab = mRootView.findViewById(R.id.live_rank_pager_tab_item_title)
        mStatus = mRootView.findViewById(R.id.live_rank_pager_tab_item_status)
        SkinUtils.setViewTextColor(mTab, R.color.liveshow_user_rank_tab_title_text_color)
        SkinUtils.setImageResource(mStatus, R.drawable.liveshow_user_rank_tab_bottom)
    }

    fun selectedTab() {
        mTab.isSelected = true
        mStatus.isSelected = true
        mTab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    fun dismissStatus() {
        mStatus.visibility = View.GONE
    }

    /**
     * Returns null until the view has layout params set or has been added to a parent.
     */
    fun getParams(): ViewGroup.LayoutParams? {
        return layoutParams
    }

    fun unSelectedTab() {
        mTab.isSelected = false
        mStatus.isSelected = false
        mTab.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    fun updateData(text: String) {
        mTab.text = text
    }
}
