/*
 * Base frame layout that inflates the given layout into itself at construction, before any
 * subclass init block runs, and offers formatted resource strings.
 */
package com.baidu.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

abstract class AbsFrameLayoutView constructor(
    @LayoutRes layout: Int,
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(layout, this, true)
    }

    fun getString(@StringRes id: Int, vararg args: Any): String {
        return resources.getString(id, *args)
    }
}
