/*
 * Draws a pill-shaped on/off switch: a rounded track filled with a state colour and a round knob
 * at the right end when on and the left end when off. Setting isEnable recolours the track,
 * updates the accessibility description and requests a redraw. onDraw recomputes all geometry from
 * the measured size on each pass.
 */
package com.baidu.fortunecat.ui.my.setting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dip2px

class SettingsSwitchButton : View {

    private val edge = dip2px(1.5f)

    var isEnable = true
        set(value) {
            val switchColorId = if (value) {
                R.color.settings_item_on_switch_color
            } else {
                R.color.settings_item_off_switch_color
            }
            val switchColor = resources.getColor(switchColorId)
            roundRectPaint.color = switchColor
            // The redraw runs later, after field is assigned below, so onDraw sees the new state.
            invalidate()
            contentDescription = if (value) {
                "开关已打开"
            } else {
                "开关已关闭"
            }
            field = value
        }

    private var roundRectPaint = Paint()
    private var roundRect = RectF()
    private var circlePaint = Paint()

    constructor(context: Context?) : super(context) {
        roundRectPaint.color = resources.getColor(R.color.settings_item_off_switch_color)
        roundRectPaint.isAntiAlias = true
        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.color_37312C)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        roundRectPaint.color = resources.getColor(R.color.settings_item_off_switch_color)
        roundRectPaint.isAntiAlias = true
        circlePaint.isAntiAlias = true
        circlePaint.color = resources.getColor(R.color.color_37312C)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        roundRect.top = 0f
        roundRect.left = 0f
        roundRect.right = measuredWidth.toFloat()
        roundRect.bottom = measuredHeight.toFloat()
        // This is integer division, so a 31 px height gives a corner radius of 15 and the track
        // ends stay semicircular.
        val radius = measuredHeight / 2
        canvas?.drawRoundRect(roundRect,radius.toFloat(), radius.toFloat(), roundRectPaint)
        // With height 30, width 50 and edge 3 px, the knob radius is 12. It sits at cy 15, with cx
        // 35 when on or 15 when off, leaving an edge-wide rim of track around it.
        val circleRadius = (measuredHeight - 2 * edge) / 2
        val cx = if (isEnable) {
            measuredWidth - edge - circleRadius
        } else {
            0 + edge + circleRadius
        }
        val cy = 0 + edge + circleRadius
        canvas?.drawCircle(cx, cy, circleRadius, circlePaint)
    }

}
