/*
 * Shows the room title in a large shadowed auto-fit text view at the top of the screen. The title
 * is refreshed from `LiveState` on resource load and orientation change, and cleared on detach.
 * Construction inflates the layout, styles the text, and prepares a 26sp measuring paint and a
 * one-line width limit. The title only makes the view visible. Full horizontal screen and a
 * missing title leave the visibility and text as they were.
 */
package com.baidu.searchbox.live.newmedia.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.AutofitTextView

class LiveNewMediaTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    private var containerView: View? = null
    private var bigTitleView: AutofitTextView? = null
    /**
     * A copy of the title view's paint, so its text size can be changed for measuring without
     * altering the view.
     */
    private var measurePaint: TextPaint? = null
    private var bigTitleOneLineMaxWidth = 0


    init {
        containerView = LayoutInflater.from(context)
            .inflate(R.layout.liveshow_new_media_topbar_big_title_layout, this, true)
        bigTitleView = containerView?.findViewById(com.baidu.searchbox.live.business.R.id.liveshow_new_media_big_title)
        // Shadow radius 4, no horizontal offset, 1dp downward offset, using the color resource
        // `liveshow_black_transparent50`.
        bigTitleView?.setShadowLayer(4f, 0f, LiveUIUtils.dp2px(1f).toFloat(),
            ContextCompat.getColor(
                context,
                com.baidu.searchbox.live.business.R.color.liveshow_black_transparent50
            ));
        // Extra spacing 0 with multiplier 1.0 keeps the font's default line height.
        bigTitleView?.setLineSpacing(0f, 1.0f);
        measurePaint = TextPaint(bigTitleView?.getPaint())
        measurePaint?.setTextSize(sp2px(context, 26f));
        // Screen display width less 30dp; for example, a 1080px screen at density 3 gives 1080 -
        // 90 = 990.
        bigTitleOneLineMaxWidth =
            DeviceUtil.ScreenInfo.getDisplayWidth(context) - LiveUIUtils.dp2px(30f);
    }

    /**
     * Uses `scaledDensity`, which includes the user's font scale, then adds 0.5. For example, 26sp
     * at `scaledDensity` 3.0 returns 78.5f.
     */
    private fun sp2px(context: Context, spValue: Float): Float {
        val fontScale = context.getResources().getDisplayMetrics().scaledDensity
        return spValue * fontScale + 0.5f
    }

    private fun updateNoVFullTextRes(title: String) {
        bigTitleView?.setText(title)

    }

    /**
     * Returns without any change when there is no title, so an earlier title and visibility stay
     * in place.
     */
    private fun updateVisibleStatus(state: LiveState?) {
        val title: String? = state?.liveBean?.liveRoomDetailInfo?.title
        if (title == null) {
            return
        }
        // In full horizontal screen the view is not hidden here. It keeps whatever visibility it
        // already had.
        if (state?.screen == Screen.HFull) {
            return
        }
        this.setVisibility(VISIBLE)
        updateNoVFullTextRes(title)
    }

    /**
     * Empties the text and hides the view. Detach calls it, and it is public so other code can
     * reset the title as well.
     */
    fun clearData() {
        bigTitleView?.setText("")
        this.setVisibility(GONE)
    }

    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                updateVisibleStatus(state)
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.Orientation -> {
                updateVisibleStatus(state)
            }
            else -> {
            }
        }
    }
}
