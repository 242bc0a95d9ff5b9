/*
 * Binds banner entries to full-size SimpleDraweeView pages for the banner carousel. onCreateHolder
 * builds a bare image view per page, and onBindView loads the entry's cover into it.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.ui.goods.home.setImageViewResource
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.adapter.BannerAdapter

class GoodsBannerImageAdapter(datas: MutableList<BannerEntity>?) : BannerAdapter<BannerEntity, GoodsBannerImageAdapter.ImageHolder>(datas) {

    override fun onBindView(holder: ImageHolder?, data: BannerEntity?, position: Int, size: Int) {
        // An entry without a cover image URL, or a missing holder, leaves the page as it was
        // created.
        data?.cover?.imageUrl ?: return
        holder ?: return

        val imageView = holder.imageView
        data.cover?.let {
            imageView.setImageViewResource(it)
        }
    }

    class ImageHolder(view: SimpleDraweeView) : RecyclerView.ViewHolder(view) {
        var imageView: SimpleDraweeView = view
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = SimpleDraweeView(parent!!.context)
        // 注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Center-crop fills the whole page, trimming image edges to keep the aspect ratio.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A fixed background color fills the page behind the image.
        imageView.backgroundColor = Color.parseColor("#3A3430")
        return ImageHolder(imageView)
    }
}
