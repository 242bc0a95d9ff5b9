/*
 * Makes one pager page per entry: a video page with a GoodsDetailBasicInfoVideoView for entries
 * with a video, and a SimpleDraweeView image otherwise. Clicks on both kinds of page go through
 * one stored callback. The last video view created is kept so notifyVideoView can hand it the
 * video again.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.MixVideoImageEntity
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailBasicInfoVideoView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The pictures (and the video first, when there is one) at the top of the goods detail. A tap on a
 * page calls the click callback, which opens the full-screen gallery.
 */
class GoodsDetailImageAdapter(
    val context: Context?,
    var images: List<MixVideoImageEntity> = arrayListOf(),
    var skuId: String?
) : PagerAdapter() {
    /**
     * Holds only the most recently instantiated video page's view, and destroyItem does not clear
     * it.
     */
    private var videoView: GoodsDetailBasicInfoVideoView? = null
    /**
     * Read at click time, so a callback set after the pages exist still takes effect.
     */
    private var imageClickCallBack: (() -> Unit)? = null

    fun setGoodsDetailImageClickCallBack(callBack: () -> Unit) {
        imageClickCallBack = callBack
    }

    /**
     * Puts the shared player back into the video page after the full-screen player closed.
     */
    fun notifyVideoView() {
        // The first entry with a video is used, or null when there is none.
        val entity = images.firstOrNull { it.videoEntity != null }?.videoEntity
        videoView?.updateVideoViewEntity(entity)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A position past the list gives a null item, which takes the image branch with a null
        // url.
        val itemData = images.getOrNull(position)
        val videoEntity = itemData?.videoEntity
        val itemView: View = if (videoEntity != null) {
            // Inflated with no parent; the page gets its match-parent size when it is added below.
            val page = LayoutInflater.from(container.context).inflate(R.layout.goods_detail_viewpager_layout, null)
            videoView = page.findViewById<GoodsDetailBasicInfoVideoView>(R.id.item_view)?.apply {
                skuId = this@GoodsDetailImageAdapter.skuId
                this.videoEntity = videoEntity
                // The lambda reads imageClickCallBack at tap time, not when the page is built.
                goodsDetailBasicInfoClickCallBack = { imageClickCallBack?.invoke() }
            }
            page
        } else {
            SimpleDraweeView(container.context).apply {
                NetImgUtils.mInstance.displayImage(itemData?.imageEntity?.imageUrl, this, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
                setOnClickListener { imageClickCallBack?.invoke() }
            }
        }
        container.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return itemView
    }

    /**
     * The page view itself is the key object returned from instantiateItem.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    /**
     * Read on every call, so after reassigning images the pager must be told with
     * notifyDataSetChanged.
     */
    override fun getCount() = images.size

    /**
     * Removes the page view that instantiateItem added for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
