/*
 * Shows a card's title and an optional topic tag from an inflated layout. setData hides the
 * content text when the title is null or empty and resizes the divider, and otherwise sets the
 * title as text. It then shows the tag styled with a light solid background for a valid related
 * topic, or hides it.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.ui.templates.views.TopicDarkTagView
import com.baidu.fortunecat.utils.extensions.dp2px

class ShortImageTextContentTemp : LinearLayout{

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.short_imagetext_detail_content_temp_layout, this)
    }

    fun setData(entity: ForumCardEntity) {
        if (TextUtils.isEmpty(entity.title)) {
            findViewById<TextView>(R.id.content)?.visibility = GONE
            // Replaces the divider's params with full width and DIVIDER_LENGTH_DP converted by
            // dp2px. Fresh LinearLayout params carry no margins, so any margins from the layout
            // are dropped.
            findViewById<View>(R.id.divider).layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp2px(DIVIDER_LENGTH_DP))
        } else {
            findViewById<TextView>(R.id.content)?.text = entity.title
        }

         // Comparing with true means a null relatedTopic hides the tag, the same as an invalid
         // one.
         if (entity.relatedTopic?.isValid() == true) {
             findViewById<TopicDarkTagView>(R.id.topic_tag)?.solidBackgroundColor = resources.getColor(R.color.color_F5F5F5)
             findViewById<TopicDarkTagView>(R.id.topic_tag)?.visibility = View.VISIBLE
             findViewById<TopicDarkTagView>(R.id.topic_tag)?.topicEntity = entity.relatedTopic
         }else{
             findViewById<TopicDarkTagView>(R.id.topic_tag)?.visibility = View.GONE
         }
    }

    companion object {
        /**
         * Divider height in dp, converted to pixels at use.
         */
        private const val DIVIDER_LENGTH_DP = 24
    }
}
