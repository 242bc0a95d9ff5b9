/*
 * Builds the root view of the list page, a full-screen white HorizonMotionEventCaptureView, and
 * fills it with component views. initManager creates the container, subscribes to the store,
 * registers GestureService and sets up horizontal gesture handling. inflate then adds the views
 * for the named components, and addView stacks them in the order they are added. layout and
 * subscribe do nothing.
 */
package com.baidu.searchbox.live.list

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.HorizonMotionEventAdapter
import com.baidu.searchbox.live.gesture.HorizonMotionEventCaptureView
import com.baidu.searchbox.live.gesture.ICapture
import com.baidu.searchbox.live.gesture.ISlidControlInfo
import com.baidu.searchbox.live.gesture.LeftSlidOutService
import com.baidu.searchbox.live.gesture.RightSlidInService
import com.baidu.searchbox.live.service.LiveRoomMotionService
import android.view.View

class LiveListLayoutManager :
    AbsLayoutManager<HorizonMotionEventCaptureView>(),
    Subscription<LiveListState> {

    private val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initManager(componentManager: ComponentArchManager, context: Context) {
        super.initManager(componentManager, context)
        val container = HorizonMotionEventCaptureView(context).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            setBackgroundColor(Color.WHITE)
        }
        this.container = container
        manager.getStore<LiveListState>()?.subscribe(this)
        componentManager.registerServices(GestureService::class.java, GestureService())

        // Each answer is looked up from a service at the moment it is asked, so services
        // registered after this call are still found. If a service is missing, left slide-out
        // falls back to the default, right slide-in answers false and capture answers true.
        container.setEventAdapter(HorizonMotionEventAdapter(context, componentManager, object : ISlidControlInfo.SimpleControlInfo() {
            override fun hasLeftSlidOut(): Boolean {
                return manager.getService(LeftSlidOutService::class.java)?.hasSlidOut() ?: super.hasLeftSlidOut()
            }
            override fun hasRightSlidIn(): Boolean {
                return manager.getService(RightSlidInService::class.java)?.hasSlidIn() ?: false
            }
        }))
        container.setCapture(object : ICapture {
            override fun isEnable(): Boolean {
                return manager.getService(LiveRoomMotionService::class.java)?.isHorizonTouchEnabled ?: true
            }
        })
    }

    /**
     * addView appends in call order, so each later view draws above the earlier ones. The state
     * background sits at the bottom, the list above it, then recommend-more, then loading; debug
     * tools, when present, go on top.
     */
    override fun inflate() {
        inflateComponentView(
            "list_state_component",
            R.id.liveshow_cmp_recycler_bg
        )

        inflateComponentView("list_component", R.id.liveshow_cmp_recycler)


        inflateComponentView("recommend_more", R.id.liveshow_recommend_more)

        inflateComponentView(
            "list_loading_component",
            R.id.liveshow_cmp_live_loading
        )

        inflateDebugTools()
    }

    /**
     * Debug tools are added only when LiveSdkRuntime reports a debug runtime.
     */
    private fun inflateDebugTools() {
        if (LiveSdkRuntime.isDebug()) {
            inflateComponentView("live_debug_tools", R.id.liveshow_live_debug_tools)
        }
    }

    /**
     * type is ignored; the order of the calls alone sets the stacking.
     */
    override fun addView(view: View, type: Int) {
        container.addView(view)
    }

    override fun layout() {

    }

    /**
     * Store updates arrive here through the subscription made in initManager, and they have no
     * effect.
     */
    override fun subscribe(state: LiveListState) {

    }
}
