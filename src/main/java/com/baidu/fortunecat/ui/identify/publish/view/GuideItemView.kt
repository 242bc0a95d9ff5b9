/*
 * Builds one step of the photo guide. setupViews inflates the item layout and pushes its content
 * down. Assigning pos then picks the step's caption, example image and where the pointer triangle
 * sits: start, center or end. Only the pos setter fills the caption and image, so pos must be
 * assigned after construction.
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

import kotlinx.android.synthetic.main.view_publish_guide_item.view.*

class GuideItemView : LinearLayout {

    constructor(context: Context): super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_publish_guide_item, this)

        // Top padding is 229dp plus 74% of itemViewWidth, truncated to Int. For example, at
        // density 1 with itemViewWidth 100 px, 229 + 74.0 gives 303 px.
        wrapper?.run {
            val topPadding = (dp2px(229) + itemViewWidth * (1 - 0.26)).toInt()
            setPadding(0, topPadding, 0, 0)
        }
    }

    var pos: Int = 0
        set(value) {
            field = value
            // Values other than 0, 1 or 2 are stored but change no views.
            when (value) {
                0 -> {
                    pic_title?.text = "正面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            // Uses integer half-width. With itemViewWidth 100 at density 1, 15 +
                            // 50 - 11 = 54 px from the start edge.
                            it.marginStart = dp2px(15) + itemViewWidth / 2 - dp2px(11)
                            it.marginEnd = 0
                            it.gravity = Gravity.START
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_1
                }
                1 -> {
                    pic_title?.text = "背面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            // Both margins are reset because the same params object keeps whatever
                            // an earlier pos wrote.
                            it.marginStart = 0
                            it.marginEnd = 0
                            it.gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_2
                }
                2 -> {
                    pic_title?.text = "侧面照示例"
                    ic_triangle?.run {
                        (layoutParams as?FrameLayout.LayoutParams)?.let {
                            it.marginStart = 0
                            // Mirrors step 0, measured from the end edge instead.
                            it.marginEnd = dp2px(15) + itemViewWidth / 2 - dp2px(11)
                            it.gravity = Gravity.END
                        }
                    }

                    iv_guide_image?.imageResource = R.mipmap.identfiy_guide_3
                }
            }
        }
}
