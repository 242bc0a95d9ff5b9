/*
 * Adds a player overlay that holds a play button, a seek bar and a mute button in a
 * RelativeLayout, and shows or hides them when the container is tapped. setupComponent creates the
 * components and keeps references to them. layoutComponent then places their views, so it needs
 * those references to already exist. Showing the panel posts message 100 to mHandler after
 * DELAY_MILLIS, and handleLayerMessage hides the panel when that message arrives. Hiding the panel
 * removes the pending message. Error, completion and network-error events also hide the
 * components. Error and completion detach the container's click listener, and control_event_start
 * or control_event_resume attaches it again.
 */
package com.baidu.searchbox.live.book

import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.book.component.LiveBookMuteButtonComponent
import com.baidu.searchbox.live.book.component.LiveBookPlayButtonComponent
import com.baidu.searchbox.live.book.component.LiveBookSeekBarComponent
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.baidu.searchbox.player.layer.ComponentLayer

/**
 * Default auto-hide delay of five seconds, used when hidePanelDelay is called without an argument.
 */
const val DELAY_MILLIS = 5000L

open class LiveBookVideoPlayerControlLayer : ComponentLayer<RelativeLayout>() {

    private var playButtonComponent: LiveBookPlayButtonComponent? = null
    private var seekBarComponent: LiveBookSeekBarComponent? = null
    private var muteButtonComponent: LiveBookMuteButtonComponent? = null
    /**
     * Set only by handleComponentVisible. Taps and touch-down events toggle the panel to the
     * opposite of this value.
     */
    private var isShowing = false

    /**
     * Message 100 hides the components and clears isShowing. Unlike togglePanelVisible(false),
     * this path does not call onLayerDismiss.
     */
    override fun handleLayerMessage(msg: Message?) {
        if (msg != null) {
            when (msg.what) {
                // message 100 hides the panel
                100 -> handleComponentVisible(View.INVISIBLE)
            }
        }
        super.handleLayerMessage(msg)
    }

    override fun initContainer() {
        val relativeLayout = RelativeLayout(mContext)
        // enableControlLayerTouchEvent returns true here, so the container always gets this layer
        // as its click listener unless a subclass overrides it.
        if (enableControlLayerTouchEvent()) {
            relativeLayout.setOnClickListener(this)
        }
        mContainer = relativeLayout
    }

    open fun layoutPlayComponent() {
        // The safe cast means nothing happens if the component is null or its params are not
        // RelativeLayout.LayoutParams.
        val layoutParams = playButtonComponent?.contentView?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    /**
     * Aligns the seek bar to the bottom, sets its width to the screen's shorter side, and applies
     * 35dp left and 10dp right margins.
     */
    open fun layoutSeekBarComponent(half: Boolean = true) {
        val layoutParams = seekBarComponent?.contentView?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            width = LiveUIUtils.getScreenMinLen()
            leftMargin = BdUtilHelper.dip2px(mContext, 35f)
            rightMargin = BdUtilHelper.dip2px(mContext, 10f)
        }
    }

    open fun layoutMuteComponent() {
        val layoutParams = muteButtonComponent?.contentView?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            leftMargin = BdUtilHelper.dip2px(mContext, 15f)
            bottomMargin = BdUtilHelper.dip2px(mContext, 7f)
        }
    }

    /**
     * Applies the flag to every component view that has a parent, and skips detached views.
     * isShowing becomes true only for VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    private fun handleComponentVisible(flag: Int) {
        isShowing = (flag == View.VISIBLE)
        for (c in mComponents) {
            if (c?.contentView != null) {
                val contentView = (c.contentView)
                contentView?.apply {
                    val parent = contentView.parent
                    if (parent != null) {
                        visibility = flag
                    }
                }
            }
        }
    }

    override fun layoutComponent(root: RelativeLayout?) {
        layoutPlayComponent()
        layoutSeekBarComponent()
        layoutMuteComponent()
    }

    /**
     * The references are stored so the layout methods can read each component's content view.
     */
    override fun setupComponent() {
        playButtonComponent = LiveBookPlayButtonComponent()
        addComponent(playButtonComponent!!)
        seekBarComponent = LiveBookSeekBarComponent()
        addComponent(seekBarComponent!!)
        muteButtonComponent = LiveBookMuteButtonComponent()
        addComponent(muteButtonComponent!!)
    }

    override fun enableControlLayerTouchEvent(): Boolean {
        return true
    }

    /**
     * Reacts only to taps on the container itself: it flips the panel, then broadcasts
     * layer_event_touch_down.
     */
    override fun onClick(v: View?) {
        if (v == mContainer) {
            togglePanelVisible(!isShowing)
            sendEvent(LayerEvent.obtainEvent("layer_event_touch_down"))
        }
    }

    override fun onPlayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "player_event_on_error", "player_event_on_complete" -> {
                // The container stops taking taps after an error or completion, until a start or
                // resume event attaches the listener again.
                handleComponentVisible(View.INVISIBLE)
                (mContainer as RelativeLayout).setOnClickListener(null)
            }
        }
        super.onPlayerEventNotify(event)
    }

    override fun onControlEventNotify(event: VideoEvent) {
        when (event.action) {
            "control_event_start" -> {
                handleComponentVisible(View.INVISIBLE)
                (mContainer as RelativeLayout).setOnClickListener(this)
            }
            "control_event_resume" -> {
                (mContainer as RelativeLayout).setOnClickListener(this)
            }
        }
        super.onControlEventNotify(event)
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        when (event.action) {
            "layer_event_net_error_show" -> {
                handleComponentVisible(View.INVISIBLE)
            }

            "layer_event_touch_down" -> {
                // This toggle passes needHideLayer, so the whole container is also set to VISIBLE
                // or GONE.
                togglePanelVisible(!isShowing, true)
            }
        }
        super.onLayerEventNotify(event)
    }

    /**
     * Showing notifies onLayerShow, reveals the components and schedules the auto-hide. Hiding
     * notifies onLayerDismiss, hides the components and cancels any pending message 100.
     */
    open fun togglePanelVisible(isVisible: Boolean = false, needHideLayer: Boolean = false) {
        if (needHideLayer) {
            (mContainer as RelativeLayout).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        if (isVisible) {
            bindPlayer.playerCallbackManager.onLayerShow(this)
            handleComponentVisible(View.VISIBLE)
            hidePanelDelay()
        } else {
            bindPlayer.playerCallbackManager.onLayerDismiss(this)
            handleComponentVisible(View.INVISIBLE)
            mHandler?.removeMessages(100)
        }
    }

    private fun hidePanelDelay(delay: Long = DELAY_MILLIS) {
        // Removing any earlier message first keeps one timer at a time. For example, calls at 0s
        // and at 3s hide the panel at 8s, not at 5s.
        mHandler?.removeMessages(100)
        val msg = mHandler?.obtainMessage(100)
        msg?.let {
            mHandler?.sendMessageDelayed(msg, delay)
        }
    }
}
