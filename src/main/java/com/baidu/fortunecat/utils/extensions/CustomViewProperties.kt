/*
 * Extension properties on TextView, View and ImageView let callers assign view attributes with
 * property syntax, and each setter only forwards the value to the matching view method. The
 * getters are marked deprecated at ERROR level, so reading these properties from Kotlin fails to
 * compile, and the getter bodies only call noGetter(). backgroundDrawable is the one property here
 * that can also be read. opaque is a plain read-only colour helper.
 */
package com.baidu.fortunecat.utils.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.DeprecationLevel

/**
 * Write-only view properties (`view.textColor = ...`). Their setters are also called in the
 * function form, see CustomViewSetters.kt.
 */

var TextView.textColor: Int
    /**
     * The ERROR level turns a read such as val c = view.textColor into a compile error, while
     * assignment still works.
     */
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setTextColor(v)

/**
 * The value is a string resource id handed to setText(Int), not a number to be shown as text.
 */
var TextView.textResource: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setText(v)

var TextView.singleLine: Boolean
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setSingleLine(v)

var View.backgroundColor: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setBackgroundColor(v)

/**
 * The id is resolved to a colour through ContextCompat.getColor with the view's own context, so an
 * unknown id throws Resources.NotFoundException at assignment.
 */
var View.backgroundColorResource: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(colorId) = setBackgroundColor(ContextCompat.getColor(context, colorId))

/**
 * Takes a drawable or colour resource id, unlike backgroundColor, which takes a colour value.
 */
var View.backgroundResource: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setBackgroundResource(v)

/**
 * Readable because it maps straight onto View.background; assigning null removes the background.
 */
var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }

/** All four paddings at once. */
var View.padding: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setPadding(v, v, v, v)

var ImageView.imageResource: Int
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setImageResource(v)

var ImageView.imageBitmap: Bitmap?
    @Deprecated(message = "Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setImageBitmap(v)

/** The colour with full alpha: 0xB9B1A7.opaque is 0xFFB9B1A7. */
val Int.opaque: Int
    get() = this or 0xff000000.toInt()
