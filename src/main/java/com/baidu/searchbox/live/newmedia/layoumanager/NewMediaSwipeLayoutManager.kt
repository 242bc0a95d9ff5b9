/*
 * Lays out the live-room swipe overlay with ConstraintSet rules that change with the screen mode
 * (Half, HFull, VFull) and with whether the video is portrait. Each area (top bar, bottom bar,
 * chat list, notices, pendants, pay preview tips) is handled by its own sub-manager, which is
 * called in turn on the first layout, on orientation changes and on soft-keyboard events. The
 * views this class places itself are the player and screen-button stubs, the player sticker, the
 * seek bar, the click background and the multi-speed panel and tip. For those, it takes a set from
 * getConstraintSet(), edits it in private helpers, and hands it to applyConstraintSet() once at
 * the end of each public method. Most placements are relative to the player stub, so the stub's
 * rules must be in the set being applied.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.LivePendantLayoutManager
import com.baidu.searchbox.live.show.NoticeLayoutManager
import com.baidu.searchbox.live.show.PayPreviewTipsLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * Holds the sub-managers for the swipe overlay and owns the stub views that other components
 * anchor to; all of them share the same swipe layout and component manager.
 */
class NewMediaSwipeLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(
    swipeLayout,
    componentManager,
    liveShowLayoutManager
) {

    /**
     * The lazy chat-list and notice managers read this property when they are first used, so
     * reassigning it before then changes which layout they receive. The eager sub-managers keep
     * the constructor argument.
     */
    var swipeLayout = swipeLayout
    var componentManager = componentManager
    /**
     * Invisible placeholder whose constraints decide where the player area sits; the screen
     * button, seek bar and multi-speed views anchor to its id.
     */
    var playerStub: View? = null
    /**
     * Placeholder for the full-screen toggle button; its left edge bounds the seek bar in Half
     * mode and in landscape VFull.
     */
    var switchScreenStub: View? = null
    /**
     * Built eagerly from the constructor arguments, so it exists before any layout call and before
     * the stubs are added in init.
     */
    private val topBarLayoutMgr =
        LiveNewMediaTopBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val activeBannerLayoutMgr =
        LivePendantLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val bottomBarLayoutMgr =
        LiveNewMediaBottomBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    /**
     * Created on first access, which is the first layout or an orientation or keyboard callback,
     * whichever comes first.
     */
    private val chatListLayoutManager by lazy { LiveNewMediaChatListLayoutManager(this.swipeLayout, this.componentManager, liveShowLayoutManager) }

    /**
     * Stays null until a layout pass sees the pay service open; after that the same instance is
     * reused on every later pass.
     */
    private var payPreviewTipsLayoutManager: PayPreviewTipsLayoutManager? = null;
    private val noticeLayoutManager by lazy {
        NoticeLayoutManager(this.swipeLayout, this.componentManager, liveShowLayoutManager)
    }

    /**
     * Creates the two stubs as plain Views and gives them fixed ids, so constraint rules that name
     * these ids have a child to act on as soon as this manager exists.
     */
    init {
        playerStub = View(swipeLayout.context)
        playerStub?.id = R.id.liveshow_cmp_player_stub
        playerStub?.let {
            addView(it)
        }
        switchScreenStub = View(swipeLayout.context)
        switchScreenStub?.id = R.id.liveshow_screen_btn_stub
        switchScreenStub?.let {
            addView(it)
        }
    }

    /**
     * Sets the toggle button to 37x38 at the bottom-right of the player stub. It is hidden in
     * HFull and in VFull with a portrait video; it is shown in VFull with a landscape video, in
     * Half, and in any other mode.
     */
    private fun layoutScreenBtn(constraintSet: ConstraintSet, state: LiveState) {
        constraintSet.run {
            // clear() drops every earlier rule for the id, so rules left over from the previous
            // mode cannot mix with the new ones.
            clear(R.id.liveshow_screen_btn_stub)
            if (state.screen is Screen.HFull) {
                setVisibility(R.id.liveshow_screen_btn_stub, View.GONE)
            } else if (state.screen is Screen.VFull) {
                if (state?.liveBean?.isVideoPortrait() == true) {
                    setVisibility(R.id.liveshow_screen_btn_stub, View.GONE)
                } else {
                    setVisibility(R.id.liveshow_screen_btn_stub, View.VISIBLE)
                }
            } else {
                setVisibility(R.id.liveshow_screen_btn_stub, View.VISIBLE)
            }
            constrainWidth(R.id.liveshow_screen_btn_stub, LiveUIUtils.dp2px(37f))
            constrainHeight(R.id.liveshow_screen_btn_stub, LiveUIUtils.dp2px(38f))
            // Aligning bottoms with the player stub keeps the button on the lower edge of the
            // video, whatever the stub's height turns out to be.
            connect(
                    R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM
            )
            connect(
                    R.id.liveshow_screen_btn_stub, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
            )
        }
    }

    /**
     * Places the seek bar for the given mode. screen defaults to Half and playback to false. If
     * screen is null or an unhandled mode, only the clear and the visibility are set, and the bar
     * is left without position rules.
     */
    private fun layoutSeekBar(
        constraintSet: ConstraintSet,
        state: LiveState,
        screen: Screen?=Screen.Half,
        playback: Boolean=false
    ) {
        constraintSet.run {
            clear(R.id.liveshow_cmp_seek_bar)
            // INVISIBLE rather than GONE keeps the bar's measured size while it is hidden for
            // non-playback streams.
            if (playback) {
                setVisibility(R.id.liveshow_cmp_seek_bar, View.VISIBLE)
            } else {
                setVisibility(R.id.liveshow_cmp_seek_bar, View.INVISIBLE)
            }
            // In Half, width 0 means match-constraint: the bar stretches from the parent's left
            // edge to 7 dp short of the toggle button. Its top and bottom tie to the button, which
            // centres the bar on it vertically.
            if (screen is Screen.Half) {
                constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
                constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                )
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT,
                        R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f)
                )
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP,
                        R.id.liveshow_screen_btn_stub, ConstraintSet.TOP
                )
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM,
                        R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM
                )

            } else if (screen is Screen.HFull) {
                // In landscape full screen the bar spans the whole width and sits 50 dp above the
                // bottom edge; it has no top rule, so its top follows its wrap-content height.
                constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintLayout.LayoutParams.MATCH_PARENT)
                constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0
                )
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0
                )
                connect(
                        R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(50f)
                )
            } else if (screen is Screen.VFull) {
                // Portrait video in VFull: the bar fits between the chat component's bottom and
                // the bottom bar's top. Its right margin is 15 dp because there is no toggle
                // button to stop against, since layoutScreenBtn hides the button in this case.
                if (state?.liveBean?.isVideoPortrait() == true) {
                    constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
                    constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT,
                            ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(15f)
                    )
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP,
                            R.id.liveshow_cmp_chat, ConstraintSet.BOTTOM
                    )

                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM,
                            R.id.liveshow_bottom_bar, ConstraintSet.TOP
                    )
                } else {
                    // Landscape video in VFull uses the same rules as Half, so the bar stays
                    // beside the visible toggle button under the 16:9 player.
                    constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
                    constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT,
                            R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f)
                    )
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP,
                            R.id.liveshow_screen_btn_stub, ConstraintSet.TOP
                    )
                    connect(
                            R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM,
                            R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM
                    )
                }
            }
        }

    }

    /**
     * Stretches the click background to all four parent edges. It edits whatever
     * getConstraintSet() returns and never applies it itself, so its changes only count if that is
     * the same set the caller later applies.
     */
    private fun layoutSwipeClickBg() {
        getConstraintSet().run {
            clear(R.id.liveshow_cmp_swipe_click_bg)
            connect(
                R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
            connect(
                R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
            )
            connect(
                R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
            connect(
                R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
            )
        }
    }

    /**
     * Positions the player stub. Width is always 0 between the parent's left and right edges.
     * Height is either stretched between parent top and bottom (HFull, or VFull with portrait
     * video) or set by a 16:9 ratio below a top margin.
     */
    private fun layoutVideoHolder(constraintSet: ConstraintSet, state: LiveState) {
        constraintSet.run {
            clear(R.id.liveshow_cmp_player_stub)
            constrainWidth(R.id.liveshow_cmp_player_stub, 0)
            constrainHeight(R.id.liveshow_cmp_player_stub, 0)
            connect(
                    R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
            connect(
                    R.id.liveshow_cmp_player_stub, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
            )
            // Landscape full screen: the stub fills the whole parent, so every view anchored to it
            // spans the screen.
            if (state.screen is Screen.HFull) {
                connect(
                        R.id.liveshow_cmp_player_stub, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                connect(
                        R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
            }else if (state.screen is Screen.VFull) {
                if (state?.liveBean?.isVideoPortrait() == true) {
                    connect(
                                R.id.liveshow_cmp_player_stub, ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID, ConstraintSet.TOP
                    )
                    connect(
                                R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                    )
                } else {
                    // Landscape video in a vertical screen: the stub starts playerStubTopMargin
                    // below the top and gets no bottom rule, so the ratio alone decides its
                    // height.
                    connect(
                                R.id.liveshow_cmp_player_stub, ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                                LiveNewMediaHeightParams.playerStubTopMargin
                    )
                    // "H,16:9" makes height the derived side. A stub 1080 wide becomes 1080 * 9 /
                    // 16 = 607.5 tall; a bottom rule here would conflict with that.
                    setDimensionRatio(
                            R.id.liveshow_cmp_player_stub, "H,16:9"
                    )
                }
            } else {
                // Half and any other mode use the same margin-plus-16:9 rule as landscape video in
                // VFull.
                connect(
                        R.id.liveshow_cmp_player_stub, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                        LiveNewMediaHeightParams.playerStubTopMargin
                )
                setDimensionRatio(
                        R.id.liveshow_cmp_player_stub,
                        "H,16:9"
                )
            }
        }
    }

    /**
     * Copies the player stub's geometry onto the sticker view, case for case, so overlay content
     * covers the video exactly. Unlike the other helpers, it takes its own set and applies it at
     * once.
     */
    private fun layoutVideoSticker(state: LiveState) {
        getConstraintSet().run {
            clear(R.id.liveshow_cmp_player_sticker)
            // Forced visible on every call, so a sticker hidden elsewhere reappears on each layout
            // or rotation.
            setVisibility(R.id.liveshow_cmp_player_sticker, View.VISIBLE)
            constrainWidth(R.id.liveshow_cmp_player_sticker, 0)
            constrainHeight(R.id.liveshow_cmp_player_sticker, 0)
            connect(
                    R.id.liveshow_cmp_player_sticker, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
            connect(
                    R.id.liveshow_cmp_player_sticker, ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
            )
            if (state.screen is Screen.HFull) {
                connect(
                        R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                connect(
                        R.id.liveshow_cmp_player_sticker, ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
            } else if (state.screen is Screen.VFull) {
                if (state?.liveBean?.isVideoPortrait() == true) {
                    connect(
                                R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID, ConstraintSet.TOP
                    )
                    connect(
                                R.id.liveshow_cmp_player_sticker, ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                    )
                } else {
                    connect(
                                R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                                LiveNewMediaHeightParams.playerStubTopMargin
                    )
                    setDimensionRatio(
                                R.id.liveshow_cmp_player_sticker, "H,16:9"
                    )
                }
            } else {
                connect(
                        R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                        LiveNewMediaHeightParams.playerStubTopMargin
                )
                setDimensionRatio(
                        R.id.liveshow_cmp_player_sticker,
                        "H,16:9"
                )
            }


            // Applied here rather than by the caller, so the sticker is placed before the caller
            // fetches the set for the remaining views.
            applyConstraintSet(this)
        }
    }


    /**
     * Only the pendant manager is told to detach; none of the other sub-managers is called here.
     */
    fun detach(state: LiveState) {
        activeBannerLayoutMgr.detach(state)
    }

    /**
     * Runs the first full layout of the overlay. The sub-managers run first, then the sticker is
     * inflated and placed (it applies its own set). After that the shared set is fetched, and the
     * stubs, seek bar and extras are written into it. A single applyConstraintSet at the end
     * commits them.
     */
    fun layoutSwipeLayoutComponent(state: LiveState) {
        topBarLayoutMgr.layoutTopBarComponent(state)
        bottomBarLayoutMgr.layoutBottomBarComponent(state)
        // The sticker must be inflated before layoutVideoSticker so that its id has a view for the
        // rules to act on.
        inflate("live_stick_component", R.id.liveshow_cmp_player_sticker)
        layoutVideoSticker(state)
        noticeLayoutManager.layoutNoticeComponent(state)
        // The chat list gets the stub's bottom offset from the screen top, so it can start below
        // the video area.
        chatListLayoutManager.layoutChatListComponent(state, LiveNewMediaHeightParams.playerStubBottomTopScreenTop)

        // Fetched after layoutVideoSticker has already applied its own set, so the sticker rules
        // are committed before this set is edited.
        val constraintSet = getConstraintSet()
        activeBannerLayoutMgr.layoutAllPendantComponent(state)
        // The player stub is laid out before the screen button and seek bar because both of them
        // anchor to it.
        layoutVideoHolder(constraintSet, state)

        layoutScreenBtn(constraintSet, state)
        // Seek bar, click background and multi-speed views are inflated only for portrait video.
        // Screen.VFull is passed whatever state.screen is, so the bar lands between the chat and
        // the bottom bar.
        if (state?.liveBean?.isVideoPortrait() == true) {
            inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
            layoutSeekBar(constraintSet, state,Screen.VFull,state?.liveBean?.isPlaybackStatus()?:false)
            inflate("swipe_click_bg_component", R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()
            // The multi-speed panel and tip are inflated but set GONE; they appear only when
            // showMultiSpeedPanel or showMultiSpeedTip runs with playback true.
            inflate("player_multispeed_panel_component", R.id.liveshow_cmp_multispeed_panel)
            constraintSet.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.GONE)
            inflate("player_multispeed_tip_component", R.id.liveshow_cmp_multispeed_tip)
            constraintSet.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.GONE)
        }
        if (state?.liveBean?.isPayServiceOpen() == true) {
            // The manager is built on the first pay-enabled pass, using the base class's
            // showLayoutManager, and is kept for later passes.
            if (payPreviewTipsLayoutManager == null) {
                payPreviewTipsLayoutManager =
                        PayPreviewTipsLayoutManager(swipeLayout, componentManager, showLayoutManager);
            }
            payPreviewTipsLayoutManager?.layoutPayPreviewTips(state)

        }
        // Single commit point for the stub, button, seek bar and multi-speed rules written above.
        // Anything added to constraintSet after this line is not applied by this method.
        applyConstraintSet(constraintSet)
    }

    /**
     * Re-lays out for landscape full screen. The sub-managers go first, then the sticker (applied
     * at once), then the stubs, button, seek bar and click background in a freshly fetched set.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        topBarLayoutMgr.reverseToLandscape(state)
        bottomBarLayoutMgr.reverseToLandscape(state)
        layoutVideoSticker(state)

        activeBannerLayoutMgr.reverseToLandscape(state)
        chatListLayoutManager.reverseToLandscape(state)
        noticeLayoutManager.reverseToLandscape(state)
        val constraintSet = getConstraintSet()
        layoutVideoHolder(constraintSet, state)
        layoutScreenBtn(constraintSet, state)
        // HFull is passed explicitly, so the seek bar spans the width 50 dp above the bottom, with
        // its visibility following playback status.
        layoutSeekBar(constraintSet, state,Screen.HFull,state?.liveBean?.isPlaybackStatus()?:false)
        layoutSwipeClickBg()
        applyConstraintSet(constraintSet)
    }

    /**
     * Mirror of reverseToLandscape for the vertical screen. isLandscapeLive is only forwarded to
     * the super call and the sub-managers; the helpers here read state instead.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        topBarLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        bottomBarLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        layoutVideoSticker(state)
        activeBannerLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        chatListLayoutManager.reverseToPortrait(state, isLandscapeLive)
        noticeLayoutManager.reverseToPortrait(state, isLandscapeLive)
        val constraintSet = getConstraintSet()
        layoutVideoHolder(constraintSet, state)
        layoutScreenBtn(constraintSet, state)
        // Screen.Half is passed whatever state.screen is, so the seek bar goes back beside the
        // toggle button.
        layoutSeekBar(constraintSet, state,Screen.Half,state?.liveBean?.isPlaybackStatus()?:false)
        layoutSwipeClickBg()
        applyConstraintSet(constraintSet)
    }

    /**
     * Keyboard hiding is forwarded to the chat list, top bar and pendants. The bottom bar and
     * notices are not told.
     */
    override fun softInputHide(state: LiveState) {
        chatListLayoutManager.softInputHide(state)
        topBarLayoutMgr.softInputHide(state)
        activeBannerLayoutMgr.softInputHide(state)
    }

    /**
     * Only the chat list reacts to a change in keyboard height.
     */
    override fun softInputHeightChanged(state: LiveState) {
        chatListLayoutManager.softInputHeightChanged(state)
    }

    /**
     * Same three receivers as softInputHide, so each one gets both the show and the hide.
     */
    override fun softInputShow(state: LiveState) {
        chatListLayoutManager.softInputShow(state)
        topBarLayoutMgr.softInputShow(state)
        activeBannerLayoutMgr.softInputShow(state)
    }

    /**
     * 隐藏所有装饰物的Tips
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        // Tip hiding for pendants goes to the chat-list manager, not to the pendant manager.
        chatListLayoutManager.allPendantTipHide(state, isAllHide, pendantType)
    }

    /**
     * 刷新装饰物
     */
    fun pendantRefresh(state: LiveState, landscapeLive: Boolean, reload: Boolean) {
        // Forwards all three flags unchanged to the pendant manager.
        activeBannerLayoutMgr.pendantRefresh(state, landscapeLive, reload)
    }

    /**
     * 刷新底部栏
     */
    fun bottomBarRefresh(state: LiveState) {
        bottomBarLayoutMgr.bottomBarRefresh(state)
    }

    /**
     * Preview tips are shown and hidden through the chat-list manager, not through
     * payPreviewTipsLayoutManager.
     */
    fun previewTipHide(state: LiveState) {
        chatListLayoutManager.previewTipHide(state)
    }

    fun previewTipShow(state: LiveState) {
        chatListLayoutManager.previewTipShow(state)
    }

    /**
     * Shows and places the multi-speed panel for the given mode, then applies the set. Nothing
     * happens unless playback is true, so live streams never show the panel.
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) return

        val constraintSet = getConstraintSet()
        constraintSet.run {
            clear(R.id.liveshow_cmp_multispeed_panel)
            setVisibility(R.id.liveshow_cmp_multispeed_panel, View.VISIBLE)
            // HFull: 234 dp wide, held 9 dp from the parent's right, top and bottom, so the panel
            // spans the full height along the right edge.
            if (screen is Screen.HFull) {
                constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(234f))
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f)
                )
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f)
                )
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP, LiveUIUtils.dp2px(9f)
                )
            } else if (screen is Screen.Half) {
                // Half: a 52 dp column inside the player stub, 9 dp from its top and bottom and 9
                // dp from the parent's right edge.
                constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f)
                )
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f)
                )
                connect(
                        R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP,
                        R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f)
                )
            } else if (screen is Screen.VFull) {
                // Portrait video in VFull: the stub covers the screen, so the panel gets a fixed
                // 278 dp height and sits 90 dp above the parent's bottom instead of hanging from
                // the stub.
                if (state?.liveBean?.isVideoPortrait() == true) {
                    constrainHeight(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(278f))
                    constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
                    connect(
                                R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f)
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM, LiveUIUtils.dp2px(90f)
                    )
                } else {
                    // Landscape video in VFull reuses the Half placement inside the 16:9 stub.
                    constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
                    connect(
                                R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f)
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM,
                                R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f)
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP,
                                R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f)
                    )
                }
            }
        }

        applyConstraintSet(constraintSet)
    }

    /**
     * Shows the multi-speed tip at a wrap-content size and anchors it by mode, then applies the
     * set. Like the panel, it is skipped unless playback is true.
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) return

        val constraintSet = getConstraintSet()
        constraintSet.run {
            clear(R.id.liveshow_cmp_multispeed_tip)
            setVisibility(R.id.liveshow_cmp_multispeed_tip, View.VISIBLE)

            constrainHeight(
                    R.id.liveshow_cmp_multispeed_tip, ConstraintSet.WRAP_CONTENT

            )
            constrainWidth(
                    R.id.liveshow_cmp_multispeed_tip, ConstraintSet.WRAP_CONTENT

            )

            if (screen is Screen.HFull) {
                // When the pay service is open, the bottom margin adds payPreviewTipHeight to 19
                // dp to lift the tip above the preview tips. For example, if dp2px(19f) gives 57
                // and payPreviewTipHeight is 90, the margin is 147.
                if (state?.liveBean?.isPayServiceOpen() == true) {
                    connect(
                            R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT,
                            R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                    )
                    connect(
                            R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM,
                            R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(19f) + payPreviewTipHeight
                    )
                } else {
                    // Without pay tips the tip sits 10 dp in from the stub's bottom-left corner.
                    connect(
                            R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT,
                            R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                    )
                    connect(
                            R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM,
                            R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f)
                    )

                }
            } else if (screen is Screen.Half) {
                // Half uses the same 10 dp bottom-left placement inside the player stub.
                connect(
                        R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                )
                connect(
                        R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f)
                )
            } else if (screen is Screen.VFull) {
                // Portrait video in VFull: tying both left and right to the parent centres the
                // wrap-content tip horizontally, 120 dp above the bottom.
                if (state?.liveBean?.isVideoPortrait() == true) {
                    connect(
                                R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT,
                                ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_tip, ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(120f)
                    )
                } else {
                    // Landscape video in VFull places the tip at the stub's bottom-left, as in
                    // Half.
                    connect(
                                R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT,
                                R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f)
                    )
                    connect(
                                R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM,
                                R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f)
                    )
                }

            }
        }
        // Applied even when screen matches no branch; the tip is then visible, with only its size
        // rules set.
        applyConstraintSet(constraintSet)
    }

}
