/*
 * Grass topic card in the recommend feed that reuses RecommendItemTemplate's binding and click
 * flow, adding a title, a cover image and its own tracking event.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.widget.TextView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity

class GrassTopicItemView(ctx: Context?) : RecommendItemTemplate(ctx) {

    override fun getLayoutId(): Int =
        R.layout.template_recommend_grass_item

    override fun updateCardStyle(contentType: Int?) {
        // A cover rate of 0f falls back to a square 1:1 image, and any other rate, for example
        // 0.75f, is passed through unchanged.
        if (getCoverRate() != 0f) {
            setImageRatio(getCoverRate())
        } else {
            setImageRatio(1f)
        }
    }

    override fun updateWithCardEntity(entity: CardEntity?) {
        super.updateWithCardEntity(entity)
        // The parent binds first, so a null entity still goes through super but leaves the title
        // and cover untouched.
        if (entity == null) return

        findViewById<TextView?>(R.id.tv_title)?.text = entity.title.toString()
        NetImgUtils.mInstance.displayImage(entity.cover?.imageUrl,findViewById(R.id.iv_cover),DARK_IMAGE_PLACEHOLDER_DRAWABLE)
    }

    override fun onItemClickCallback() {
        super.onItemClickCallback()
        // This event is sent after the parent's click handling has run.
        FortuneCatUbcUtils.mInstance.ubcEventHomeGrassCard(cardEntity?.cardID)
    }

}
