package com.baidu.fortunecat.baseui.adapter

/**
 * A RecyclerAdapter whose inner items are the given list (read live, so changes to a mutable
 * list show after a notify).
 */
abstract class GenericRecyclerAdapter<T>(var mDataList: List<T>) : RecyclerAdapter() {

    override fun getInnerItemCount(): Int = mDataList.size
}
