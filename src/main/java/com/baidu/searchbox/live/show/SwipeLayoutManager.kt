/*
 * Positions the views of the swipeable live-room layer inside one ConstraintLayout. It does some
 * of this itself and hands the rest to child layout managers, each given the same layout,
 * component manager and outer layout manager. layoutSwipeLayoutComponent runs the first full pass,
 * while reverseToPortrait and reverseToLandscape rerun the child managers and then rebuild the
 * player, orientation button and seek bar constraints for the new Screen. Most private helpers
 * write into a ConstraintSet from getConstraintSet and leave the caller to hand it to
 * applyConstraintSet. layoutVideoSticker and the public operate and show methods fetch and apply
 * their own set, and the other public methods forward show, hide, refresh and keyboard events to
 * the child managers that react to them.
 */
package com.baidu.searchbox.live.show

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.auction.layoutmanager.LiveAuctionPopLayoutManager
import com.baidu.searchbox.live.auction.layoutmanager.MediaFlashGoodsPopLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.shopping.layoutmanager.ShoppingTipLayoutManagerNew
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * The three eager child managers keep the swipeLayout and componentManager values passed at
 * construction. Each lazy manager reads these mutable properties only when it is first created, so
 * reassigning either property affects managers built after that point and not the ones that
 * already exist.
 */
