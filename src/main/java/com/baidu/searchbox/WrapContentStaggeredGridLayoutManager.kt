package com.baidu.searchbox

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The staggered grid of the detail pages' recommendations. */
class WrapContentStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
        StaggeredGridLayoutManager(spanCount, orientation)
