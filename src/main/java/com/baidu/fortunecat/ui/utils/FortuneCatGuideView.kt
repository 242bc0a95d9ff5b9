/*
 * Inflates video_detail_guide_layout into itself on construction. It exposes setters that restyle
 * the inflated parts: the icon image and size, the guide text and the background of
 * ll_video_guide. Each setter looks up its child by id on every call, and does nothing when the id
 * is not found.
 */
package com.baidu.fortunecat.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView

class FortuneCatGuideView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        // Passing this as the root attaches the layout's contents as children of this
        // LinearLayout.
        inflate(context, R.layout.video_detail_guide_layout, this)
    }

    fun setGuideIcon(@DrawableRes drawableId: Int) {
        findViewById<FCImageView>(R.id.guide_icon)?.let {
            it.setImageResource(drawableId)
        }
    }

    /**
     * Values are raw layout-param sizes in pixels, or MATCH_PARENT and WRAP_CONTENT. Reassigning
     * the params requests a new layout.
     */
    fun setGuideLayout(width: Int, height: Int) {
        val iconLP = findViewById<FCImageView>(R.id.guide_icon)?.layoutParams
        iconLP?.width = width
        iconLP?.height = height
        findViewById<FCImageView>(R.id.guide_icon)?.layoutParams = iconLP
    }

    fun setGuideText(guideText: String?) {
        findViewById<TextView>(R.id.guide_text)?.let {
            it.text = guideText
        }
    }

    /**
     * Takes a color int, not a resource id.
     */
    fun setGuideViewBackGround(backGroundColor: Int) {
        findViewById<LinearLayout>(R.id.ll_video_guide)?.let {
            it.setBackgroundColor(backGroundColor)
        }
    }
}
