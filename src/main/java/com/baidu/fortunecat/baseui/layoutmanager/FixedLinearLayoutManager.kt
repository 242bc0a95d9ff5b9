package com.baidu.fortunecat.baseui.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The lists' linear layout manager (the list pages and search results). */
open class FixedLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout)
