/*
 * Holds a single ActiveBannerView and reports it as its only priority pendant. setData passes just
 * the list's first place, or null for an empty list, and detach clears the banner.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.widget.FrameLayout
import com.baidu.searchbox.live.data.pojo.LiveAdPlace

/**
 * 直播间的活动挂件组件的视图: 持有活动挂件, 由挂件管理 (LivePendantLayoutManager) 登记并摆放;
 * 有多个活动时展示第一个。
 */
class ActiveBannerGroup(
    context: Context,
    listener: ActiveBannerView.OnBannerListener?
) : FrameLayout(context), IPriorityPendantList {

    private val banner = ActiveBannerView(context, listener)

    fun setData(list: List<LiveAdPlace>) {
        banner.setData(list.firstOrNull())
    }

    /** 离开直播间: 不再有活动。 */
    fun detach() {
        banner.setData(null)
    }

    override fun getPriorityPendantList(): List<IPriorityPendant> = listOf(banner)
}
