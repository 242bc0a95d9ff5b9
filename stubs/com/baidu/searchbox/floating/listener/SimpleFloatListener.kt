// Stand-in for the floating window SDK's empty listener (com.baidu.searchbox.floating.listener): override what you need.
package com.baidu.searchbox.floating.listener

import android.graphics.Point
import android.view.View
import com.baidu.searchbox.floating.config.ScaleMode

open class SimpleFloatListener : FloatViewListener {
    override fun onViewCreate(isCreate: Boolean, view: View?, scale: ScaleMode, position: Point) {}

    override fun onViewShow(view: View) {}

    override fun onViewHide(view: View) {}

    override fun onClick(view: View) {}

    override fun onClick(view: View, scale: ScaleMode, position: Point) {}

    override fun onScale(isEnLager: Boolean, scale: ScaleMode, position: Point) {}

    override fun onViewDismiss(view: View, scale: ScaleMode, position: Point) {}
}
