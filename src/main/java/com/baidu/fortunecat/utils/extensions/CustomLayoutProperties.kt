/*
 * Write-only margin properties on MarginLayoutParams that set several sides at once, plus short
 * names for MATCH_PARENT and WRAP_CONTENT.
 */
package com.baidu.fortunecat.utils.extensions

import android.view.ViewGroup
import kotlin.DeprecationLevel

/**
 * description: 想改变布局Layout属性
 */

var ViewGroup.MarginLayoutParams.margin: Int
    /**
     * The ERROR-level deprecation rejects reads at compile time. If a read is reached anyway,
     * noGetter throws AnkoException.
     */
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) {
        // Assigning margin = 8 sets all four sides to 8, overwriting any earlier horizontal or
        // vertical values.
        leftMargin = v
        rightMargin = v
        topMargin = v
        bottomMargin = v
    }

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) {
        leftMargin = v
        rightMargin = v
    }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) {
        topMargin = v
        bottomMargin = v
    }

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT
