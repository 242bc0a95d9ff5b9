/*
 * Lays out the views of a shopping live-room swipe layer inside a ConstraintLayout. Most regions
 * are handed to child layout managers that all share this class's layout, component manager and
 * show layout manager. The rest are laid out here by writing into the inherited constraintSet and
 * then calling applyConstraintSet. layoutSwipeLayoutComponent does the first full pass,
 * reverseToLandscape and reverseToPortrait redo it when the screen changes, and the remaining
 * public methods forward show, hide and soft-input events to the matching child managers. Branches
 * are chosen by state.screen (Half, HFull, VFull) and by the liveBean flags isVideoPortrait,
 * isPlaybackStatus and isPayServiceOpen, each read as false when liveBean is null.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.auction.layoutmanager.LiveAuctionPopLayoutManager
import com.baidu.searchbox.live.auction.layoutmanager.ShopLiveFlashGoodsPopLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.AskAnswerGuideLayoutManager
import com.baidu.searchbox.live.show.LiveAskAnswerBubbleLayoutManager
import com.baidu.searchbox.live.show.LivePendantLayoutManager
import com.baidu.searchbox.live.show.NoticeLayoutManager
import com.baidu.searchbox.live.show.PayPreviewTipsLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * swipeLayout, componentManager and liveShowLayoutManager are passed unchanged to the base class
 * and to every child layout manager, so all of them write into the same ConstraintLayout.
 */
