package com.baidu.lemon.live.utils

import android.graphics.Bitmap
import com.baidu.fortunecat.ui.utils.blur as blurWith
import com.baidu.searchbox.common.runtime.AppRuntime

/** The bitmap blurred by [radius], as the app blurs its pictures. */
fun Bitmap.blur(radius: Float): Bitmap = blurWith(AppRuntime.getAppContext(), radius)
