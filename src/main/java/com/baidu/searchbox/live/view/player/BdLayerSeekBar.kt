package com.baidu.searchbox.live.view.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.player.interfaces.IVideoSeekBarListener
import com.baidu.searchbox.video.videoplayer.ui.full.BdThumbSeekBar

/**
 * 回放播放层的进度条: 当前时间、可拖动的进度条、总时长 (单位秒); 拖动事件交给 seekBarHolderListener。
 */
class BdLayerSeekBar(context: Context) : LinearLayout(context), BdThumbSeekBar.OnBdSeekBarChangeListener {

    var seekBarHolderListener: IVideoSeekBarListener? = null

    private val positionView = timeView()
    private val seekBar = BdThumbSeekBar(context)
    private val durationView = timeView()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(positionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(0, LiveUIUtils.dp2px(20f), 1f))
        addView(durationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(this)
        reset()
    }

    private fun timeView() = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 11f
        val padding = LiveUIUtils.dp2px(7f)
        setPadding(padding, 0, padding, 0)
    }

    /** 位置、时长、已缓冲的位置, 单位秒。 */
    fun syncPos(position: Int, duration: Int, buffer: Int) {
        seekBar.setMax(duration)
        seekBar.setProgress(position)
        seekBar.setBufferingProgress(buffer)
        positionView.text = DateTimeUtils.secToTime(position)
        durationView.text = DateTimeUtils.secToTime(duration)
    }

    /** 回到初始状态: 进度、缓冲与时间都为 0。 */
    fun reset() {
        syncPos(0, 0, 0)
    }

    override fun onProgressChanged(seekBar: BdThumbSeekBar, progress: Int, fromUser: Boolean) {
        positionView.text = DateTimeUtils.secToTime(progress)
        seekBarHolderListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: BdThumbSeekBar) {
        seekBarHolderListener?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: BdThumbSeekBar) {
        seekBarHolderListener?.onStopTrackingTouch(seekBar)
    }
}
