package com.baidu.fortunecat.utils

import android.graphics.drawable.Drawable

/** The image span centred on the text line, as the live room's (topic icons in the feed). */
class VerticalImageSpan(drawable: Drawable) :
        com.baidu.searchbox.live.consult.paylink.views.VerticalImageSpan(drawable)
