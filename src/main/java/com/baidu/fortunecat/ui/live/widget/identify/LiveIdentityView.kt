/*
 * Shows a live status badge inflated from a layout in init. setIdentifyLiving switches its label
 * between an identifying-live text and a plain live text and records the choice for
 * isIdentifyLiving. The bgLL background is set after every measure pass.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px

class LiveIdentityView: LinearLayout {

    private var isIdentifyLiving = false

    fun isIdentifyLiving(): Boolean = isIdentifyLiving

    /**
     * The flag is stored even when the identityTv child is missing; only the label update is
     * skipped then.
     */
    fun setIdentifyLiving(value: Boolean) {
        this.isIdentifyLiving = value
        findViewById<TextView?>(R.id.identityTv)?.apply {
            if (value) {
                text = this@LiveIdentityView.resources.getString(R.string.in_identify_living)
            }else{
                text = this@LiveIdentityView.resources.getString(R.string.in_living)
            }
        }
    }

    private fun getRoundBgByColor(colorVal: Int): ShapeDrawable {
        // measuredHeight is 0 before the first measure pass, leaving only the 2 dp term; for a 40
        // px tall child each corner radius is 20 px plus 2 dp.
        val h = findViewById<RelativeLayout>(R.id.bgLL).measuredHeight
        val r = h / 2f + 2.dp2px()
        // Eight values give the x and y radius of each of the four corners, all equal here.
        val radius = floatArrayOf(r, r, r, r, r, r, r, r)
        val roundRectShape = RoundRectShape(radius, null, null)
        val shapeDrawable = ShapeDrawable(roundRectShape)
        shapeDrawable.paint.color = colorVal
        return shapeDrawable
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.live_identity, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * 设置背景图
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findViewById<RelativeLayout>(R.id.bgLL)?.apply {
            background = this@LiveIdentityView.context?.resources?.getDrawable(R.drawable.anchor_live_avatar_ing_text_bg)
        }
    }
}
