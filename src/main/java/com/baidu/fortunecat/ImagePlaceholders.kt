package com.baidu.fortunecat

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/** Shown while a network image loads on light pages; a new drawable for each view. */
val COMMON_IMAGE_PLACEHOLDER_DRAWABLE: Drawable
    get() = ColorDrawable(Color.parseColor("#F5F5F5"))

/** Shown while a network image loads on dark pages; a new drawable for each view. */
val DARK_IMAGE_PLACEHOLDER_DRAWABLE: Drawable
    get() = ColorDrawable(Color.parseColor("#333333"))

