/*
 * Shows the refresh result tip: the init block inflates feed_result_view into this frame, and the
 * setters look up its two TextViews on every write, so a missing id is silently skipped.
 */
package com.baidu.searchbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortunecat.feed.R

class RealResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var showText: String? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_tips_normal)?.text = value
        }

    var updateCount: Int = 0
        set(value) {
            field = value
            // Zero swaps in the empty-result tip. Otherwise the normal tip gets the count
            // formatted into its string, so 5 fills the string's placeholder with 5 and overwrites
            // any showText.
            if (value == 0) {
                findViewById<TextView>(R.id.tv_tips_normal)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips_empty)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips_empty)?.text = resources.getString(R.string.feed_header_refersh_empty_result)
            } else {
                findViewById<TextView>(R.id.tv_tips_empty)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips_normal)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips_normal)?.text = resources.getString(R.string.feed_header_refersh_result, value)
            }
        }

    init {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.feed_result_view, this)
    }
}
