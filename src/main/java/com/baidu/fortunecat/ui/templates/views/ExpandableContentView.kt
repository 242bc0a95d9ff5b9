/*
 * Shows text in a collapsible view with an expand button that appears only when the text needs it.
 * Setting text hands the full string to tv_content and then, in a posted task, collapses it and
 * picks the button's visibility. Tapping the button expands the text and hides the button.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.baidu.fortunecat.R

import kotlinx.android.synthetic.main.view_focus_expandable_content_view.view.*

/**
 * 可扩展的文本Content
 */
class ExpandableContentView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    var text: String? = null
        set(value) {
            // The same text while collapsed is skipped. The same text while expanded still
            // rebinds, which collapses it again.
            if (value == field && tv_content?.isExpanded == false) {
                return
            }
            field = value
            tv_content?.setFullString(value)
            // Deferred with post, so the collapse and the expand check run later on the UI thread
            // rather than inside the setter.
            post {
               tv_content?.isExpanded = false
               if (tv_content?.shouldShowExpandedTag() == true) {
                   btn_expand?.visibility = View.VISIBLE
               } else {
                   btn_expand?.visibility = View.GONE
               }
            }
        }

    private fun setupViews() {
        inflate(context, R.layout.view_focus_expandable_content_view, this)
        tv_content?.collapsedText = "  "
        btn_expand?.apply {
            setOnClickListener {
                tv_content?.isExpanded = true
                it?.visibility = View.GONE
            }
        }
    }
}
