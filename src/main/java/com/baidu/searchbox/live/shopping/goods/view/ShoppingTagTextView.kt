/*
 * A ConstraintLayout that shows a product line led by an optional tag badge, or a bold title
 * beside a static tag. setTagTextView shows the tag and starts its Lottie animation. A posted
 * runnable then measures the tag's text width and indents only the first line of the content by
 * that many pixels, so the text wraps around the badge. hideTag runs the same posted path with a
 * zero indent. setTextViewSize stores the size that measureTagWidth reads, so it must run before
 * the posted measurement for the indent to match the tag's size.
 */
package com.baidu.searchbox.live.shopping.goods.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.SkinUtils

class ShoppingTagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var content: TextView? = null
    private var title: TextView? = null

    /**
     * Size in dp; 0 means unset, so measureTagWidth falls back to 13dp. Only positive values from
     * setTextViewSize replace it.
     */
    private var mCustomTextSize: Float = 0f

    private lateinit var mTagView: View
    private lateinit var mTagTexAnim: LottieAnimationView
    private lateinit var mTagText: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_shopping_goods_pop_tag_layout, this)
        mTagView = findViewById(R.id.liveshow_shopping_goods_pop_tag_view)
        mTagTexAnim = findViewById(R.id.liveshow_shopping_goods_pop_tag_anim)
        mTagText = findViewById(R.id.liveshow_shopping_goods_pop_tag_text)
        content = findViewById(R.id.liveshow_goods_base_content)
        title = findViewById(R.id.liveshow_auction_text_title)

        SkinUtils.setViewTextColor(content, R.color.liveshow_alc51)
    }

    /**
     * Removes the tag and resets the first-line indent to zero; a null contentStr leaves the
     * current content text as it is.
     */
    fun hideTag(contentStr: String?) {
        mTagView.visibility = View.GONE

        // The text is set on a later main-thread pass, not during this call.
        mTagView.post {
            val res = appendText(contentStr, 0)
            if (res != null) {
                content?.let { view ->
                    view.text = res
                }
            }
        }
    }

    /**
     * A null tag returns with nothing changed. This mode hides the content view and shows
     * contentStr in the bold title, so later calls that style content do not affect what is shown
     * here.
     */
    fun setTitleContent(tagStr: String?, contentStr: String?) {
        if (tagStr == null) {
            return
        }

        mTagView.visibility = VISIBLE
        mTagText.text = tagStr
        mTagText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mTagTexAnim.visibility = View.VISIBLE
        mTagTexAnim.setImageResource(R.drawable.liveshow_auction_period)

        content?.visibility = View.GONE

        title?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        title?.visibility = VISIBLE
        title?.text = contentStr
    }

    fun setTagTextView(tagStr: String?, contentStr: String?) {
        if (tagStr == null) {
            return
        }
        mTagView.visibility = VISIBLE
        mTagText.text = tagStr
        startTagAnim(mTagTexAnim)

        // The width is computed when the runnable runs, so it uses whatever mCustomTextSize holds
        // at that moment.
        mTagView.post {
            val width = measureTagWidth(tagStr)
            val res = appendText(contentStr, width)

            if (res != null) {
                content?.let { view ->
                    view.text = res
                }
            }
        }

    }

    // Indents the first line so the text starts after the tag view
    private fun appendText(content: String?, marginLength: Int): SpannableStringBuilder? {
        if (content == null) {
            return null
        }

        val ss = SpannableStringBuilder(content)
        // The first argument indents the first line in pixels and the second indents the rest, so
        // wrapped lines start at the left edge. A null content returns null and callers keep the
        // old text.
        val span = LeadingMarginSpan.Standard(marginLength, 0)
        ss.setSpan(span, 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return ss
    }

    private fun startTagAnim(lottieView: LottieAnimationView) {
        lottieView.visibility = VISIBLE
        // If getting the live context, loading the asset or playing throws, the animation view is
        // hidden rather than left blank.
        try {
            if (LiveSdkRuntime.getLiveContext().isNightMode) {
                lottieView.setAnimation("lottie/liveshow_goods_introduce_night_ing.json")
            } else {
                lottieView.setAnimation("lottie/liveshow_goods_introduce_ing.json")
            }
            lottieView.playAnimation()
        } catch (e: Exception) {
            lottieView.visibility = View.GONE
        }
    }

    private fun measureTagWidth(tag: String?): Int {
        val paint = Paint()
        if (mCustomTextSize > 0.0f) {
            paint.textSize = DeviceUtil.ScreenInfo.dp2px(
                context, mCustomTextSize
            ).toFloat()
        } else {
            paint.textSize = DeviceUtil.ScreenInfo.dp2px(
                context,
                13f
            ).toFloat()
        }
        // Returns the text width plus 20dp of padding. For example, a 40px tag on a density-2
        // screen gives 40 + 40 = 80px.
        return (paint.measureText(tag) + DeviceUtil.ScreenInfo.dp2px(
            context,
            20f
        )).toInt()
    }

    fun setLineSpacingExtra(size: Float) {
        // Non-positive values are ignored. The size is an extra amount added with a multiplier of
        // 1, and only the content view is affected.
        if (size > 0) {
            content?.let {
                it.setLineSpacing(size, 1f)
            }
        }
    }

    fun setTagTextViewLineModel(maxLine: Int) {
        content?.let {
            it.maxLines = maxLine
        }
    }

    fun setTypeface(tf: Typeface) {
        mTagText.typeface = tf
        content?.let {
            it.typeface = tf
        }
    }

    fun setTextViewSize(size: Float) {
        // Non-positive sizes are ignored. A valid size is applied in dip to both the content and
        // the tag text and kept for the next tag measurement.
        if (size > 0.0f) {
            mCustomTextSize = size
            content?.let { view ->
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
            }
            mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
        }
    }
}
