/*
 * Wraps a looping Banner. setupView inflates the layout and sets the loop time and tap handling
 * once, and each assignment to bannerList builds a fresh adapter from a copy of the list and
 * restarts the loop. startGoodsBanner and stopGoodsBanner let the host pause and resume it.
 */
package com.baidu.fortunecat.ui.goods.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.ui.goods.adapter.GoodsBannerImageAdapter
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.youth.banner.Banner

/**
 * The looping picture banner of the mall pages (goods_banner_layout); a tap opens the banner's
 * scheme. bannerFrom is the page that shows it: 1 the mall tab, 2 the live page.
 */
class GoodsBannerView : FrameLayout {
    var bannerFrom = 1

    var bannerList: List<BannerEntity>? = null
        set(value) {
            field = value
            banner?.setAdapter(GoodsBannerImageAdapter(value?.toMutableList()))
            banner?.start()
        }

    /**
     * Looked up on every access, so it is null until setupView has inflated the layout.
     */
    private val banner: Banner<BannerEntity, GoodsBannerImageAdapter>?
        get() = findViewById(R.id.banner)

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.goods_banner_layout, this, true)
        banner?.setLoopTime(3000)
        // A tap passes the banner entry's scheme, possibly null, to jumpToPageBySchema.
        banner?.setOnBannerListener { data, _ ->
            jumpToPageBySchema(data?.schema)
        }
    }

    fun startGoodsBanner() {
        banner?.start()
    }

    fun stopGoodsBanner() {
        banner?.stop()
    }
}
