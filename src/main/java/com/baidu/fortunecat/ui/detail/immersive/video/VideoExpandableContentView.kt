/*
 * Collapsible text block with expand and fold buttons, inflated from a layout. Setting text loads
 * the full string into the text view. A posted task then collapses it and shows the expand button
 * only if the text view reports it needs one. expand and fold switch the text state, the bottom
 * margin (30dp expanded, 0 folded) and which button is visible. They also report the new state
 * through the callback; setting text does not.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.CollapsibleTextView
import com.baidu.fortunecat.utils.extensions.dp2px

class VideoExpandableContentView : FrameLayout {

    // 是否已展开正文
    private var isExpanded = false
    /**
     * Gets true after expand and false after fold, whether the call came from a button or from
     * code.
     */
    var onExpandableContentViewCallback: ((isExpanded: Boolean) -> Unit)? = null

    var text: String? = null
        set(value) {
            field = value
            findViewById<CollapsibleTextView>(R.id.tv_content)?.setFullString(value)
            // Deferred to the view's message queue, so the collapse and the expand-button check
            // run after the setter returns, not inside it.
            post {
                findViewById<CollapsibleTextView>(R.id.tv_content)?.setExpanded(false)
                (findViewById<CollapsibleTextView>(R.id.tv_content)?.layoutParams as? LayoutParams)?.bottomMargin = dp2px(0)
                findViewById<TextView>(R.id.btn_fold)?.visibility = View.GONE
                // Expand button appears only when the text view reports it needs an expanded tag;
                // otherwise both buttons stay hidden.
                if (findViewById<CollapsibleTextView>(R.id.tv_content)?.shouldShowExpandedTag() == true) {
                    findViewById<TextView>(R.id.btn_expand)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.btn_expand)?.visibility = View.GONE
                }
            }
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_video_expandable_content_view, this)
        findViewById<CollapsibleTextView>(R.id.tv_content)?.setCollapsedText("  ")
        findViewById<TextView>(R.id.btn_expand)?.setOnClickListener {
            expand()
        }

        findViewById<TextView>(R.id.btn_fold)?.setOnClickListener {
            fold()
        }
    }

    fun expand() {
        findViewById<CollapsibleTextView>(R.id.tv_content)?.setExpanded(true)
        (findViewById<CollapsibleTextView>(R.id.tv_content)?.layoutParams as? LayoutParams)?.bottomMargin = dp2px(30)
        findViewById<TextView>(R.id.btn_expand)?.visibility = View.GONE
        findViewById<TextView>(R.id.btn_fold)?.visibility = View.VISIBLE
        onExpandableContentViewCallback?.invoke(true)
    }

    fun fold() {
        findViewById<CollapsibleTextView>(R.id.tv_content)?.setExpanded(false)
        (findViewById<CollapsibleTextView>(R.id.tv_content)?.layoutParams as? LayoutParams)?.bottomMargin = dp2px(0)
        findViewById<TextView>(R.id.btn_fold)?.visibility = View.GONE
        findViewById<TextView>(R.id.btn_expand)?.visibility = View.VISIBLE
        onExpandableContentViewCallback?.invoke(false)
    }

    fun isExpanded(): Boolean {
        // Read from the text view's own state; false if that view is missing.
        return findViewById<CollapsibleTextView>(R.id.tv_content)?.isExpanded ?: false
    }
}
