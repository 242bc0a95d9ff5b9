/*
 * Builds one message-list row with an icon, title, unread badge and optional arrow. Both
 * constructors inflate the layout first, and after that each property setter pushes its value into
 * the child view found by id and keeps it in the backing field. Initial property values never
 * reach the views, because Kotlin property initializers bypass the setters.
 */
package com.baidu.fortunecat.ui.message.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView

class MessageNormalItemView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    var leftIcon: Drawable? = null
        set(icon) {
            // A null icon is only stored, and the image and its visibility stay as they were.
            icon?.let {
                findViewById<ImageView>(R.id.item_icon).setImageDrawable(icon)
                findViewById<FCImageView>(R.id.item_icon).visibility = View.VISIBLE
            }
            field = icon
        }

    var title: String? = null
        set(title) {
            findViewById<TextView>(R.id.item_title).text = title
            field = title
        }

    var tips: Int? = null
        set(tips) {
            // A count of 0 hides the badge but keeps its space. Above 99 it shows "99 +" (150
            // gives "99 +"), otherwise the number itself (7 gives "7"). Null fails at the non-null
            // assertion.
            if (tips == 0) {
                findViewById<TextView>(R.id.item_tips).visibility = View.INVISIBLE
            } else {
                if (99 < tips!!) {
                    findViewById<TextView>(R.id.item_tips).text = "99 +"
                } else {
                    findViewById<TextView>(R.id.item_tips).text = tips.toString()
                }
                findViewById<TextView>(R.id.item_tips).visibility = View.VISIBLE
            }
            field = tips
        }

    var showArrow: Boolean = true
        set(showArrow) {
            // Without the arrow, the description is pinned to the parent's end edge, and the
            // params are reassigned so the change is laid out. Params that are not
            // RelativeLayout.LayoutParams skip this step, but the arrow is still hidden below.
            if (!showArrow) {
                findViewById<TextView>(R.id.item_desc).layoutParams.also {
                    (it as? RelativeLayout.LayoutParams)?.let {
                        it.addRule(RelativeLayout.ALIGN_PARENT_END)
                        findViewById<TextView>(R.id.item_desc).layoutParams = it
                    }
                }
            } else {
                (findViewById<TextView>(R.id.item_desc).layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    findViewById<TextView>(R.id.item_desc).layoutParams = it
                }
            }
            findViewById<ImageView>(R.id.item_arrow).visibility = if (showArrow) View.VISIBLE else View.GONE
            field = showArrow
        }

    private fun setupView () {
        // Inflating with this view as root puts the layout's children under it, which every
        // setter's findViewById depends on.
        inflate(context, R.layout.message_normal_item_view, this)
    }
}
