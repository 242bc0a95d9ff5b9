/*
 * Row holding a fixed description text, set once at creation; binding never changes it.
 */
package com.baidu.fortunecat.ui.publisher.draft.holder

import android.view.View
import android.widget.TextView

import com.baidu.fortunecat.R

class DraftDescribeHolder(itemView: View) : DraftBaseHolder(itemView) {

    init {
        (itemView as TextView).setText(R.string.ugc_draft_list_holder_des)
    }

}
