/*
 * An image view that shows a PlayDrawable over a fixed background resource and is always measured
 * as a square of one fixed size. Callers either set the drawable's icon state directly or ask it
 * to toggle, and both calls reach the same drawable that is created with the view.
 */
package com.baidu.searchbox.live.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils

@SuppressLint("AppCompatCustomView")
class VideoControlBtn @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attributeSet, defStyleAttr) {


    private var playDrawable: PlayDrawable? = PlayDrawable()

    init {
        setImageDrawable(playDrawable)
        setBackgroundResource(R.drawable.liveshow_player_playbtn_bg)
        setIconState(PlayDrawable.IconState.PLAY_STATE)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = LiveUIUtils.dp2px(42f)
        // This replaces whatever super measured, so the parent's measure specs and layout params
        // never change the button's size.
        setMeasuredDimension(size, size)
    }

    fun setIconState(state: PlayDrawable.IconState) {
        playDrawable?.setIconState(state)
    }

    fun switchIconState() {
        playDrawable?.toggle(false)
    }

}
