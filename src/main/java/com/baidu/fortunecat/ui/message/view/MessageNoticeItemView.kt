/*
 * Builds one notice row with a title, description, unread badge and time, inflated into this
 * LinearLayout by both constructors. Each setter copies its value into the matching child view and
 * then stores it, so assigning a property is the only thing that changes the views.
 */
package com.baidu.fortunecat.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R

class MessageNoticeItemView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    var title: String? = null
        set(title) {
            findViewById<TextView>(R.id.item_title).text = title
            field = title
        }
    var desc: String? = null
        set(desc) {
            findViewById<TextView>(R.id.item_desc).text = desc
            field = desc
        }
    var tips: Int? = null
        set(tips) {
            // Same badge rule as the normal row: 0 hides it but keeps its space, 100 shows "99 +",
            // 42 shows "42", and null throws at the assertion.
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
    var time: String? = null
        set(time) {
            findViewById<TextView>(R.id.item_time).text = time
            field = time
        }

    private fun setupView () {
        inflate(context, R.layout.message_notice_item_view, this)
    }
}
