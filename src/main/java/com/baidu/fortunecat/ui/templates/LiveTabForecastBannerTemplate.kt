/*
 * Shows a full-width banner of upcoming live streams at the top of a staggered grid list. On each
 * update, onUpdateView shows the LiveNoticeBannerView and hands it the forecast list, but only
 * when the global KEY_SP_SHOW_LIVE value is the string "true" and the item carries a non-empty
 * list. Otherwise the banner is hidden.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.ui.live.widget.LiveNoticeBannerView
import com.baidu.searchbox.feed.model.FeedItemData
import com.baidu.searchbox.feedmodels.LiveForecastBanner
import com.baidu.searchbox.feedmodels.LiveForecastBannerItemData

/**
 * 直播列表：顶部直播预告banner
 *
 ***/
class LiveTabForecastBannerTemplate(ctx: Context) : FeedTemplate(ctx) {

    init {
        // Turning clipping off lets the banner's children draw beyond this view's padding and
        // bounds.
        clipToPadding = false
        clipChildren = false

        val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // A full-span item stretches across every column of the StaggeredGridLayoutManager instead
        // of sitting in a single column.
        layoutParams.isFullSpan = true
        setLayoutParams(layoutParams)
    }

    override fun getLayoutId(): Int {
        return R.layout.template_live_forecast_banner
    }

    override fun onUpdateView(itemData: FeedItemData?, isFromFeed: Boolean) {
        super.onUpdateView(itemData, isFromFeed)
        // Any value other than exactly "true", including a missing one, hides the banner.
        val showLive = (GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) == "true")// 是否展示直播入口
        var forecastList: List<LiveForecastBanner>? = null
        if (showLive) {
            forecastList = (itemData as? LiveForecastBannerItemData)?.forecastList// 直播预告数据
        }
        // For example, if the flag is "true" but the list has zero entries, the banner is still
        // set to GONE.
        if (forecastList == null || forecastList.isEmpty()) {
            findViewById<LiveNoticeBannerView>(R.id.notice_banner)?.visibility = View.GONE
        } else {
            findViewById<LiveNoticeBannerView>(R.id.notice_banner)?.visibility = View.VISIBLE
            findViewById<LiveNoticeBannerView>(R.id.notice_banner)?.forecastList = forecastList
        }
        // The template itself handles clicks on its root view, and re-registers on every update.
        setOnClickListener(this)
    }
}
