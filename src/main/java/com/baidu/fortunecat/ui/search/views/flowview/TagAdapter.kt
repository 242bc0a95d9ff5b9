package com.baidu.fortunecat.ui.search.views.flowview

import android.view.View

/** The tags of a [TagFlowLayout]: one view per item of [datas]. */
abstract class TagAdapter<T>(private val datas: List<T>?) {

    internal var onDataChanged: (() -> Unit)? = null

    open fun getCount(): Int = datas?.size ?: 0

    open fun getItem(position: Int): T? = datas?.getOrNull(position)

    abstract fun getView(parent: FlowLayout?, position: Int, t: T?): View?

    /** The items changed: the layout makes its tags again. */
    fun notifyDataChanged() {
        onDataChanged?.invoke()
    }
}
