/*
 * Shows a topic card in the recommendation feed: the title prefixed by a topic icon, and a cover
 * image whose aspect follows the cover rate. It builds on RecommendItemTemplate by overriding its
 * layout, click, style and binding hooks, calling the base version first for click and binding.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.utils.VerticalImageSpan

class TopicItemView(ctx: Context?) :
    RecommendItemTemplate(ctx = ctx) {

    override fun getLayoutId() = R.layout.template_topic_item

    override fun onItemClickCallback() {
        super.onItemClickCallback()
        // Reports the topic card click with its card ID after the base template's click handling.
        FortuneCatUbcUtils.mInstance.ubcEventHomeTopicCard(cardEntity?.cardID)
    }

    override fun updateCardStyle(contentType: Int?) {
        // 专题按封面比例设置图片比例，无比例时为1
        val coverRate = getCoverRate()
        if (coverRate != 0f) {
            setImageRatio(coverRate)
        } else {
            setImageRatio(1f)
        }
    }

    override fun updateWithCardEntity(entity: CardEntity?) {
        super.updateWithCardEntity(entity)
        entity ?: return
        // The leading space is a placeholder character that the icon span below replaces on
        // screen.
        val title = SpannableString(" ${entity.title}")
        val topicDrawable: Drawable? = context?.getDrawable(R.drawable.topic_ic)
        // Bounds must be set before spanning, otherwise the image span has no size; the drawable's
        // minimum size is used.
        topicDrawable?.setBounds(
            0,
            0,
            topicDrawable.minimumWidth,
            topicDrawable.minimumHeight
        )
        // The span covers only index 0, the added space; INCLUSIVE_EXCLUSIVE means text inserted
        // at the start would join the span.
        title.setSpan(
            topicDrawable?.let { VerticalImageSpan(it) },
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_topic_title).text = title
        NetImgUtils.mInstance.displayImage(
            entity.cover?.imageUrl,
            findViewById(R.id.iv_cover),
            DARK_IMAGE_PLACEHOLDER_DRAWABLE
        )
    }

}
