/*
 * Shows a video cover with a play button whose tap either plays at once or, on mobile data, first
 * reveals a guide panel whose button then plays. checkViewUpdate collapses that panel again once
 * the view scrolls off screen, and the height is always forced to the width divided by WH_RATE.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.searchbox.common.util.NetWorkUtils
import kotlinx.android.synthetic.main.goods_detail_video_guide_view.view.*

private const val WH_RATE = 1.78f

class GoodsDetailVideoGuideView : FrameLayout {
    constructor(context: Context) : super(context) {
        setupView()
    }

    var videoPlayClickCallBack: (() -> Unit)? = null
    var coverUrl: String? = null
        set(value) {
            if (field != value) {
                field = value
            }
            // Runs on every assignment, even when the URL is unchanged.
            NetImgUtils.getMInstance().displayImage(value, iv_video_cover, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        }
    var skuId: String? = null
        set(value) {
            field = value
            FortuneCatUbcUtils.getMInstance().goodsDetailVideoShowUbcEvent(field, "goodsdetailvideo")
        }

    private fun setupView() {
        View.inflate(context, R.layout.goods_detail_video_guide_view, this)
        iv_play?.setOnClickListener {
            // Only mobile data triggers the guide; any other connection state plays straight away.
            if (NetWorkUtils.isMobileNetworkConnected(context)) {
                ll_video_guide?.visibility = View.VISIBLE
                ll_video_play?.visibility = View.GONE
            } else {
                videoPlayClickCallBack?.invoke()
            }
        }
        btn_video_play?.setOnClickListener {
            videoPlayClickCallBack?.invoke()
        }
    }

    fun checkViewUpdate() {
        if (ll_video_guide?.visibility == View.GONE) {
            return
        }
        val rect = Rect()
        getLocalVisibleRect(rect)
        // Treats the view as gone when its visible rect ends above the top or starts below the
        // screen height; a partly visible view keeps the guide.
        if (rect.bottom <= 0 || rect.top >= getScreenHeight()) {
            ll_video_guide?.visibility = View.GONE
            ll_video_play?.visibility = View.VISIBLE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 1080 gives 1080 / 1.78 = 606.7, truncated to 606 px and passed
        // as EXACTLY, so the layout's own height is ignored.
        var newHeight = (width/ WH_RATE).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight,MeasureSpec.EXACTLY))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }
}
