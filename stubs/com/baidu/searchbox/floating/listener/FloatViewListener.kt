// Stand-in for the floating window SDK's listener (com.baidu.searchbox.floating.listener): the floating view was created,
// shown, hidden, clicked, rescaled or dismissed.
package com.baidu.searchbox.floating.listener

import android.graphics.Point
import android.view.View
import com.baidu.searchbox.floating.config.ScaleMode

interface FloatViewListener {
    fun onViewCreate(isCreate: Boolean, view: View?, scale: ScaleMode, position: Point)

    fun onViewShow(view: View)

    fun onViewHide(view: View)

    fun onClick(view: View)

    fun onClick(view: View, scale: ScaleMode, position: Point)

    fun onScale(isEnLager: Boolean, scale: ScaleMode, position: Point)

    fun onViewDismiss(view: View, scale: ScaleMode, position: Point)
}
