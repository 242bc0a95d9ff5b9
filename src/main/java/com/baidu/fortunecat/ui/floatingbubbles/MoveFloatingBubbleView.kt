/*
 * A vertically draggable floating bubble that inflates a layout holding an image and a close
 * button. Its touch dispatch moves the whole view up or down, kept between a band below the top
 * bar and its laid-out top. The distance measured at release decides whether a tap on the image
 * reaches its click listener, so a drag is not treated as a tap.
 */
package com.baidu.fortunecat.ui.floatingbubbles

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.searchbox.util.getTopBarHeight
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File
import kotlin.math.abs

class MoveFloatingBubbleView : FrameLayout {

    var moveFloatingBubbleView: SimpleDraweeView? = null
    /**
     * downY follows the latest pointer position, so each move applies only the step since the
     * previous event; originDownY stays at the press point for the tap test at release.
     */
    private var downY = 0f
    private var originDownY = 0f
    private val marginTopBar by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelOffset(R.dimen.dimens_15dp)
    }
    private var scaledTouchSlop = 0
    var isMove = false
    /**
     * Shows or hides only the inner LinearLayout, not this view, and uses GONE so it takes no
     * space when hidden.
     */
    var floatingBubbleViewVisible = false
        set(value) {
            (findViewById<LinearLayout>(R.id.ll_move_floating_bubble)).visibility =
                if (value) View.VISIBLE else View.GONE
            field = value
        }
    var onClickFloatingCloseViewListener: (() -> Unit)? = null
    var onClickFloatingImageViewListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.main_move_floating_bubbles_layout, this)
        moveFloatingBubbleView = findViewById(R.id.iv_move_floating_bubble_view)
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        findViewById<FCImageView>(R.id.iv_move_floating_bubble_close)?.setOnClickListener {
            onClickFloatingCloseViewListener?.invoke()
        }

        findViewById<SimpleDraweeView>(R.id.iv_move_floating_bubble_view)
            ?.setOnClickListener {
                // 手指移动不触发点击事件
                if (!isMove) {
                    onClickFloatingImageViewListener?.invoke()
                }
            }
    }

    /**
     * Updates position and isMove before passing the event to children, so the image's click
     * handling at release sees the current isMove.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                originDownY = ev.rawY
            }

            MotionEvent.ACTION_UP -> {
                // With a slop of 24 px, pressing at rawY 500 and releasing at 510 gives 10, so
                // isMove is false and the click goes through.
                isMove = (abs(ev.rawY - originDownY) > scaledTouchSlop)
            }

            MotionEvent.ACTION_MOVE -> {
                // From downY 500 to rawY 520 the view moves 20 px down.
                val deltaY = ev.rawY - downY

                y += deltaY

                // The view can never sit below its laid-out top or above the top bar height plus
                // the margin.
                if (y > top) {
                    y = top.toFloat()
                } else if (y <= getTopBarHeight() + marginTopBar) {
                    y = (getTopBarHeight() + marginTopBar).toFloat()
                }

                downY = ev.rawY
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setFloatingImageURI(imageURI: String) {
        // An empty path keeps whatever image is already shown; otherwise the string is read as a
        // local file path.
        if (imageURI.isNotEmpty()) {
            moveFloatingBubbleView?.controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(imageURI)))
                .setAutoPlayAnimations(true)
                .build()
        }
    }

}
