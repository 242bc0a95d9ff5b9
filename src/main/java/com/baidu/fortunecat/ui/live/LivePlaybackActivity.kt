/*
 * Hosts an ImmersiveDetailFragment for live playback, fed by the card id, live id, content type
 * and entry read from the intent. A request interface fetches the first item with up to 10
 * neighbours on each side. It caches those neighbours so the first earlier and first later page
 * are served without a network call, and later pages are fetched around the edge entity. Touches
 * go through a VideoDetailGestureHandler before normal dispatch. An optional timer buoy is created
 * by initTaskView and destroyed in onDestroy, and page-show and use-time tracking follow the
 * activity lifecycle.
 */
package com.baidu.fortunecat.ui.live

import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.bdtask.component.buoy.BuoyComponentFactory
import com.baidu.bdtask.component.buoy.timer.TimerBuoyComponent
import com.baidu.bdtask.component.buoy.timer.TimerBuoyViewModel
import com.baidu.bdtask.model.info.TaskInfo
import com.baidu.bdtask.ui.components.buoy.TaskBuoyView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveDetail
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveDetailFragment
import com.baidu.fortunecat.ui.detail.immersive.ImmersiveRequestInterface
import com.baidu.fortunecat.ui.detail.immersive.video.LivePlaybackItemView
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailGestureHandler
import com.baidu.fortunecat.ui.live.templates.PlaybackEndCloseEvent
import com.baidu.fortunecat.utils.extensions.getIntentInt
import com.baidu.fortunecat.utils.extensions.getIntentString
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivePlaybackActivity : FCActivity() {

    var timerBuoyComponent: TimerBuoyComponent? = null
        private set
    private var taskIsStart = false

    fun getTaskIsStart() = taskIsStart

    fun setTaskIsStart(taskIsStart: Boolean) {
        this.taskIsStart = taskIsStart
    }


    private var currentBase = ""

    /**
     * If the container already holds any child view, nothing is created and the existing
     * timerBuoyComponent is kept, so repeated calls do not stack a second buoy.
     */
    fun initTaskView(taskInfo: TaskInfo) {
        val taskContainer = findViewById<FrameLayout>(R.id.task_floating_view)
        if (taskContainer.childCount > 0) {
            return
        }

        val buoyView = TaskBuoyView(this)
        val viewModel = TimerBuoyViewModel(taskInfo)
        timerBuoyComponent =
            BuoyComponentFactory.createTimerBuoyComponent(buoyView, viewModel, taskInfo)
        timerBuoyComponent?.attachToWindow(taskContainer, null)
    }

    override fun isLightStatusBar() = false


    private var mPageUbc = PageUbc("liveplayback")
    override fun ubcPageName(): String? {
        return "liveplayback"
    }


    // 在这个类中使用
    internal val immersiveDetailFragment by lazy(LazyThreadSafetyMode.NONE) {
        ImmersiveDetailFragment()
    }
    /**
     * Both lazies use no synchronisation and must only be touched on the main thread; the handler
     * is built on first use, in onCreate or on the first touch, whichever comes first.
     */
    private val videoDetailGestureHandler by lazy(LazyThreadSafetyMode.NONE) {
        VideoDetailGestureHandler(immersiveDetailFragment, this::class)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The handler sees every event first, but its result is ignored; only super decides
        // whether the event is consumed.
        videoDetailGestureHandler.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is in place while the base class initialises;
        // onPlaybackEndCloseEvent relies on event delivery.
        isEnableEventBus = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_playback)

        val cardId = getIntentString("id")
        val liveId = getIntentString("live_id")
        // Missing extras fall back to type 10 and entry 0.
        val contentType = getIntentInt("type") ?: 10
        val entry = getIntentInt("playback_entry") ?: 0

        immersiveDetailFragment.bindGestureHandler(videoDetailGestureHandler)
        immersiveDetailFragment.requestInterface = (object : ImmersiveRequestInterface {

            // Neighbour lists from the first response, each handed out once and then set to null.
            private var beforeData: List<LiveCardEntity>? = null
            private var afterData: List<LiveCardEntity>? = null

            override fun requestFirstDetail(callback: (Boolean, CardEntity?) -> Unit) {
                // Without id or live_id in the intent, the elvis return leaves the method before
                // any request, and the callback is not called.
                FCHttpRequestUtility.reqLiveDetail(
                    data = cardId ?: return,
                    type = contentType,
                    liveId = liveId ?: return,
                    entry = entry,
                    preNum = 10,
                    nextNum = 10,
                    onSuccess = {
                        afterData = it.data.afterList
                        beforeData = it.data.beforeList
                        if (it.data.afterList.isEmpty() && it.data.beforeList.isEmpty()) {
                            // With no neighbours on either side, there is nothing to page to, so
                            // scrolling is turned off.
                            immersiveDetailFragment.canScroll = false
                        }
                        callback.invoke(true, it.data.detail)
                    },
                    onError = {
                        callback.invoke(false, null)
                    })
            }


            override fun requestPreData(
                firstEntity: CardEntity?,
                callback: (Boolean, Boolean, List<CardEntity>?) -> Unit
            ) {
                // Example: the first response held 10 earlier items, so the first call returns
                // them directly and clears the cache. The next call asks the server for 10 items
                // before firstEntity (nextNum 0).
                beforeData?.let {
                    callback.invoke(true, true, it)
                    beforeData = null
                    return
                }
                // A null or non-LiveCardEntity firstEntity returns here without invoking the
                // callback.
                FCHttpRequestUtility.reqLiveDetail(
                    data = (firstEntity as? LiveCardEntity)?.cardID ?: return,
                    type = contentType,
                    liveId = (firstEntity as? LiveCardEntity)?.liveId ?: return,
                    entry = entry,
                    preNum = 10,
                    nextNum = 0,
                    onSuccess = {
                        callback.invoke(true, true, it.data.beforeList)
                    },
                    onError = {
                        callback.invoke(false, false, null)
                    })
            }

            override fun requestNextData(
                lastEntity: CardEntity?,
                callback: (Boolean, Boolean, List<CardEntity>?) -> Unit
            ) {
                // Mirrors requestPreData: the cached later list is used once, then pages of 10 are
                // fetched after lastEntity with preNum 0.
                afterData?.let {
                    callback.invoke(true, true, it)
                    afterData = null
                    return
                }
                FCHttpRequestUtility.reqLiveDetail(
                    data = (lastEntity as? LiveCardEntity)?.cardID ?: return,
                    type = contentType,
                    liveId = (lastEntity as? LiveCardEntity)?.liveId ?: return,
                    entry = entry,
                    preNum = 0,
                    nextNum = 10,
                    onSuccess = {
                        callback.invoke(true, true, it.data.afterList)
                    },
                    onError = {
                        callback.invoke(false, false, null)
                    })
            }

        })
        // The fragment is configured before it is added: no looping, earlier items may load, and
        // double-tap does not like.
        immersiveDetailFragment.addTemplate(LiveCardEntity::class, LivePlaybackItemView::class)
        immersiveDetailFragment.isVideoLooping = false
        immersiveDetailFragment.canLoadPre = true
        immersiveDetailFragment.canDoubleClickLike = false
        addFragmentToView(R.id.fragment_container, immersiveDetailFragment)

        //状态栏
        val statusBarHeight = DeviceUtil.ScreenInfo.getStatusBarHeight()
        // Pushes the close button below the status bar by using its height as top margin;
        // requestLayout applies the change.
        findViewById<FCImageView>(R.id.playback_close)?.apply {
            (layoutParams as? FrameLayout.LayoutParams)?.topMargin = statusBarHeight
        }?.requestLayout()
        findViewById<FCImageView>(R.id.playback_close)?.setOnClickListener {
            finish()
        }
        // Reported once per creation, while onResume and onPause start and stop the use-time flow
        // on each visit.
        mPageUbc.pageShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerBuoyComponent?.destroy()
    }

    override fun onPause() {
        super.onPause()
        mPageUbc.stopUseTimeFlow()
    }

    /**
     * Delivered on the main thread so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaybackEndCloseEvent(event: PlaybackEndCloseEvent) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        mPageUbc.startUseTimeFlow()
    }


}
