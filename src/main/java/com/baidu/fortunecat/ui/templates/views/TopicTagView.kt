/*
 * Shows a topic name as a small bordered pill with a leading icon, styled once at construction and
 * opening the topic's detail screen when tapped. A styleable flag picks the dark or light icon and
 * border colour, while the text colour is the same in both modes. Setting topicEntity updates both
 * the label and the id the click handler reads.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

class TopicTagView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TopicTagView)
        // Must be read before setupViews runs because the styling branches on it; a missing
        // attribute means light mode.
        darkMode = attributes.getBoolean(0, false)
        attributes.recycle()
        setupViews()
    }


    private val darkMode: Boolean

    var topicEntity: TopicEntity? = null
        set(value) {
            field = value
            text = value?.name
        }

    private fun setupViews() {

        val icon: Drawable
        val borderColor: Int
        if (darkMode) {
            icon = resources.getDrawable(R.mipmap.ic_topic_tag_icon_dark)
            borderColor = resources.getColor(R.color.color_CCAA8B)
        } else {
            icon = resources.getDrawable(R.mipmap.ic_topic_tag_icon)
            borderColor = resources.getColor(R.color.color_C9B273)
        }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        compoundDrawablePadding = 2.dp2px()

        val bg = GradientDrawable().apply {
            setStroke(1.dp2px(), borderColor)
            // 9dp is just over half the forced 17dp height, so the short ends come out fully
            // round.
            cornerRadius = 9.dp2px().toFloat()
        }
        background = bg
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        textColor = resources.getColor(R.color.color_C9B273, null)
        gravity = Gravity.CENTER
        setPadding(6.dp2px(), 0, 6.dp2px(), 0)
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Taps do nothing until an entity with a non-null topicId is set.
                topicEntity?.topicId?.let {
                    context?.apply {
                        startTopicDetailActivity(this, it)
                    }
                }

            }
        })
    }

    /**
     * The height is always exactly 17dp whatever the parent asks; the width spec passes through
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(17.dp2px(), MeasureSpec.EXACTLY))
    }
}
