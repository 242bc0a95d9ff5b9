/*
 * Supplies the pages of a ViewPager from a list of mixed entries, each shown as either a video or
 * an image. instantiateItem looks up the entry for the position and either inflates the video
 * layout and hands it the video entity and skuId, or builds an image browse view from the image
 * URL and description. The page view itself is returned as the page key, so isViewFromObject
 * compares identity and destroyItem removes that same view.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.MixVideoImageEntity
import com.baidu.fortunecat.ui.atlas.LightPictureBrowseView
import com.baidu.searchbox.picture.model.PictureInfo

/**
 * desc: full screen viewpager
 */
class GoodsDetailFullScreenAdapter(
    val context: Context?, var images: List<MixVideoImageEntity> = arrayListOf(),
    var skuId: String?,
) : PagerAdapter() {

    /**
     * Points at the video page built most recently; each later video entry replaces it.
     */
    private var videoView: GoodsDetailFullScreenVideoView? = null
    private var longClickListener: View.OnLongClickListener? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemData = images.getOrNull(position)
        val videoEntity = itemData?.videoEntity
        val imageEntity = itemData?.imageEntity
        lateinit var itemView: View

        // A video entity takes precedence, so an entry carrying both a video and an image is shown
        // as video.
        if (videoEntity != null) {
            // Video
            itemView = LayoutInflater.from(container.context).inflate(R.layout.goods_detail_full_screen_viewpager_layout, null)
            videoView = itemView.findViewById(R.id.item_view)
            videoView?.videoEntity = videoEntity
            videoView?.skuId = skuId
        } else if (imageEntity != null) {
            // Image
            val imageView = LightPictureBrowseView(context, null)
            imageView.setData(
                PictureInfo(imageEntity.imageUrl, imageEntity.des, imageEntity.des)
            )
            // The listener is read only when the page is built, so pages created before
            // setLongClickListener is called get null.
            imageView.setLongClickListener(longClickListener)
            itemView = imageView
        }


        // The view is added full size and also returned as the key that isViewFromObject and
        // destroyItem receive.
        container.addView(itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = images.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    fun setLongClickListener(listener: View.OnLongClickListener) {
        this.longClickListener = listener
    }

}
