/*
 * Inflates a layout and shows a card's title in its content_title view. A null entity or title
 * sets null text, and a missing view is silently skipped.
 */
package com.baidu.fortunecat.ui.detail.imagetext.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.ForumCardEntity

class LongImageTextInfoTemp : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.long_imagetext_detail_info_temp_layout, this)
    }

    fun setData(entity: ForumCardEntity?) {
        findViewById<TextView>(R.id.content_title)?.text = entity?.title
    }

}
