/*
 * Shows or hides a top-bar container according to the room's playback status and the screen mode,
 * driven by `LiveState` updates passed to `render`. The layout is inflated and the container is
 * looked up once during construction. The container starts hidden if the device is already in
 * landscape. After that, resource-load and orientation actions re-evaluate its visibility, and
 * detach hides it.
 */
package com.baidu.searchbox.live.newmedia.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R

open class LiveMediaTopbarLiveStatusInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Assigned in `initViews` during construction, so whatever layout `inflateLayout` attaches
     * must contain a view with id `liveshowTypeContainer`.
     */
    private lateinit var containerView: View
    var liveStore: LiveStore? = null

    init {
        initViews()
    }

    /**
     * Open so a subclass can supply another layout. It is attached to this view, and `initViews`
     * ignores the returned view and searches from this view instead.
     */
    open fun inflateLayout(): View =
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_topbar_liveinfo_playback_view_new, this, true)

    /**
     * Only these three actions touch visibility. Any other action leaves the container as it was.
     */
    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                changeVisibleState(state)
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.Orientation -> {
                changeVisibleState(state)
            }
            else -> {
            }
        }
    }

    /**
     * 改变视图状态
     */
    private fun changeVisibleState(state: LiveState) {
        // Full horizontal screen hides the container before the bean is checked, so it is hidden
        // even if no bean has loaded.
        if (state.screen == Screen.HFull) {
            containerView.setVisibility(GONE)
            return
        }
        // A null bean leaves the current visibility unchanged.
        val liveBean = state.liveBean ?: return
        // For example, a portrait screen with a playback bean shows the container, while a live
        // bean in portrait hides it.
        if (liveBean.isPlaybackStatus) {
            containerView.setVisibility(VISIBLE)
        } else {
            containerView.setVisibility(GONE)
        }
    }

    /**
     * 重置界面
     */
    private fun clearData() {
        containerView.setVisibility(GONE)
    }

    private fun initViews() {
        inflateLayout()
        this.containerView = findViewById(R.id.liveshowTypeContainer)
        // This is only the initial state. A later `ResSuccess` or `Orientation` action decides
        // visibility from `state.screen` instead.
        if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            containerView.setVisibility(GONE)
        }
    }
}
