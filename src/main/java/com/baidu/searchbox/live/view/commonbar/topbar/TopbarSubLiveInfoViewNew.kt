/*
 * Shows the live room's title row and a playback marker in the top bar, and updates them from
 * redux LiveState through render. The constructor inflates the layout, binds the views, then
 * installs the title click listener. render reacts to ResSuccess, Orientation and Detach; the
 * first two go through changeVisibleState, which hides the container in HFull and otherwise
 * refreshes it from liveBean. setLiveTitle decides whether title clicks are forwarded by setting
 * titleCanClick, which the click listener reads.
 */
package com.baidu.searchbox.live.view.commonbar.topbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.MarqueeView

open class TopbarSubLiveInfoViewNew : LinearLayout, ReduxView<LiveState> {
    @kotlin.jvm.JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr) {
        // initViews must run first because it assigns the lateinit liveRoomTitleLy that
        // initClickListener uses; swapping the calls would throw on an uninitialized property.
        initViews()
        initClickListener()
    }

    private lateinit var liveshowPlayback: View
    private lateinit var containerView: View
    private lateinit var liveRoomTitleTv: MarqueeView
    private lateinit var liveRoomTitleLy: View
    private lateinit var titleArrow: View
    /** 标题默认文字颜色 */
    private lateinit var titleTextColors: ColorStateList
    /**
     * Starts as true, so clicks are forwarded until setLiveTitle finds no usable description link.
     */
    private var titleCanClick = true
    /**
     * While this is null, the click and show events are dropped silently.
     */
    var liveStore: LiveStore? = null

    private fun initClickListener() {
        liveRoomTitleLy.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickHelper.isFastClick()) {
                    return
                }
                if (titleCanClick) {
                    // The title click action is dispatched first, then its UBC log action; both
                    // need a non-null store.
                    liveStore?.dispatch(LiveAction.TopbarLiveInfoAction.TitleClicked(true))
                    liveStore?.dispatch(LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleClick)
                }
            }
        })
    }

    private fun initViews() {
        inflateLayout()
        containerView = findViewById<View>(R.id.rootView)
        liveRoomTitleTv = findViewById<View>(R.id.liveTitleTv) as MarqueeView
        // Saves the layout's own color list before setLiveTitle can switch the text to white, so
        // it can be restored later.
        titleTextColors = liveRoomTitleTv.textColors
        liveRoomTitleLy = findViewById<View>(R.id.liveRoomTitleLy)
        liveshowPlayback = findViewById<View>(R.id.palybackView)
        titleArrow = findViewById<View>(R.id.titleArrow)
        // In landscape the container starts hidden; a later non-HFull render shows it again.
        if (Configuration.ORIENTATION_LANDSCAPE == UtilHelper.getRealScreenOrientation(getContext())) {
            containerView.visibility = View.GONE
        }
    }

    /**
     * Subclasses can supply another layout, but it must still contain every id that initViews
     * looks up.
     */
    open fun inflateLayout(): View {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.liveshow_topbar_liveinfo_item_layout_new, this, true)
    }

    fun pause() {
        liveRoomTitleTv.pause()
    }

    fun resume() {
        liveRoomTitleTv.resume()
    }

    // 根据直播类型更新UI
    fun updateRes(roomBean: LiveBean) {
        if (roomBean.isPlaybackStatus) {
            liveshowPlayback.visibility = View.VISIBLE
        } else {
            liveshowPlayback.visibility = View.GONE
        }
        setLiveTitle(roomBean)
    }

    /**
     * Resets only the title row; the playback marker and titleCanClick keep their values.
     */
    private fun clearData() {
        liveRoomTitleTv.text = ""
        liveRoomTitleLy.visibility = View.GONE
        liveRoomTitleTv.stopMarquee()
    }

    private fun setLiveTitle(roomBean: LiveBean) {
        val title = roomBean.liveRoomDetailInfo?.title
        // A null or empty title hides the row and returns before the show event, leaving
        // titleCanClick as it was.
        if (TextUtils.isEmpty(title)) {
            liveRoomTitleLy.visibility = View.GONE
            return
        }
        // Sent on every refresh that has a non-empty title, so each qualifying ResSuccess or
        // Orientation render logs it again.
        liveStore?.dispatch(LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleShow)
        roomBean.liveRoomDetailInfo?.title?.let {
            liveRoomTitleLy.visibility = View.VISIBLE
            liveRoomTitleTv.text = it
            roomBean.liveRoomDetailInfo?.let {
                if (it.layout_whitelist_param != null) {
                    val layoutRule = it.layout_whitelist_param
                    // Scrolling starts only when roll_enable is true; the cycle and start delays
                    // come from the same rule and are set before startMarquee.
                    if (layoutRule?.roll_enable == true) {
                        if (layoutRule != null) {
                            liveRoomTitleTv.setMarqueeCycleDelay(layoutRule.roll_interval)
                            liveRoomTitleTv.setMarqueeStartDelay(layoutRule.start_roll)
                            // 简介文字滚动
                            liveRoomTitleTv.startMarquee()
                        }
                    }
                }
            }
            // Example: descriptionUrl is present but isDescriptionOpen is false, so the text turns
            // white, the arrow hides and clicks are ignored; both conditions must hold for the
            // clickable style.
            if ((TextUtils.isEmpty(roomBean.liveRoomDetailInfo.descriptionUrl) || (!roomBean.isDescriptionOpen))) {
                liveRoomTitleTv.setTextColor(context.resources.getColor(R.color.liveshow_white))
                titleArrow.visibility = View.GONE
                titleCanClick = false
            } else {
                liveRoomTitleTv.setTextColor(titleTextColors)
                titleArrow.visibility = View.VISIBLE
                titleCanClick = true
            }
        }
    }

    private fun changeVisibleState(state: LiveState) {
        // HFull hides the whole container without refreshing; any other screen shows it and, if
        // liveBean is set, refreshes the marker and the title.
        if (state.screen == Screen.HFull) {
            containerView.visibility = View.GONE
        } else {
            containerView.visibility = View.VISIBLE
            state.liveBean?.let { liveData ->
                updateRes(liveData)
            }
        }
    }

    /**
     * Actions not listed here leave the view unchanged.
     */
    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                changeVisibleState(state)
                // Sent on every ResSuccess, whether or not the container ends up visible.
                liveStore?.dispatch(LiveAction.RecommendMoreUbcAction.RecommenMoreEvent(LiveUbc.UBC_SHOW))
            }
            is LiveAction.CoreAction.Detach -> {
                clearData()
            }
            is LiveAction.Orientation -> {
                changeVisibleState(state)
            }
        }

    }
}
