/*
 * Wraps a Banner inflated from view_live_notice_banner: setupView sets a 3000 ms loop and the tap
 * handler once, and every forecastList assignment installs a fresh ForecastAdapter over a copy of
 * the list and restarts looping. Pages are built in code as full-size SimpleDraweeView images.
 */
package com.baidu.fortunecat.ui.live.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.baidu.fortunecat.ui.goods.home.setImageViewResource
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.searchbox.feedmodels.LiveForecastBanner
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

/**
 * The live tab's looping banner of coming lives (view_live_notice_banner): each page shows the
 * live's cover; a tap opens its scheme (the live forecast).
 */
class LiveNoticeBannerView : FrameLayout {

    var forecastList: List<LiveForecastBanner>? = null
        set(value) {
            field = value
            // toMutableList copies the list, so later changes to the caller's list do not reach
            // the banner; null gives an adapter with no data.
            banner?.setAdapter(ForecastAdapter(value?.toMutableList()))
            banner?.start()
        }

    /**
     * Found again on each access instead of being cached; null if the layout lacks the id.
     */
    private val banner: Banner<LiveForecastBanner, ForecastAdapter>?
        get() = findViewById(R.id.banner)

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.view_live_notice_banner, this, true)
        banner?.setLoopTime(3000)
        // The tapped page's data supplies the scheme; null data passes a null scheme.
        banner?.setOnBannerListener { data, _ ->
            jumpToPageBySchema(data?.schema)
        }
    }

    class ForecastAdapter(datas: MutableList<LiveForecastBanner>?) :
        BannerAdapter<LiveForecastBanner, ForecastAdapter.ImageHolder>(datas) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val imageView = SimpleDraweeView(parent.context)
            // The pages of the banner's ViewPager2 must fill it.
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Color shown behind the image while it loads or when the cover is missing.
            imageView.backgroundColor = Color.parseColor("#3A3430")
            return ImageHolder(imageView)
        }

        override fun onBindView(holder: ImageHolder, data: LiveForecastBanner?, position: Int, size: Int) {
            // The cover may be null.
            holder.imageView.setImageViewResource(data?.cover)
        }

        class ImageHolder(val imageView: SimpleDraweeView) : RecyclerView.ViewHolder(imageView)
    }
}
