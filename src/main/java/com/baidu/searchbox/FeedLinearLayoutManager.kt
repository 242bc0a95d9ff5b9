package com.baidu.searchbox

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The feed list's layout manager (a vertical or horizontal list). */
class FeedLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout)
