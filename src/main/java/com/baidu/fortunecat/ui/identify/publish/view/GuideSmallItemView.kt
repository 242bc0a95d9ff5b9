/*
 * Compact variant of the guide step. It does the same inflate-and-pad setup, then pos selects the
 * caption, example image and triangle placement. Each step also moves the item_bg view to the
 * start, center or end of its FrameLayout, matching the triangle's gravity.
 */
package com.baidu.fortunecat.ui.identify.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.imageResource

import kotlinx.android.synthetic.main.view_publish_guide_small_item.view.*

class GuideSmallItemView : LinearLayout {

    constructor(context: Context): super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_publish_guide_small_item, this)

        // Same padding formula as the full-size item: 229dp plus 0.74 × itemViewWidth. With
        // itemViewWidth 200 px at density 2, that gives 458 + 148 = 606 px.
        wrapper?.run {
            val topPadding = (dp2px(229) + itemViewWidth * (1 - 0.26)).toInt()
            setPadding(0, topPadding, 0, 0)
        }
    }

    var pos: Int = 0
        set(value) {
            field = value
            // Outside 0..2 only the backing field changes, and the views keep the previous step's
            // state.
            when (value) {
                0 -> {
                    pic_title?.text = "正面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            // A fixed 30dp inset, unlike the full-size item, which derives this
                            // offset from itemViewWidth.
                            it.marginStart = dp2px(30)
                            it.marginEnd = 0
                            it.gravity = Gravity.START
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_1
                    item_bg?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.gravity = Gravity.START
                    }
                }
                1 -> {
                    pic_title?.text = "背面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            // Both margins are cleared because the same params object keeps the
                            // values an earlier pos wrote.
                            it.marginStart = 0
                            it.marginEnd = 0
                            it.gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_2
                    item_bg?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
                2 -> {
                    pic_title?.text = "侧面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            it.marginStart = 0
                            it.marginEnd = dp2px(30)
                            it.gravity = Gravity.END
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_3
                    item_bg?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.gravity = Gravity.END
                    }
                }
            }
        }
}