class ShoppingSwipeLayoutManager(var swipeLayout: ConstraintLayout,
                                 var componentManager: ComponentArchManager,
                                 liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Assigned in the init block at the end of the class. Kotlin runs property initializers and
     * init blocks in source order, so these three and both stub views exist before any method can
     * be called from outside.
     */
    private var topBarLayoutMgr: ShoppingTopBarLayoutManager
    private var bottomBarLayoutMgr: ShoppingBottomBarLayoutManager
    private var activeBannerLayoutMgr: LivePendantLayoutManager
    /**
     * Built on first access by the default synchronized lazy. Many forwarding methods touch this
     * manager, so whichever of them runs first creates it, even if layoutSwipeLayoutComponent has
     * not yet run.
     */
    private val chatListLayoutManager by lazy {
        ShoppingChatListLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }
    private val shoppingTipLayoutManager by lazy {
        ShoppingTipLayoutManagerNew(swipeLayout, componentManager, liveShowLayoutManager)
    }
    private val askAnswerBubbleLayoutManager by lazy {
        LiveAskAnswerBubbleLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val askGuideLayoutManager by lazy {
        AskAnswerGuideLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val goodsPlayBackEntranceLayoutManager by lazy {
        ShoppingGoodsPlayBackEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val goodsBackToLiveLayoutManager by lazy {
        ShoppingGoodsBackToLiveLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val qaPlayBackEntranceLayoutManager by lazy {
        ShoppingQaPlayBackEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val playBackShoppingCardLayoutManager by lazy {
        ShoppingPlayBackShoppingCardLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val qaCardLayoutManager by lazy {
        ShoppingLiveQaCardLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }

    private val shoppingGoodsPopLayoutManager by lazy {
        ShoppingGoodsPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }
    private val shoppingAuctionPopLayoutManager by lazy {
        LiveAuctionPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }
    private val noticeLayoutManager by lazy {
        NoticeLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }
    private val flashGoodsPopLayoutManager by lazy {
        ShopLiveFlashGoodsPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    }
    /**
     * Created only inside layoutSwipeLayoutComponent when isPayServiceOpen is true, and then
     * reused. shoppingTipShow and shoppingTipHide reach it through safe calls, so while it is null
     * they touch only the other two managers.
     */
    private var payPreviewTipsLayoutManager: PayPreviewTipsLayoutManager? = null

    /**
     * Anchor views created in init. Other constraints refer to them by their ids,
     * liveshow_cmp_player_stub and liveshow_screen_btn_stub, not by these references.
     */
    var playerStub: View? = null
    var switchScreenStub: View? = null
    /**
     * Only pendantRefreshOnGoodsShowChange calls this. It passes the goods-explain state to the
     * chat list manager, which receives every chat-affecting visibility change in this class.
     */
    private fun isGoodsExplainShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        chatListLayoutManager.isGoodsExplainShowing(state, isShow, isSmallCard)
    }

    /**
     * clear drops every earlier constraint on the guide, and only its size (134 x 55 dp) and
     * visibility are set again. INVISIBLE keeps it measured and in the layout while hiding it
     * until something else changes the visibility.
     */
    private fun layoutBearPawExchangeGiftGuide(set: ConstraintSet) {
        val bearPawExchangeGiftGuide = R.id.liveshow_bear_paw_exchange_gift_guide_tips
        set.clear(bearPawExchangeGiftGuide)

        val guideWidth = LiveUIUtils.dp2px(134.0f)
        val guideHeight = LiveUIUtils.dp2px(55.0f)
        set.constrainWidth(bearPawExchangeGiftGuide, guideWidth)
        set.constrainHeight(bearPawExchangeGiftGuide, guideHeight)
        set.setVisibility(bearPawExchangeGiftGuide, ConstraintSet.INVISIBLE)
    }

    /**
     * Unlike most methods here, this does not clear the heart area first, so any constraints it
     * already has on other sides remain. Right and bottom are pinned to the parent, so it sits in
     * the bottom-right corner, raised by the bottom-margin dimension.
     */
    private fun layoutHeartFly(set: ConstraintSet) {
        val width =
            LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_width).toInt()
        val height =
            LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_height).toInt()
        val heartArea = R.id.liveshow_cmp_heart_area
        set.setVisibility(heartArea, ConstraintSet.VISIBLE)
        set.constrainWidth(heartArea, width)
        set.constrainHeight(heartArea, height)
        val heartLayoutBottomMargin =
            LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_bottom_margin).toInt()
        set.connect(heartArea, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(
            heartArea,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            heartLayoutBottomMargin
        )
    }

    private fun layoutImList(set: ConstraintSet) {
        val imList = R.id.liveshow_im_list
        set.clear(imList)
        set.constrainHeight(imList, 504)
        set.constrainWidth(imList, 780)
        set.connect(
            imList,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            imList,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            204
        )
    }

    /**
     * Chooses visibility before sizing: HFull hides the button, VFull hides it only for portrait
     * video, and VFull with landscape video, Half and any other screen show it. It is 37 x 38 dp
     * with its bottom on the player stub's bottom and its right on the parent's right, so it sits
     * at the lower-right corner of the video area.
     */
    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        val screenBtn = R.id.liveshow_screen_btn_stub

        set.clear(screenBtn)
        if (state.screen is Screen.HFull) {
            set.setVisibility(screenBtn, ConstraintSet.GONE)
        } else if (state.screen is Screen.VFull) {
            if (state.liveBean?.isVideoPortrait == true) {
                set.setVisibility(screenBtn, ConstraintSet.GONE)
            } else {
                set.setVisibility(screenBtn, ConstraintSet.VISIBLE)
            }
        } else {
            set.setVisibility(screenBtn, ConstraintSet.VISIBLE)
        }
        set.constrainWidth(screenBtn, LiveUIUtils.dp2px(37f))

        //屏幕切换按钮高度

        set.constrainHeight(screenBtn, LiveUIUtils.dp2px(38f))

        set.connect(
                screenBtn,
                ConstraintSet.BOTTOM,
                R.id.liveshow_cmp_player_stub,
                ConstraintSet.BOTTOM
        )

        set.connect(
                screenBtn,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
        )
    }

    /**
     * The screen argument comes from the caller rather than from state.screen. The first layout
     * passes VFull, landscape passes HFull and portrait passes Half. The bar is visible only
     * during playback. Otherwise it is INVISIBLE, so it keeps its space. If the screen matches
     * none of the three branches, only the visibility is set after the clear.
     */
    private fun layoutSeekBar(
        set: ConstraintSet,
        state: LiveState,
        screen: Screen = Screen.Half,
        playback: Boolean = false
    ) {
        val swipeClickId = R.id.liveshow_cmp_seek_bar
        set.clear(swipeClickId)
        if (playback) {
            set.setVisibility(swipeClickId, ConstraintSet.VISIBLE)
        } else {
            set.setVisibility(swipeClickId, ConstraintSet.INVISIBLE)
        }
        // Width 0 means match constraints, so the bar stretches from the parent's left edge to 7
        // dp before the screen button. For example, on a 1080 px wide parent where dp2px(37f)
        // gives 111 and dp2px(7f) gives 21, the bar spans 0 to 948 px. Tying its top and bottom to
        // the button centres it vertically on the button.
        if (screen is Screen.Half) {

            set.constrainWidth(swipeClickId, 0)
            set.constrainHeight(swipeClickId, ConstraintSet.WRAP_CONTENT)
            set.connect(
                swipeClickId,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT
            )
            set.connect(
                swipeClickId,
                ConstraintSet.RIGHT,
                R.id.liveshow_screen_btn_stub,
                ConstraintSet.LEFT,
                LiveUIUtils.dp2px(7f)
            )
            set.connect(
                swipeClickId,
                ConstraintSet.TOP,
                R.id.liveshow_screen_btn_stub,
                ConstraintSet.TOP
            )
            set.connect(
                swipeClickId,
                ConstraintSet.BOTTOM,
                R.id.liveshow_screen_btn_stub,
                ConstraintSet.BOTTOM
            )
        } else if (screen is Screen.HFull) {
            // Landscape full screen: the bar spans the whole width and floats 50 dp above the
            // parent's bottom. It has no tie to the screen button, which layoutScreenBtn makes
            // GONE in HFull.
            set.constrainWidth(swipeClickId, ConstraintLayout.LayoutParams.MATCH_PARENT)
            set.constrainHeight(swipeClickId, ConstraintSet.WRAP_CONTENT)
            set.connect(
                swipeClickId,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                0
            )
            set.connect(
                swipeClickId,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                0
            )
            set.connect(
                swipeClickId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                LiveUIUtils.dp2px(50f)
            )
        } else if (screen is Screen.VFull) {
            // Portrait video fills the screen, so the bar spans the parent width less a 15 dp
            // right margin and sits between the bottom of the chat area and the top of the bottom
            // bar.
            if (state.liveBean?.isVideoPortrait == true) {

                set.constrainWidth(swipeClickId, 0)
                set.constrainHeight(swipeClickId, ConstraintSet.WRAP_CONTENT)
                set.connect(
                    swipeClickId,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    LiveUIUtils.dp2px(15f)
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.TOP,
                    R.id.liveshow_cmp_chat,
                    ConstraintSet.BOTTOM
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_bottom_bar,
                    ConstraintSet.TOP
                )
            } else {
                // Landscape video shown in VFull uses the same anchoring as Half, beside the
                // screen button, which layoutScreenBtn keeps visible in this case.
                set.constrainWidth(swipeClickId, 0)
                set.constrainHeight(swipeClickId, ConstraintSet.WRAP_CONTENT)
                set.connect(
                    swipeClickId,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.RIGHT,
                    R.id.liveshow_screen_btn_stub,
                    ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(7f)
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.TOP,
                    R.id.liveshow_screen_btn_stub,
                    ConstraintSet.TOP
                )
                set.connect(
                    swipeClickId,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_screen_btn_stub,
                    ConstraintSet.BOTTOM
                )
            }
        }

    }

    private fun layoutShoppingTips(set: ConstraintSet) {
        val shoppingTips = R.id.liveshow_shopping_tips
        set.clear(shoppingTips)

        set.constrainHeight(shoppingTips, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(
            shoppingTips, DeviceUtil.ScreenInfo.getDisplayWidth(
                LiveSdkRuntime.appContext
            )
        )
        set.connect(
            shoppingTips,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            shoppingTips,
            ConstraintSet.BOTTOM,
            R.id.liveshow_im_list,
            ConstraintSet.TOP,
            20
        )
    }

    /**
     * Writes to constraintSet directly instead of taking a set, and applies nothing. The callers
     * apply the set afterwards. All four sides are pinned to the parent, so the background covers
     * the whole swipe layer.
     */
    private fun layoutSwipeClickBg() {
        val set = constraintSet
        val swipeClickId = R.id.liveshow_cmp_swipe_click_bg
        set.clear(swipeClickId)
        set.connect(
            swipeClickId,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            swipeClickId,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        set.connect(
            swipeClickId,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        set.connect(
            swipeClickId,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
    }


    /**
     * Width and height 0 let the constraints decide the size. In HFull, and in VFull with portrait
     * video, the stub is pinned on all four sides and fills the parent. The early return in the
     * portrait case skips the 16:9 ratio. In every other case only the top is tied, with
     * playerStubTopMargin, and "H,16:9" derives the height from the width. A 1080 px width gives
     * 1080 * 9 / 16 = 607.5, so about 608 px.
     */
    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {
        val stubId = R.id.liveshow_cmp_player_stub
        set.clear(stubId)
        set.constrainWidth(stubId, 0)
        set.constrainHeight(stubId, 0)
        set.connect(
            stubId,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            stubId,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        if (state.screen is Screen.HFull) {
            set.connect(
                stubId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            set.connect(
                stubId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else {
            if (state.screen is Screen.VFull) {
                if (state.liveBean?.isVideoPortrait == true) {
                    set.connect(
                            stubId,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                    )
                    set.connect(
                            stubId,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM
                    )
                    return
                }
            }
            set.connect(
                    stubId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    AbstractLayoutManager.playerStubTopMargin
            )
            set.setDimensionRatio(stubId, "H,16:9")
        }
    }

    /**
     * Mirrors layoutVideoHolder for the sticker layer, but the ratio cases use
     * playerStubTopMarginWithStatusBarHeight for the top margin. Unlike the other layout helpers
     * it applies the set itself, so its result reaches the view as soon as it runs.
     */
    private fun layoutVideoSticker(state: LiveState) {
        val set = constraintSet
        val stickerId = R.id.liveshow_cmp_player_sticker
        set.clear(stickerId)
        set.setVisibility(stickerId, ConstraintSet.VISIBLE)
        set.constrainWidth(stickerId, 0)
        set.constrainHeight(stickerId, 0)
        set.connect(
            stickerId,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        set.connect(
            stickerId,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT
        )
        if (state.screen is Screen.HFull) {
            set.connect(
                stickerId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            set.connect(
                stickerId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else if (state.screen is Screen.VFull) {
            if (state.liveBean?.isVideoPortrait == true) {
                set.connect(
                    stickerId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                set.connect(
                    stickerId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
            } else {
                set.connect(
                    stickerId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    AbstractLayoutManager.playerStubTopMarginWithStatusBarHeight
                )
                set.setDimensionRatio(stickerId, "H,16:9")
            }
        } else {
            set.connect(
                stickerId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                AbstractLayoutManager.playerStubTopMarginWithStatusBarHeight
            )
            set.setDimensionRatio(stickerId, "H,16:9")
        }
        applyConstraintSet(set)
    }

    /**
     * Thin forwarders: each passes an event to the one child manager responsible for it and adds
     * no logic.
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        chatListLayoutManager.allPendantTipHide(state, isAllHide, pendantType)
    }

    fun bottomBarRefresh(state: LiveState) {
        bottomBarLayoutMgr.bottomBarRefresh(state)
    }

    /**
     * Only the pendant and chat list managers are told to detach. No other manager here receives a
     * detach call.
     */
    fun detach(state: LiveState) {
        activeBannerLayoutMgr.detach(state)
        chatListLayoutManager.detach(state)
    }

    fun firstPendantHide(state: LiveState, isHide: Boolean) {
        askAnswerBubbleLayoutManager.firstPendantHide(state, isHide)
    }

    /**
     * The auction card's visibility and size are reported to the chat list manager, presumably so
     * it can adjust around the card.
     */
    fun isAuctionShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        chatListLayoutManager.auctionViewShow(state, isShow, isSmallCard)
    }

    fun isGoodsPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isGoodsPlayBackEntranceShowing(state, isShow)
    }

    fun isQaPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isQaPlayBackEntranceShowing(state, isShow)
    }

    fun isWelfareWeekShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isWelfareWeekShowing(state, isShow)
    }

    /**
     * First full layout pass. Child managers lay out their own regions first. layoutVideoSticker
     * applies its set at once. After that, this method collects its own constraints in one set and
     * applies that set a single time near the end. Each component is passed to inflate with its id
     * before its constraints are written.
     */
    fun layoutSwipeLayoutComponent(state: LiveState) {
        topBarLayoutMgr.layoutTopBarComponent(state)
        bottomBarLayoutMgr.layoutBottomBarComponent(state)
        inflate("live_stick_component", R.id.liveshow_cmp_player_sticker)
        layoutVideoSticker(state)
        noticeLayoutManager.layoutNoticeComponent(state)
        // The chat list is told the offset playerStubBottomTopScreenTop from the base class, so it
        // is positioned relative to the player area worked out there.
        chatListLayoutManager.layoutChatListComponent(
            state, AbstractLayoutManager.playerStubBottomTopScreenTop
        )
        shoppingTipLayoutManager.layoutShoppingTipsComponent(state)
        askAnswerBubbleLayoutManager.layoutQuizBubbleComponent(state)
        goodsPlayBackEntranceLayoutManager.layoutGoodsPlayBackEntranceComponent(state)
        goodsBackToLiveLayoutManager.layoutGoodsBackToLiveComponent(state)
        qaPlayBackEntranceLayoutManager.layoutQaPlayBackEntranceComponent(state)
        qaCardLayoutManager.layoutQaCardLayoutCompoent(state)
        playBackShoppingCardLayoutManager.layoutPlayBackShoppingCardLayoutCompoent(state)
        shoppingGoodsPopLayoutManager.layoutShoppingGoodsPopComponent(state)
        shoppingAuctionPopLayoutManager.layoutAuctionPopComponent(state)
        flashGoodsPopLayoutManager.layoutFlashGoodsPopComponent(state)
        // Everything from here to applyConstraintSet is written into this one set. The heart,
        // bear-paw guide, video holder and screen button are all included.
        val set = constraintSet
        inflate("live_heart_fly_component", R.id.liveshow_cmp_heart_area)
        layoutHeartFly(set)
        activeBannerLayoutMgr.layoutAllPendantComponent(state)

        inflate("bear_paw_exchange_gift_component", R.id.liveshow_bear_paw_exchange_gift_guide_tips)
        layoutBearPawExchangeGiftGuide(set)

        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // The seek bar, swipe background and multi-speed views are inflated only for portrait
        // video. The seek bar is laid out as VFull whatever state.screen says, and it stays
        // invisible unless isPlaybackStatus is true.
        if (state.liveBean?.isVideoPortrait == true) {
            inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
            layoutSeekBar(set, state, Screen.VFull, state.liveBean?.isPlaybackStatus == true)

            inflate("swipe_click_bg_component", R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()
            inflate(
                "player_multispeed_panel_component",
                R.id.liveshow_cmp_multispeed_panel
            )
            // The multi-speed panel and tip start GONE. Only showMultiSpeedPanel and
            // showMultiSpeedTip make them visible, and only during playback.
            set.setVisibility(
                R.id.liveshow_cmp_multispeed_panel,
                ConstraintSet.GONE
            )
            inflate(
                "player_multispeed_tip_component",
                R.id.liveshow_cmp_multispeed_tip
            )
                set.setVisibility(
                    R.id.liveshow_cmp_multispeed_tip,
                    ConstraintSet.GONE
                )

        }
        // The pay preview manager is built once, on the first pass that sees the pay service open.
        // A later pass with the flag off leaves an existing manager in place but does not lay it
        // out.
        if (state.liveBean?.isPayServiceOpen == true) {
            if (payPreviewTipsLayoutManager == null) {
                payPreviewTipsLayoutManager = PayPreviewTipsLayoutManager(
                    swipeLayout, componentManager,
                    showLayoutManager
                )
            }
            payPreviewTipsLayoutManager?.layoutPayPreviewTips(state)
        }
        // This single apply pushes every constraint gathered since the set was read into the
        // layout.
        applyConstraintSet(set)

        // Runs after the apply, so the guide's initial layout starts from the constraints just
        // applied.
        askGuideLayoutManager.initLayout(state)
    }

    /**
     * Re-lays out the heart area and applies the set at once. Both reverse methods call it before
     * they read and apply their own set.
     */
    fun operateHeartFly() {
        val set = constraintSet
        layoutHeartFly(set)
        applyConstraintSet(set)
    }

    fun pendantRefresh(state: LiveState, landscapeLive: Boolean, reload: Boolean) {
        activeBannerLayoutMgr.pendantRefresh(state, landscapeLive, reload)
    }

    /**
     * Only isGoodsShowing and isSmallCard are used. They are passed on to the chat list manager
     * through isGoodsExplainShowing.
     */
    fun pendantRefreshOnGoodsShowChange(
        state: LiveState,
        landscapeLive: Boolean,
        isGoodsShowing: Boolean,
        isSmallCard: Boolean
    ) {
        isGoodsExplainShowing(state, isGoodsShowing, isSmallCard)
    }

    fun previewTipHide(state: LiveState) {
        chatListLayoutManager.previewTipHide(state)
    }

    fun previewTipShow(state: LiveState) {
        chatListLayoutManager.previewTipShow(state)
    }

    /**
     * The base class handles the switch first, then each child manager re-lays itself for
     * landscape, with the sticker applied as soon as it is done. The heart area is applied
     * separately. The final set repositions the video holder, the screen button, the seek bar (as
     * HFull, visible only in playback) and the swipe background.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        topBarLayoutMgr.reverseToLandscape(state)
        bottomBarLayoutMgr.reverseToLandscape(state)

        layoutVideoSticker(state)
        activeBannerLayoutMgr.reverseToLandscape(state)
        chatListLayoutManager.reverseToLandscape(state)
        shoppingTipLayoutManager.reverseToLandscape(state)
        askAnswerBubbleLayoutManager.reverseToLandscape(state)
        goodsPlayBackEntranceLayoutManager.reverseToLandscape(state)
        goodsBackToLiveLayoutManager.reverseToLandscape(state)
        qaPlayBackEntranceLayoutManager.reverseToLandscape(state)
        qaCardLayoutManager.reverseToLandscape(state)
        playBackShoppingCardLayoutManager.reverseToLandscape(state)
        shoppingGoodsPopLayoutManager.reverseToLandscape(state)
        flashGoodsPopLayoutManager.reverseToLandscape(state)
        flashGoodsPopLayoutManager.reverseToLandscape(state)
        shoppingAuctionPopLayoutManager.reverseToLandscape(state)
        noticeLayoutManager.reverseToLandscape(state)

        operateHeartFly()
        val set = constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // The seek bar is laid out as HFull here for every video, not only for portrait video,
        // since its screen argument is fixed.
        layoutSeekBar(set, state, Screen.HFull, state.liveBean?.isPlaybackStatus == true)
        layoutSwipeClickBg()

        applyConstraintSet(set)
    }

    /**
     * Same sequence as reverseToLandscape with isLandscapeLive passed to the child managers. The
     * seek bar is laid out as Half, so in a visible state it sits beside the screen button under
     * the 16:9 player.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        topBarLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        bottomBarLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        layoutVideoSticker(state)
        activeBannerLayoutMgr.reverseToPortrait(state, isLandscapeLive)
        chatListLayoutManager.reverseToPortrait(state, isLandscapeLive)
        shoppingTipLayoutManager.reverseToPortrait(state, isLandscapeLive)
        askAnswerBubbleLayoutManager.reverseToPortrait(state, isLandscapeLive)
        goodsPlayBackEntranceLayoutManager.reverseToPortrait(state, isLandscapeLive)
        goodsBackToLiveLayoutManager.reverseToPortrait(state, isLandscapeLive)
        qaPlayBackEntranceLayoutManager.reverseToPortrait(state, isLandscapeLive)
        qaCardLayoutManager.reverseToPortrait(state, isLandscapeLive)
        playBackShoppingCardLayoutManager.reverseToPortrait(state, isLandscapeLive)
        shoppingGoodsPopLayoutManager.reverseToPortrait(state, isLandscapeLive)
        noticeLayoutManager.reverseToPortrait(state, isLandscapeLive)
        flashGoodsPopLayoutManager.reverseToPortrait(state, isLandscapeLive)
        flashGoodsPopLayoutManager.reverseToPortrait(state, isLandscapeLive)
        shoppingAuctionPopLayoutManager.reverseToPortrait(state, isLandscapeLive)

        operateHeartFly()
        val set = constraintSet
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        layoutSeekBar(set, state, Screen.Half, state.liveBean?.isPlaybackStatus == true)
        layoutSwipeClickBg()

        applyConstraintSet(set)
    }

    /**
     * Hiding the shopping tip is reported to the chat list, the ask-answer bubble and, if it
     * exists, the pay preview manager, so all three can react to the tip's space.
     */
    fun shoppingTipHide(state: LiveState) {
        chatListLayoutManager.shoppingTipHide(state)
        askAnswerBubbleLayoutManager.shoppingTipHide(state)
        payPreviewTipsLayoutManager?.shoppingTipHide(state)
    }

    fun shoppingTipShow(state: LiveState) {
        chatListLayoutManager.shoppingTipShow(state)
        askAnswerBubbleLayoutManager.shoppingTipShow(state)
        payPreviewTipsLayoutManager?.shoppingTipShow(state)
    }

    /**
     * Does nothing unless playback is true, so a live stream keeps the panel GONE as set by the
     * first pass. Otherwise the panel is re-anchored for the given screen and the set is applied
     * at once.
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) {
            return
        }
        val set = constraintSet
        val panel = R.id.liveshow_cmp_multispeed_panel
        set.clear(panel)
        set.setVisibility(panel, ConstraintSet.VISIBLE)
        // Landscape full screen: a 234 dp wide panel, 9 dp from the right, top and bottom of the
        // parent, so it runs almost the full height.
        if (screen is Screen.HFull) {
            set.constrainWidth(panel, LiveUIUtils.dp2px(234f))
            set.connect(
                panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(
                panel,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                LiveUIUtils.dp2px(9f)
            )
            set.connect(panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
        } else if (screen is Screen.Half) {
            set.constrainWidth(panel, LiveUIUtils.dp2px(52f))
            set.connect(
                    panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(
                panel,
                ConstraintSet.BOTTOM,
                R.id.liveshow_cmp_player_stub,
                ConstraintSet.BOTTOM,
                LiveUIUtils.dp2px(9f)
            )
            set.connect(panel, ConstraintSet.TOP, R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
        } else if (screen is Screen.VFull) {
            // Portrait video has no 16:9 stub to follow, so the panel gets a fixed 278 x 52 dp
            // size and sits 90 dp above the parent's bottom, on the right.
            if (state.liveBean?.isVideoPortrait == true) {
                set.constrainHeight(panel, LiveUIUtils.dp2px(278f))
                set.constrainWidth(panel, LiveUIUtils.dp2px(52f))
                set.connect(
                        panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
                set.connect(
                    panel,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(90f)
                )
            } else {
                set.constrainWidth(panel, LiveUIUtils.dp2px(52f))
                set.connect(
                        panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
                set.connect(
                    panel,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(9f)
                )
                set.connect(panel, ConstraintSet.TOP, R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
            }
        }
        applyConstraintSet(set)
    }

    /**
     * Also a no-op outside playback. The tip wraps its content and is anchored to the player
     * stub's lower-left corner, except for portrait video in VFull. The set is applied at once.
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) {
            return
        }
        val set = constraintSet
        val tip = R.id.liveshow_cmp_multispeed_tip
        set.clear(tip)
        set.setVisibility(tip, ConstraintSet.VISIBLE)
        set.constrainHeight(tip, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(tip, ConstraintSet.WRAP_CONTENT)
        if (screen is Screen.HFull) {
            // When the pay service is open, the tip is raised by payPreviewTipHeight so it sits
            // above the pay preview tip. For example, if dp2px(19f) gives 57 and
            // payPreviewTipHeight is 120, the bottom margin is 177 px.
            if (state.liveBean?.isPayServiceOpen == true) {
                set.connect(
                    tip,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(10f)
                )
                set.connect(
                    tip,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(19f) + AbstractLayoutManager.payPreviewTipHeight
                )
            } else {
                set.connect(
                    tip,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(10f)
                )
                set.connect(
                    tip,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(10f)
                )
            }
        } else if (screen is Screen.Half) {
            set.connect(
                tip,
                ConstraintSet.LEFT,
                R.id.liveshow_cmp_player_stub,
                ConstraintSet.LEFT,
                LiveUIUtils.dp2px(10f)
            )
            set.connect(
                tip,
                ConstraintSet.BOTTOM,
                R.id.liveshow_cmp_player_stub,
                ConstraintSet.BOTTOM,
                LiveUIUtils.dp2px(10f)
            )
        } else if (screen is Screen.VFull) {
            // For portrait video the tip is centred horizontally by tying both sides to the
            // parent, and placed 120 dp above the bottom.
            if (state.liveBean?.isVideoPortrait == true) {
                set.connect(
                    tip,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                set.connect(
                    tip,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
                )
                set.connect(
                    tip,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(120f)
                )
            } else {
                set.connect(
                    tip,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(10f)
                )
                set.connect(
                    tip,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(10f)
                )
            }
        }
        applyConstraintSet(set)
    }

    /**
     * Height changes go only to the chat list. Showing and hiding the soft input also reach the
     * top bar and the pendants.
     */
    override fun softInputHeightChanged(state: LiveState) {
        chatListLayoutManager.softInputHeightChanged(state)
    }

    override fun softInputHide(state: LiveState) {
        chatListLayoutManager.softInputHide(state)
        topBarLayoutMgr.softInputHide(state)
        activeBannerLayoutMgr.softInputHide(state)
    }

    override fun softInputShow(state: LiveState) {
        chatListLayoutManager.softInputShow(state)
        topBarLayoutMgr.softInputShow(state)
        activeBannerLayoutMgr.softInputShow(state)
    }

    /**
     * Builds the three non-lazy child managers, then the two empty anchor views. Both exist before
     * any layout pass runs, because later constraints refer to their ids.
     */
    init {
        // The this.-qualified arguments below name the same constructor properties as the
        // unqualified ones here, so all three managers get identical inputs.
        topBarLayoutMgr = ShoppingTopBarLayoutManager(
            swipeLayout,
            componentManager,
            liveShowLayoutManager
        )
        bottomBarLayoutMgr = ShoppingBottomBarLayoutManager(
            this.swipeLayout,
            this.componentManager,
            liveShowLayoutManager
        )
        activeBannerLayoutMgr = LivePendantLayoutManager(this.swipeLayout, this.componentManager,
                liveShowLayoutManager)

        // Empty anchor views that the player and the screen switch button are constrained to
        playerStub = View(swipeLayout.context)
        // The id is set before addView so that constraints keyed by liveshow_cmp_player_stub match
        // this view once it is in the layout.
        playerStub?.id = R.id.liveshow_cmp_player_stub
        this.playerStub?.let {
            this@ShoppingSwipeLayoutManager.addView(it)
        }

        switchScreenStub = View(swipeLayout.context)
        // Same for the screen-switch anchor: its id must be liveshow_screen_btn_stub before it is
        // added. The seek bar, screen button and swipe-click layout constraints name that id.
        switchScreenStub?.id = R.id.liveshow_screen_btn_stub
        this.switchScreenStub?.let {
            this@ShoppingSwipeLayoutManager.addView(it)
        }
    }
}
