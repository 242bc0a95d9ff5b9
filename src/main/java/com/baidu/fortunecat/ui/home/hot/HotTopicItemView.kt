/*
 * Draws one hot-topic tile: a title, then either an activity rule line with a continuing tag or a
 * participant count, plus a rounded cover image. Assigning topicEntity triggers the redraw. The
 * adapter sets index separately, and only the click handler reads it. A click opens the topic
 * detail page when the id is non-empty, and always logs a click event.
 */
package com.baidu.fortunecat.ui.home.hot

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.ellipsizeEnd
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import kotlinx.android.synthetic.main.view_hot_activity_item.view.*

/**
 * 热门话题
 */
class HotTopicItemView : LinearLayout {
    // Zero-based position; the click event logs index + 1.
    var index = 0
    var topicEntity: TopicEntity? = null
        set(value) {
            field = value
            // Every assignment redraws the tile; assigning null keeps the old contents, because
            // updateData returns early.
            updateData()
        }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_hot_activity_item, this)
        // The click event is logged even when navigation is skipped because the id is null or
        // empty.
        setOnClickListener {
            topicEntity?.topicId?.let {
                if (it.isNotEmpty()) {
                    startTopicDetailActivity(context, it)
                }
            }
            FortuneCatUbcUtils.mInstance.ubcEventHomeTopicTab("2663",
                "clk",
                topicEntity?.topicId,
                (index +1).toString(),
                if (topicEntity?.isActivity == 1) "1" else "0")
        }
    }

    private fun updateData() {
        val topicEntity = topicEntity ?: return
        tv_title?.let {
            it.text = topicEntity.name.ellipsizeEnd(7)
        }
        val isActive = topicEntity.isActivity == 1
        val remainTime = topicEntity.remainTime ?: 0L
        // Both conditions are needed: isActivity 1 with a null remainTime counts as 0, so it falls
        // to the topic branch and shows the participant count.
        if (isActive && remainTime > 0) {//活动
            tv_continuing_tag?.visibility = View.VISIBLE
            tv_content?.let {
                it.text = topicEntity.rulesTitle.ellipsizeEnd(8)
            }
        } else {// 话题
            // Hiding the tag stops a reused view from keeping it from an earlier activity item.
            tv_continuing_tag?.visibility = View.GONE
            tv_content?.let {
                it.text = "${toWanCharacterUnit(topicEntity.joinNum)}人参与"
            }
        }
        // A null cover passes a null URL. 3dp, converted to pixels, is the rounding argument.
        NetImgUtils.mInstance.displayRoundImage(topicEntity.cover?.imageUrl, iv_activity, DARK_IMAGE_PLACEHOLDER_DRAWABLE, dp2px(3))
    }

}
