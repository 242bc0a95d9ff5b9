package com.baidu.searchbox.live.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * The exclusive consult list's panel: a focusable popup that a touch outside dismisses.
 */
class ExclusiveConsultPopupWindow(context: Context) : LivePopupWindow(context) {
    init {
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
