/*
 * Empty-state view with an image, a title, a subtitle and two spacer views, all inflated into
 * itself by init(). Each property setter writes to its bound view at once, so the setters work
 * only after the constructor has run init(). The two margin methods place the content vertically
 * by swapping the spacers' LinearLayout params.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.baidu.fortunecat.utils.R

/**
 * 一个限定的结构
 */
class CommonEmptyView : RelativeLayout {
    private lateinit var titleView: TextView

    private lateinit var subTitleView: TextView

    private lateinit var topMarginView: View

    private lateinit var bottomMarginView: View

    private lateinit var tipsImageView: ImageView

    /**
     * The setters below write straight to views bound in init(). The initial field values are
     * never applied to the views.
     */
    // Callers also use the setter forms: setTitleTextColor(color), setImageId(id).
    fun setTitleTextColor(value: Int) {
        titleTextColor = value
    }

    fun setImageId(@DrawableRes value: Int) {
        imageId = value
    }

    var titleTextColor: Int = 0
        @JvmName("assignTitleTextColor") set(value) {
            field = value
            titleView.setTextColor(value)
        }


    var subTitleTextColor: Int = 0
        set(value) {
            field = value
            subTitleView.setTextColor(value)
        }

    /**
     * Sizes are set in pixels, not sp, so callers pass a pixel value.
     */
    var titleTextSize: Float = 0f
        set(value) {
            field = value
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    var subTitleTextSize: Float = 0f
        set(value) {
            field = value
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    var title: String? = null
        set(value) {
            // Null or empty hides the title but leaves its old text in the view; the field still
            // stores the given value.
            if (TextUtils.isEmpty(value)) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = value
                titleView.visibility = View.VISIBLE
            }
            field = value
        }

    var subTitle: String? = null
        set(value) {
            if (TextUtils.isEmpty(value)) {
                subTitleView.visibility = View.GONE
            } else {
                subTitleView.text = value
                subTitleView.visibility = View.VISIBLE
            }
            field = value
        }

    var imageVisible: Boolean = false
        set(value) {
            tipsImageView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * Shares the subtitle's visibility with the subTitle setter, so whichever of the two runs last
     * decides it.
     */
    var subTitleVisible: Boolean = false
        set(value) {
            subTitleView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    @DrawableRes
    var imageId: Int = 0
        @JvmName("assignImageId") set(value) {
            tipsImageView.setImageDrawable(resources.getDrawable(value))
            field = value
        }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )  {
        init()
    }

    private fun init() {
        val contentView = View.inflate(context, R.layout.view_common_empty, this)
        tipsImageView = contentView?.findViewById(R.id.empty_image) as ImageView
        titleView = contentView?.findViewById(R.id.empty_text_view) as TextView
        subTitleView = contentView?.findViewById(R.id.empty_sub_text_view) as TextView
        topMarginView = contentView?.findViewById(R.id.empty_margin_top) as View
        bottomMarginView = contentView?.findViewById(R.id.empty_margin_bottom) as View
        // A clickable view consumes touches, so taps on the empty state do not reach views behind
        // it.
        isClickable = true
    }

    /**
     * @param top px
     */
    fun setEmptyMarginTop(top: Float) {
        // A negative offset is ignored, and the spacers keep their current params.
        if (top < 0) {
            return
        }
        topMarginView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0f).apply {
                // The top spacer has zero height and zero weight, so only this margin pushes the
                // content down, while the bottom spacer's weight of 1 takes the space left over.
                topMargin = top.toInt()
            }
        bottomMarginView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
    }

    fun setEmptyMarginWeight(top: Float, bottom: Float) {
        // A negative weight on either side rejects the whole call. Otherwise leftover space is
        // split by the ratio: weights 1 and 2 give the top spacer one third and the bottom spacer
        // two thirds.
        if (top < 0 || bottom < 0) {
            return
        }
        topMarginView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, top)
        bottomMarginView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, bottom)
    }

}