class SwipeLayoutManager(var swipeLayout: ConstraintLayout, var componentManager: ComponentArchManager,
                         liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * These three managers are built together with this object, unlike the lazy ones below.
     */
    private val topBarLayoutMgr = TopBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val bottomBarLayoutMgr = BottomBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val activeBannerLayoutMgr = LivePendantLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    /**
     * Each lazy manager is built on first access. layoutSwipeLayoutComponent touches every one of
     * them, but a forwarding call such as softInputShow or detach made before the first full pass
     * creates chatListLayoutManager at that moment.
     */
    private val chatListLayoutManager by lazy { ChatListLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val shoppingTipLayoutManager by lazy { ShoppingTipLayoutManagerNew(swipeLayout, componentManager, liveShowLayoutManager) }
    private val askAnswerBubbleLayoutManager by lazy { LiveAskAnswerBubbleLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val askGuideLayoutManager by lazy { AskAnswerGuideLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val goodsPlayBackEntranceLayoutManager by lazy { GoodsPlayBackEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val goodsBackToLiveLayoutManager by lazy { GoodsBackToLiveLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val qaPlayBackEntranceLayoutManager by lazy { QaPlayBackEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }

    private val playBackShoppingCardLayoutManager by lazy { PlayBackShoppingCardLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val qaCardLayoutManager by lazy { LiveQaCardLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }

    private val mediaGoodsPopLayoutManager by lazy { MediaGoodsPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val noticeLayoutManager by lazy { NoticeLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val flashGoodsManager by lazy { MediaFlashGoodsPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val liveAuctionManager by lazy { LiveAuctionPopLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    /**
     * Stays null until a layout pass sees isPayServiceOpen() true. After that the same instance is
     * reused, and shoppingTipShow and shoppingTipHide reach it only once it exists.
     */
    private var payPreviewTipsLayoutManager: PayPreviewTipsLayoutManager? = null

    /**
     * Placeholder views whose ids serve as anchors for the player, orientation button, seek bar
     * and multispeed constraints in this class.
     */
    var playerStub: View? = null
    var switchScreenStub: View? = null


    init {
        // Both views get their ids before addView and are added before any layout pass. This means
        // the ids referenced by layoutVideoHolder, layoutScreenBtn, layoutSeekBar and the
        // multispeed methods already exist in the hierarchy when constraints name them.
        playerStub = View(swipeLayout.context)
        playerStub?.id = R.id.liveshow_cmp_player_stub
        playerStub?.let { addView(it) }
        switchScreenStub = View(swipeLayout.context)
        switchScreenStub?.id = R.id.liveshow_screen_btn_stub
        switchScreenStub?.let { addView(it) }
    }

    /**
     * Full first layout. The child managers run first, then the sticker, which applies its own
     * set, and then one shared set collects the remaining constraints and is applied near the end.
     * Finally the ask guide initialises after that apply.
     */
    fun layoutSwipeLayoutComponent(state: LiveState) {
        topBarLayoutMgr.layoutTopBarComponent(state)
        bottomBarLayoutMgr.layoutBottomBarComponent(state)
        // Each inflate(name, id) is paired with a layout step for the same id, made here or in the
        // set below.
        inflate("live_stick_component", R.id.liveshow_cmp_player_sticker)
        layoutVideoSticker(state)
        noticeLayoutManager.layoutNoticeComponent(state)
        // The chat list is given AbstractLayoutManager.playerStubBottomTopScreenTop as an extra
        // argument, which no other child manager receives in this pass.
        chatListLayoutManager.layoutChatListComponent(state, AbstractLayoutManager.playerStubBottomTopScreenTop)
        shoppingTipLayoutManager.layoutShoppingTipsComponent(state)
        askAnswerBubbleLayoutManager.layoutQuizBubbleComponent(state)
        goodsPlayBackEntranceLayoutManager.layoutGoodsPlayBackEntranceComponent(state)
        goodsBackToLiveLayoutManager.layoutGoodsBackToLiveComponent(state)
        qaPlayBackEntranceLayoutManager.layoutQaPlayBackEntranceComponent(state)
        qaCardLayoutManager.layoutQaCardLayoutCompoent(state)
        playBackShoppingCardLayoutManager.layoutPlayBackShoppingCardLayoutCompoent(state)
        mediaGoodsPopLayoutManager.layoutShoppingGoodsPopComponent(state)
        flashGoodsManager.layoutFlashGoodsPopComponent(state)
        liveAuctionManager.layoutAuctionPopComponent(state)
        // From here to applyConstraintSet, the bear paw guide, player stub, orientation button
        // and, for portrait video, seek bar and multispeed views accumulate their constraints in
        // this one set and reach the views together.
        val set = getConstraintSet()
        activeBannerLayoutMgr.layoutAllPendantComponent(state)
        inflate("bear_paw_exchange_gift_component", R.id.liveshow_bear_paw_exchange_gift_guide_tips)
        layoutBearPawExchangeGiftGuide(set)
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // Only portrait video inflates the seek bar, click background and multispeed views in this
        // pass; for other videos they are not inflated here.
        if (state.liveBean?.isVideoPortrait() == true) {
            inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
            // Screen.VFull is passed explicitly rather than state.screen. A null liveBean makes
            // isPlayback false, which leaves the seek bar INVISIBLE.
            layoutSeekBar(set, state, Screen.VFull, state.liveBean?.isPlaybackStatus() == true)
            inflate("swipe_click_bg_component", R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()
            inflate("player_multispeed_panel_component", R.id.liveshow_cmp_multispeed_panel)
            // Both multispeed views start GONE, so they take no space until showMultiSpeedPanel or
            // showMultiSpeedTip sets them VISIBLE during playback.
            set.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.GONE)
            inflate("player_multispeed_tip_component", R.id.liveshow_cmp_multispeed_tip)
            set.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.GONE)
        }
        if (state.liveBean?.isPayServiceOpen() == true){
            if (payPreviewTipsLayoutManager == null){
                // Built once, with the base class's showLayoutManager, and reused on later passes.
                payPreviewTipsLayoutManager = PayPreviewTipsLayoutManager(swipeLayout, componentManager, showLayoutManager)
            }
            payPreviewTipsLayoutManager?.layoutPayPreviewTips(state)
        }
        // Applies the shared set, including whatever the pay preview step above contributed.
        applyConstraintSet(set)
        // Runs after the shared set has been applied, as the last step of the pass.
        askGuideLayoutManager.initLayout(state)
    }

    /**
     * The super call runs first, then every child manager that layoutSwipeLayoutComponent used
     * except the ask guide. Afterwards the goods pop is repositioned, and the player stub,
     * orientation button, seek bar and click background are rebuilt.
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
        mediaGoodsPopLayoutManager.reverseToPortrait(state, isLandscapeLive)
        noticeLayoutManager.reverseToPortrait(state, isLandscapeLive)
        flashGoodsManager.reverseToPortrait(state, isLandscapeLive)
        liveAuctionManager.reverseToPortrait(state, isLandscapeLive)
        // operateGoodsPop fetches and applies its own set, so it takes effect before the set below
        // is fetched.
        operateGoodsPop(state.screen)
        val set = getConstraintSet()
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // Screen.Half is passed whatever state.screen says, so the seek bar sits beside the
        // orientation button, centred on the button's height.
        layoutSeekBar(set, state, Screen.Half, state.liveBean?.isPlaybackStatus() == true)
        layoutSwipeClickBg()
        applyConstraintSet(set)
    }

    /**
     * Mirrors reverseToPortrait step for step, except that the seek bar is laid out for
     * Screen.HFull.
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
        mediaGoodsPopLayoutManager.reverseToLandscape(state)
        noticeLayoutManager.reverseToLandscape(state)
        flashGoodsManager.reverseToLandscape(state)
        liveAuctionManager.reverseToLandscape(state)
        operateGoodsPop(state.screen)
        val set = getConstraintSet()
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)
        // HFull: the seek bar spans the full width and sits 50dp above the parent's bottom edge.
        layoutSeekBar(set, state, Screen.HFull, state.liveBean?.isPlaybackStatus() == true)
        layoutSwipeClickBg()
        applyConstraintSet(set)
    }


    /**
     * Only the bottom bar manager is refreshed.
     */
    fun bottomBarRefresh(state: LiveState) {
        bottomBarLayoutMgr.bottomBarRefresh(state)
    }


    /**
     * Pendant refreshes go to the pendant manager alone.
     */
    fun pendantRefresh(state: LiveState, landscapeLive: Boolean, reload: Boolean) {
        activeBannerLayoutMgr.pendantRefresh(state, landscapeLive, reload)
    }

    /**
     * The goods explanation visibility is routed to the chat list through isGoodsExplainShowing.
     */
    fun pendantRefreshOnGoodsShowChange(state: LiveState, landscapeLive: Boolean, isGoodsShowing: Boolean, isSmallCard: Boolean) {
        isGoodsExplainShowing(state, isGoodsShowing, isSmallCard)
    }

    /**
     * The chat list is the only receiver of goods explanation changes.
     */
    private fun isGoodsExplainShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        chatListLayoutManager.isGoodsExplainShowing(state, isShow, isSmallCard)
    }

    /**
     * 更换拍卖状态
     */
    fun isAuctionShowing(state: LiveState, isShow: Boolean, isSmallCard: Boolean) {
        // Like the goods explanation case, only the chat list reacts to the auction view's
        // visibility and card size.
        chatListLayoutManager.auctionViewShow(state, isShow, isSmallCard)
    }

    /**
     * Entrance visibility changes are passed to the chat list alone, not to the entrance's own
     * manager.
     */
    fun isGoodsPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isGoodsPlayBackEntranceShowing(state, isShow)
    }

    fun isQaPlayBackEntranceShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isQaPlayBackEntranceShowing(state, isShow)
    }

    /**
     * The welfare week state is handled only by the chat list.
     */
    fun isWelfareWeekShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isWelfareWeekShowing(state, isShow)
    }

    /**
     * Fans the event out to the chat list, the ask-answer bubble and, if it has been created, the
     * pay preview tips manager.
     */
    fun shoppingTipShow(state: LiveState) {
        chatListLayoutManager.shoppingTipShow(state)
        askAnswerBubbleLayoutManager?.shoppingTipShow(state)
        payPreviewTipsLayoutManager?.shoppingTipShow(state)
    }

    /**
     * Same three receivers as shoppingTipShow, with the same null check on the pay preview
     * manager.
     */
    fun shoppingTipHide(state: LiveState) {
        chatListLayoutManager.shoppingTipHide(state)
        askAnswerBubbleLayoutManager?.shoppingTipHide(state)
        payPreviewTipsLayoutManager?.shoppingTipHide(state)
    }

    /**
     * Preview tip visibility reaches only the chat list.
     */
    fun previewTipShow(state: LiveState) {
        chatListLayoutManager.previewTipShow(state)
    }

    fun previewTipHide(state: LiveState) {
        chatListLayoutManager.previewTipHide(state)
    }

    /**
     * pendantType is passed through unchanged to the chat list.
     */
    fun allPendantTipHide(state: LiveState, isAllHide: Boolean, pendantType: Int) {
        chatListLayoutManager.allPendantTipHide(state, isAllHide, pendantType)
    }

    /**
     * Only the ask-answer bubble reacts to the first pendant being hidden.
     */
    fun firstPendantHide(state: LiveState, isHide: Boolean) {
        askAnswerBubbleLayoutManager.firstPendantHide(state, isHide)
    }

    /**
     * 软键盘监听后的变化
     */
    override fun softInputShow(state: LiveState) {
        // The keyboard opening is forwarded to the chat list, top bar and pendant managers.
        chatListLayoutManager.softInputShow(state)
        topBarLayoutMgr.softInputShow(state)
        activeBannerLayoutMgr.softInputShow(state)
    }

    override fun softInputHide(state: LiveState) {
        chatListLayoutManager.softInputHide(state)
        topBarLayoutMgr.softInputHide(state)
        activeBannerLayoutMgr.softInputHide(state)
    }

    override fun softInputHeightChanged(state: LiveState) {
        // Height changes reach the chat list alone; the top bar and pendants only see show and
        // hide.
        chatListLayoutManager.softInputHeightChanged(state)
    }

    /**
     * Width and height 0 mean match-constraint, so the stub's size comes from its edge
     * connections. It is pinned to the parent's left and right edges.
     */
    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {
        set.clear(R.id.liveshow_cmp_player_stub)
        set.constrainWidth(R.id.liveshow_cmp_player_stub, 0)
        set.constrainHeight(R.id.liveshow_cmp_player_stub, 0)
        set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        // HFull, and VFull with portrait video, fill the parent; every other case is a 16:9 box
        // below playerStubTopMargin.
        if (state.screen is Screen.HFull) {
            set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true) {
            set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            set.connect(R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, playerStubTopMargin)
            // With "H", the height follows the width: a stub 1080px wide gets a height of 1080 × 9
            // / 16 = 607.5px.
            set.setDimensionRatio(R.id.liveshow_cmp_player_stub, "H,16:9")
        }
    }

    /**
     * The geometry matches layoutVideoHolder, but the top margin here is
     * playerStubTopMarginWithStatusBarHeight. This method applies its own set, so callers need not
     * apply anything for it.
     */
    private fun layoutVideoSticker(state: LiveState) {
        val set = getConstraintSet()
        set.clear(R.id.liveshow_cmp_player_sticker)
        // It is set VISIBLE on every call, whatever the screen mode.
        set.setVisibility(R.id.liveshow_cmp_player_sticker, View.VISIBLE)
        set.constrainWidth(R.id.liveshow_cmp_player_sticker, 0)
        set.constrainHeight(R.id.liveshow_cmp_player_sticker, 0)
        set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        // The case order matches layoutVideoHolder, so the sticker and the player stub fill the
        // parent in the same modes.
        if (state.screen is Screen.HFull) {
            set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true) {
            set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            set.connect(R.id.liveshow_cmp_player_sticker, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, playerStubTopMarginWithStatusBarHeight)
            set.setDimensionRatio(R.id.liveshow_cmp_player_sticker, "H,16:9")
        }
        applyConstraintSet(set)
    }

    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        //横竖屏切换按钮
        set.clear(R.id.liveshow_screen_btn_stub)
        // The button is hidden in HFull and in VFull with portrait video, and visible otherwise,
        // which includes Half.
        if (state.screen is Screen.HFull) {
            set.setVisibility(R.id.liveshow_screen_btn_stub, View.GONE)
        } else if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true) {
            set.setVisibility(R.id.liveshow_screen_btn_stub, View.GONE)
        } else {
            set.setVisibility(R.id.liveshow_screen_btn_stub, View.VISIBLE)
        }
        // A fixed 37 by 38 dp box, converted to pixels by LiveUIUtils.dp2px.
        set.constrainWidth(R.id.liveshow_screen_btn_stub, LiveUIUtils.dp2px(37f))
        set.constrainHeight(R.id.liveshow_screen_btn_stub, LiveUIUtils.dp2px(38f))
        // The button's bottom follows the player stub's bottom and its right edge sits at the
        // parent's right, so in Half it rests at the bottom-right corner of the 16:9 video.
        set.connect(R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub,
                ConstraintSet.BOTTOM)
        set.connect(R.id.liveshow_screen_btn_stub, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * Defaults are Screen.Half and not playback. The seek bar's visibility depends only on
     * isPlayback, while its position depends on screen.
     */
    private fun layoutSeekBar(set: ConstraintSet, state: LiveState, screen: Screen = Screen.Half, isPlayback: Boolean = false) {
        set.clear(R.id.liveshow_cmp_seek_bar)
        if (isPlayback) {
            set.setVisibility(R.id.liveshow_cmp_seek_bar, View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE, so the bar keeps its size while hidden.
            set.setVisibility(R.id.liveshow_cmp_seek_bar, View.INVISIBLE)
        }
        // Half: the bar stretches from the parent's left to 7dp short of the orientation button,
        // centred on the button's height. It therefore relies on the button's constraints being in
        // the same set.
        if (screen is Screen.Half){
            set.constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
            set.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_screen_btn_stub, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM)
        }else if (screen is Screen.HFull){
            set.constrainWidth(R.id.liveshow_cmp_seek_bar, ConstraintLayout.LayoutParams.MATCH_PARENT)
            set.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,0)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,0)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,LiveUIUtils.dp2px(50f))
        }else if (screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true){
            set.constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
            set.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,LiveUIUtils.dp2px(15f))
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_cmp_chat, ConstraintSet.BOTTOM)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP)
        }else if (screen is Screen.VFull){
            set.constrainWidth(R.id.liveshow_cmp_seek_bar, 0)
            set.constrainHeight(R.id.liveshow_cmp_seek_bar, ConstraintSet.WRAP_CONTENT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.RIGHT, R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.TOP, R.id.liveshow_screen_btn_stub, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_seek_bar, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM)
        }
    }

    /**
     * It takes no set from the caller and reads no state, because the four parent edges are the
     * same in every screen mode.
     */
    private fun layoutSwipeClickBg( ) {
        val set = getConstraintSet()
        set.clear(R.id.liveshow_cmp_swipe_click_bg)
        set.connect(R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(R.id.liveshow_cmp_swipe_click_bg, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * After clear, only the 134 by 55 dp size and INVISIBLE visibility are set; no edge is
     * connected in this method.
     */
    private fun layoutBearPawExchangeGiftGuide(set: ConstraintSet) {
        set.clear(R.id.liveshow_bear_paw_exchange_gift_guide_tips)
        val width = LiveUIUtils.dp2px(134f)
        val height = LiveUIUtils.dp2px(55f)
        set.constrainWidth(R.id.liveshow_bear_paw_exchange_gift_guide_tips, width)
        set.constrainHeight(R.id.liveshow_bear_paw_exchange_gift_guide_tips, height)
        set.setVisibility(R.id.liveshow_bear_paw_exchange_gift_guide_tips, View.INVISIBLE)
    }

    /**
     * Width and height come from dimension resources. The Float from getDimens is truncated by
     * toInt, so 40.7 becomes 40.
     */
    private fun layoutHeartFly(set: ConstraintSet, isFullScreen: Boolean = false) {
        val width = LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_width).toInt()
        val height = LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_height).toInt()
        set.setVisibility(R.id.liveshow_cmp_heart_area, View.VISIBLE)
        set.constrainWidth(R.id.liveshow_cmp_heart_area, width)
        set.constrainHeight(R.id.liveshow_cmp_heart_area, height)
        // In full screen the area rises by liveshow_stub_bottom_height above the parent's bottom
        // edge; otherwise it sits directly on that edge.
        val bottomMargin = if (isFullScreen) {
            LiveUIUtils.getDimens(R.dimen.liveshow_stub_bottom_height).toInt()
        } else {
            0
        }
        set.connect(R.id.liveshow_cmp_heart_area, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.liveshow_cmp_heart_area, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin)
    }

    /**
     * The pop keeps the same placement in every mode: a fixed size from resources, inset from the
     * right edge and lifted liveshow_goods_pop_bottom above the top of liveshow_bottom_bar.
     */
    private fun layoutGoodsPop(set: ConstraintSet, screen: Screen = Screen.Half) {
        set.clear(R.id.liveshow_cmp_goods_pop)
        val width = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_width).toInt()
        val height = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_hight).toInt()
        set.constrainWidth(R.id.liveshow_cmp_goods_pop, width)
        set.constrainHeight(R.id.liveshow_cmp_goods_pop, height)
        val right = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_right).toInt()
        set.connect(R.id.liveshow_cmp_goods_pop, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, right)
        val bottom = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_bottom).toInt()
        set.connect(R.id.liveshow_cmp_goods_pop, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP, bottom)
        // A translationZ of 1 draws the pop above sibling views that sit at zero elevation.
        set.setTranslationZ(R.id.liveshow_cmp_goods_pop, 1f)
    }

    private fun layoutImList(set: ConstraintSet) {
        set.clear(R.id.liveshow_im_list)
        set.constrainHeight(R.id.liveshow_im_list, 504)
        set.constrainWidth(R.id.liveshow_im_list, 780)
        set.connect(R.id.liveshow_im_list, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_im_list, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 204)
    }

    private fun layoutShoppingTips(set: ConstraintSet) {
        set.clear(R.id.liveshow_shopping_tips)
        set.constrainHeight(R.id.liveshow_shopping_tips, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(R.id.liveshow_shopping_tips, DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.appContext))
        set.connect(R.id.liveshow_shopping_tips, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_shopping_tips, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP, 20)
    }

    /**
     * Public entry point that wraps layoutHeartFly in its own fetch and apply, so it needs no
     * surrounding layout pass.
     */
    fun operateHeartFly(full: Boolean = false) {
        val set = getConstraintSet()
        layoutHeartFly(set, full)
        applyConstraintSet(set)
    }

    /**
     * Fetches and applies its own set around layoutGoodsPop, which is why reverseToPortrait and
     * reverseToLandscape can call it before building their shared set.
     */
    fun operateGoodsPop(screen: Screen = Screen.Half) {
        val set = getConstraintSet()
        layoutGoodsPop(set, screen)
        applyConstraintSet(set)
    }

    /**
     * Shows and places the panel that layoutSwipeLayoutComponent inflated as GONE for portrait
     * video. Outside playback it returns before touching any constraint.
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) {
            return
        }
        val set = getConstraintSet()
        set.clear(R.id.liveshow_cmp_multispeed_panel)
        set.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.VISIBLE)
        // HFull: a 234dp-wide panel inset 9dp from the parent's top, right and bottom edges.
        if (screen is Screen.HFull) {
            set.constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(234f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
        } else if (screen is Screen.Half) {
            set.constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP, R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
        } else if (screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true) {
            set.constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
            set.constrainHeight(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(278f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(90f))
        } else if (screen is Screen.VFull) {
            set.constrainWidth(R.id.liveshow_cmp_multispeed_panel, LiveUIUtils.dp2px(52f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(9f))
            set.connect(R.id.liveshow_cmp_multispeed_panel, ConstraintSet.TOP, R.id.liveshow_cmp_player_stub, ConstraintSet.TOP, LiveUIUtils.dp2px(9f))
        }
        applyConstraintSet(set)
    }

    /**
     * Like showMultiSpeedPanel, this does nothing outside playback. Otherwise it makes the tip
     * VISIBLE at wrap-content size and places it for the given screen mode.
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        if (!playback) {
            return
        }
        val set = getConstraintSet()
        set.clear(R.id.liveshow_cmp_multispeed_tip)
        set.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.VISIBLE)
        set.constrainHeight(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.WRAP_CONTENT)
        if (screen is Screen.HFull) {
            // With the pay service open, the bottom margin adds payPreviewTipHeight to 19dp,
            // keeping the tip above the pay preview tip; without it, the margin is 10dp.
            if (state.liveBean?.isPayServiceOpen() == true) {
                set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
                set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(19f) + payPreviewTipHeight)
            } else {
                set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
                set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f))
            }
        } else if (screen is Screen.Half) {
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f))
        } else if (screen is Screen.VFull && state.liveBean?.isVideoPortrait() == true) {
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(120f))
        } else if (screen is Screen.VFull) {
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.LEFT, R.id.liveshow_cmp_player_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
            set.connect(R.id.liveshow_cmp_multispeed_tip, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(10f))
        }
        applyConstraintSet(set)
    }

    /**
     * Only the pendant and chat list managers are detached; if the chat list has not been built
     * yet, this call builds it first.
     */
    fun detach(state: LiveState) {

        activeBannerLayoutMgr.detach(state)

        chatListLayoutManager.detach(state)
    }


}
