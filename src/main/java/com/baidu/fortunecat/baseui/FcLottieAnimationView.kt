package com.baidu.fortunecat.baseui

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.baidu.fortunecat.utils.extensions.initRenderMode

/**
 * The app's Lottie view: software rendering where the device needs it (initRenderMode).
 */
open class FcLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        initRenderMode()
    }
}
