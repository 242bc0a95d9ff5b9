/*
 * A guide bubble with text and a triangle pointer, placed above a crop ratio button. Its
 * horizontal offsets come from `RATIO_TYPE_MARGIN_LEFT` and `RATIO_TYPE_WIDTH`, the same values
 * `PostCropTypeView` uses to lay out its buttons, so the pointer lines up with a button. Each
 * setter changes the existing margin params of the bubble or triangle.
 */
package com.baidu.fortunecat.ui.publisher.post.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px

val BUBBLE_HEIGHT = dp2px(42)

val BUBBLE_MARGIN = dp2px(12)
/**
 * Space taken above the guided item: 42dp bubble plus 12dp margin gives 54dp.
 */
val GUIDE_VERTICAL_OFFSET = BUBBLE_HEIGHT + BUBBLE_MARGIN
/**
 * The triangle sits this far right of the bubble's left edge.
 */
val TRIANGLE_LEFT_OFFSET = dp2px(19)

/**
 * 裁剪时的图片原比例提示
 */
class PostCropGuideView :LinearLayout {

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.pic_edit_guide_layout, this)
        // Points at the second button by default.
        setGuideToStartOfItem(1)
    }

    fun setGuideText(text: String?) {
        findViewById<TextView>(R.id.guide_text)?.text = text
    }

    fun setGuideMarginTop(marginTop: Int) {
        // If the view is missing or its params aren't margin params, the setter does nothing.
        val params = findViewById<TextView>(R.id.guide_text)?.layoutParams as? MarginLayoutParams
        params?.let {
            it.topMargin = marginTop
        }
    }

    fun setGuideMarginBottom(marginBottom: Int) {
        val params = findViewById<ImageView>(R.id.guide_triangle)?.layoutParams as? MarginLayoutParams
        params?.let {
            it.bottomMargin = marginBottom
        }
    }

    // Same as `setGuideToStartOfItem`, but for any left offset; the triangle keeps its 19dp inset
    // from the text.
    fun setGuideMarginLeft(marginLeft: Int) {
        val params = findViewById<TextView>(R.id.guide_text)?.layoutParams as? MarginLayoutParams
        params?.let {
            it.leftMargin = marginLeft
        }

        val triangleParam = findViewById<ImageView>(R.id.guide_triangle)?.layoutParams as? MarginLayoutParams
        triangleParam?.let {
            it.leftMargin = marginLeft + TRIANGLE_LEFT_OFFSET
        }
    }

    // For item index 1, the text margin is 15+44=59dp and the triangle margin is 78dp. For index
    // 0, they are 15dp and 34dp.
    fun setGuideToStartOfItem(itemIndex: Int) {
        val params = findViewById<TextView>(R.id.guide_text)?.layoutParams as? MarginLayoutParams
        params?.let {
            it.leftMargin = RATIO_TYPE_MARGIN_LEFT + RATIO_TYPE_WIDTH * itemIndex
        }

        val triangleParams = findViewById<ImageView>(R.id.guide_triangle)?.layoutParams as? MarginLayoutParams
        triangleParams?.let {
            it.leftMargin = RATIO_TYPE_MARGIN_LEFT + RATIO_TYPE_WIDTH * itemIndex + TRIANGLE_LEFT_OFFSET
        }
    }
}
