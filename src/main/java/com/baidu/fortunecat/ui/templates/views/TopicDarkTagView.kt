/*
 * Shows a topic's name as a compact, rounded, single-line pill with a leading hashtag icon, and
 * tapping it opens that topic's detail screen. setupViews fixes the look once at construction.
 * topicEntity supplies both the text and the id that is read at click time. solidBackgroundColor
 * swaps the fill, and onMeasure pins the height whatever the layout asks for.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.singleLine
import com.baidu.fortunecat.utils.extensions.textColor

open class TopicDarkTagView : AppCompatTextView {

    var topicEntity: TopicEntity? = null
        set(value) {
            field = value
            text = value?.name
        }

    /**
     * This initialiser runs before the constructor body, so setupViews can already read it.
     * Assigning it later builds a new rounded drawable instead of recolouring the existing one.
     */
    var solidBackgroundColor: Int = resources.getColor(R.color.color_302A27)
        set(value) {
            field = value
            GradientDrawable().apply {
                cornerRadius = 9.dp2px().toFloat()
                setColor(value)
                background = this
            }
        }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_hash_tag_golden_circle), null, null, null)
        compoundDrawablePadding = 3.dp2px()
        includeFontPadding = false

        GradientDrawable().apply {
            cornerRadius = 9.dp2px().toFloat()
            setColor(solidBackgroundColor)
            background = this
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f) // sp
        ellipsize = TextUtils.TruncateAt.END
        textColor = resources.getColor(R.color.color_C9A687, null)
        gravity = Gravity.CENTER
        singleLine = true
        // There is less padding on the left, beside the icon, than on the right, after the text.
        setPadding(3.dp2px(), 0, 6.dp2px(), 0)

        //点击topic跳转
        setOnClickListener {
            // A tap does nothing until a topic with a non-null id is set. The id is read on every
            // tap, so later changes to topicEntity take effect.
            topicEntity?.topicId?.let { id ->
                context?.let { context ->
                    startTopicDetailActivity(context, id)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always exactly 17dp, and only the width spec is passed through, so
        // wrap_content or match_parent heights are overridden.
        val wrapHeight = 17.dp2px()
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(wrapHeight, View.MeasureSpec.EXACTLY))
    }
}
