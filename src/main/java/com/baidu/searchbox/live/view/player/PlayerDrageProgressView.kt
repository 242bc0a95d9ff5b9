/*
 * Shows a vertical, centered overlay for drag seeking: an icon, a "current/total" time line and a
 * progress tip view, stacked top to bottom. updateByData stores the total duration from the video
 * info. setProgress picks the icon by seek direction, passes the progress value to progressView
 * and writes the time line using the stored duration. The three children are lazy but are all
 * created in init, where they are added.
 */
package com.baidu.searchbox.live.view.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.data.pojo.LiveReplyVideoInfo
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveMathUtils
import com.baidu.searchbox.live.utils.LiveUIUtils

@SuppressLint("AppCompatCustomView")
class PlayerDrageProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The second setImageResource replaces the first, so the icon starts as kuaitui until
     * setProgress picks one.
     */
    val iconView: ImageView by lazy {
        ImageView(context).apply {

            setImageResource(R.drawable.bba_live_ic_kuaijin)

            setImageResource(R.drawable.bba_live_ic_kuaitui)


        }
    }

    val progressTextView: TextView by lazy {
        TextView(context)
    }

    val progressView: PlayerProgressTipView by lazy {
        PlayerProgressTipView(context).apply {
            iconDrawable = null
            setBackgroundResource(R.drawable.liveshow_player_percent_empty_bg)
        }
    }

    /**
     * This is the total shown after the slash. It is 0 after init, and updateByData may set it to
     * null.
     */
    var duration: Int? = null

    init {


        orientation = VERTICAL

        gravity = Gravity.CENTER

        setBackgroundResource(R.drawable.liveshow_player_drag_percent_bg)

        // The addView order (icon, text, progress view) sets the top-to-bottom stacking.
        var imageLp = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        imageLp.gravity = Gravity.CENTER_HORIZONTAL

        // The top margins step down from 15dp above the icon to 10dp above the text and 0dp above
        // the progress view.
        imageLp.topMargin = LiveUIUtils.dp2px(15f)

        addView(iconView, imageLp)


        var textLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        textLp.gravity = Gravity.CENTER_HORIZONTAL

        textLp.topMargin = LiveUIUtils.dp2px(10f)

        addView(progressTextView, textLp)


        var viewLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        viewLp.gravity = Gravity.CENTER_HORIZONTAL

        viewLp.topMargin = LiveUIUtils.dp2px(0f)

        addView(progressView, viewLp)

        // Starting at 0 lets setProgress show a total of 0 before any video data arrives.
        duration = 0
    }

    private fun convertIntToTime(pos: Int): String {
        val str = LiveMathUtils.getTextWithSecond(pos, true)
        return str
    }


    fun setProgress(progress: Float, currentPos: Int, seekPos: Int) {

        // A positive seekPos shows kuaijin, and zero or a negative value shows kuaitui. For
        // example, seekPos -5 gives kuaitui.
        if (seekPos > 0) {
            iconView.setImageResource(R.drawable.bba_live_ic_kuaijin)
        } else {
            iconView.setImageResource(R.drawable.bba_live_ic_kuaitui)
        }

        progressView.setProgress(progress)

        // Each position is formatted on its own and the two are joined with "/", so the line reads
        // current time, slash, total time.
        var timeText = convertIntToTime(currentPos)
        // A null duration, left by updateByData, is shown as 0.
        timeText += "/" + convertIntToTime(duration ?: 0)
        progressTextView.setText(timeText)

        // Asks for a redraw of the overlay after its children have changed.
        invalidate()

    }

    fun updateByData(liveReplyInfo: LiveReplyVideoInfo) {
        val videoInfoBean = liveReplyInfo.videoInfoBean
        // Becomes null when videoInfoBean or its duration is missing, and setProgress will then
        // show 0 until a later update sets a value. A duration that is not a whole number counts
        // as 0.
        duration = videoInfoBean?.duration?.let { it.toIntOrNull() ?: 0 }
    }
}
