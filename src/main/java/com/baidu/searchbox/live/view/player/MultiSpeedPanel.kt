/*
 * Builds a vertical list of equal-height speed rows, one per entry in speedArray, and tracks which
 * row is selected. A tap on an unselected row clears the others, selects it and passes its Float
 * tag to clickListener.onItemClick. A tap on the row that is already selected calls
 * onItemClickCurspeed instead. selectedSpeed lets outside code move the selection by matching row
 * text, and render replaces the black background set at construction with a drawable chosen by
 * screen state.
 */
package com.baidu.searchbox.live.view.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

/**
 * Panel for choosing the playback speed.
 */
class MultiSpeedPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {

    var clickListener: SpeedClickListener? = null
    /**
     * The order here is the row order from top to bottom, and each value becomes both a row's tag
     * and its label.
     */
    private val speedArray = arrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    private val viewArray = ArrayList<View>()

    init {
        orientation = LinearLayout.VERTICAL
        for (speed in speedArray) {
            // A height of 0 with weight 1 splits the panel's height equally among the rows.
            val itemParam = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
            val view = LinearLayout.inflate(context, R.layout.liveshow_player_multispeed_panel, null) as TextView?
            view?.setOnClickListener(this)
            view?.tag = speed
            addView(view, itemParam)
            // %s on a Float uses its string form, so the labels read "0.75X", "1.0X", "1.25X",
            // "1.5X" and "2.0X".
            val speedText = String.format("%sX", speed)
            view?.text = speedText
            view?.isSelected = false
            // The 1.0 row starts selected, so the default speed is shown before any tap.
            if (speed == 1f) {
                view?.isSelected = true
            }
            // Only non-null rows go into viewArray, so the selection code never handles null.
            if (view != null) {
                viewArray.add(view)
            }
        }
        setBackgroundColor(Color.BLACK)
    }

    override fun onClick(v: View?) {

        // The selected state decides which callback runs, so tapping the current speed does not
        // report a speed change.
        if (v?.isSelected == true) {
            clickListener?.onItemClickCurspeed()
        } else {
            unselectAll()
            v?.isSelected = true

            // The tag was set to a Float at construction; the is-check smart-casts it for
            // onItemClick.
            val speed = v?.tag
            if (speed is Float) {
                clickListener?.onItemClick(speed)
            }
        }
    }

    fun selectedSpeed(speed: Float) {
        // This must use the same format as the labels. For example, 1.5f gives "1.5X" and selects
        // only that row, while a speed not in speedArray leaves every row unselected.
        val speedText = String.format("%sX", speed)
        viewArray.forEach { view ->
            if (view is TextView) {
                view.isSelected = speedText == view.text
            }
        }
    }

    fun unselectAll() {
        for (view in viewArray) {
            view.isSelected = false
        }
    }

    override fun render(state: LiveState) {
        // HFull gets the big background and every other screen gets the small one.
        if (state.screen is Screen.HFull) {
            setBackgroundResource(R.drawable.liveshow_player_speed_bg_big)
        } else {
            setBackgroundResource(R.drawable.liveshow_player_speed_bg_small)
        }
    }

    interface SpeedClickListener {
        fun onItemClick(speed: Float)
        fun onItemClickCurspeed()
    }
}
