/*
 * Lays out the child views of a consult live room's swipe layer with ConstraintSet rules, and
 * hands whole regions (top bar, bottom bar, chat list, pendants, tips, Q&A cards, notice) to
 * sub-managers built on the same swipe layout, component manager and show layout manager.
 * layoutSwipeLayoutComponent does the full first pass: each sub-manager lays out its area, local
 * components are inflated by name and id, their constraints are written, and the set is applied.
 * reverseToLandscape and reverseToPortrait replay the same regions for a new orientation.
 * Placement branches on state.screen (Half, HFull, VFull) and on the live bean's portrait-video
 * and playback flags.
 */
package com.baidu.searchbox.live.consult

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.layoutmanager.ConsultQaCardLayoutManager
import com.baidu.searchbox.live.consult.layoutmanager.ConsultQaEntranceLayoutManager
import com.baidu.searchbox.live.consult.layoutmanager.ConsultQaTipLayoutManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.shopping.layoutmanager.ShoppingTipLayoutManagerNew
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.AskAnswerGuideLayoutManager
import com.baidu.searchbox.live.show.LivePendantLayoutManager
import com.baidu.searchbox.live.show.LiveQaCardLayoutManager
import com.baidu.searchbox.live.show.NoticeLayoutManager
import com.baidu.searchbox.live.show.QaPlayBackEntranceLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * swipeLayout hosts every view constrained here; popLayout is handed only to the Q&A card
 * second-level manager. The remaining arguments go to the base class and to each sub-manager, so
 * all of them edit the same container.
 */
class ConsultSwipeLayoutManager(
        var swipeLayout: ConstraintLayout,
        var popLayout: ConstraintLayout,
        var componentManager: ComponentArchManager,
        liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * These three are built with the object. The lazy managers below are only built when a method
     * first reads them, which for most happens in layoutSwipeLayoutComponent or an orientation
     * change.
     */
    private val topBarLayoutMgr = ConsultTopBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val bottomBarLayoutMgr = ConsultBottomBarLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)
    private val activeBannerLayoutMgr = LivePendantLayoutManager(swipeLayout, componentManager, liveShowLayoutManager)

    /**
     * The chat list manager receives most of the forwarded calls: tip show and hide, pendant hide,
     * playback-entrance and welfare flags, goods-explain state, soft input and detach.
     */
    private val chatListLayoutManager by lazy { ConsultChatListLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val shoppingTipLayoutManager by lazy { ShoppingTipLayoutManagerNew(swipeLayout, componentManager, liveShowLayoutManager) }
    private val consultTipLayoutManager by lazy { ConsultTipLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }

    private val askGuideLayoutManager by lazy { AskAnswerGuideLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }

    private val qaCardLayoutManager by lazy { LiveQaCardLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val qaPlayBackEntranceLayoutManager by lazy { QaPlayBackEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val consultQaEntranceLayoutManager by lazy { ConsultQaEntranceLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    private val consultQaTipLayoutManager by lazy { ConsultQaTipLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    /**
     * The only sub-manager that also gets popLayout besides swipeLayout.
     */
    private val consultQaCardLayoutManager by lazy { ConsultQaCardLayoutManager(swipeLayout, popLayout, componentManager, liveShowLayoutManager) }

    private val noticeLayoutManager: NoticeLayoutManager by lazy { NoticeLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) }
    /**
     * Stays null until a layout pass sees isPayServiceOpen true, then is kept and reused. The tip
     * show and hide methods reach it through ?., so for this manager they do nothing before it
     * exists.
     */
    private var payPreviewTipsLayoutManager: ConsultPayPreviewTipsLayoutManager? = null

    /**
     * A plain placeholder View. The screen button, seek bar, multi-speed panel and tip anchor to
     * its id, and layoutVideoHolder gives it its constraints.
     */
    var playerStub: View? = View(swipeLayout.context)
        set(value) {field = value }
    /**
     * Placeholder for the screen-switch button, constrained in layoutScreenBtn. The seek bar
     * anchors its right, top and bottom to it in Half and in landscape-video VFull.
     */
    var switchScreenStub: View? = View(swipeLayout.context)

    /**
     * Gives each stub its resource id and adds it through the inherited addView before any layout
     * pass. Later ConstraintSet rules that name these ids then have a view to bind to. The ?.also
     * step runs only for a non-null stub.
     */
    init {
        playerStub?.apply {
            id = R.id.liveshow_cmp_player_stub

        }?.also {
            addView(it)
        }

        switchScreenStub?.apply {
            id = R.id.liveshow_screen_btn_stub
        }?.also {
            addView(it)
        }
    }

    /**
     * Passes the goods-explain visibility on to the chat list manager; the only caller is
     * pendantRefreshOnGoodsShowChange.
     */
    private fun isGoodsExplainShowing(state: LiveState, isShow: Boolean) {
        chatListLayoutManager.isGoodsExplainShowing(state, isShow)
    }

    /**
     * clear() drops the shop tip's old rules, then it gets a fixed 67 by 47 dp size with no edges
     * connected here. It also sets the bear-paw guide INVISIBLE, which
     * layoutBearPawExchangeGiftGuide does again after clearing that view in the same pass.
     */
    private fun layoutBBarShopTipGuide(set: ConstraintSet) {
        val cmpId = R.id.liveshow_b_bar_shop_tip_component
        set.clear(cmpId)
        val width = LiveUIUtils.dp2px(67f)
        val height = LiveUIUtils.dp2px(47f)
        set.constrainWidth(cmpId, width)
        set.constrainHeight(cmpId, height)
        set.setVisibility(R.id.liveshow_bear_paw_exchange_gift_guide_tips, View.INVISIBLE)// 熊掌兑换有礼引导
    }

    /**
     * Clears the bear-paw guide and gives it a fixed 134 by 55 dp size, starting INVISIBLE;
     * nothing in this class turns it visible.
     */
    private fun layoutBearPawExchangeGiftGuide(set: ConstraintSet) {
        val cmpId = R.id.liveshow_bear_paw_exchange_gift_guide_tips
        set.clear(cmpId)
        val width = LiveUIUtils.dp2px(134f)
        val height = LiveUIUtils.dp2px(55f)
        set.constrainWidth(cmpId, width)
        set.constrainHeight(cmpId, height)
        set.setVisibility(cmpId, View.INVISIBLE)
    }

    /**
     * 商品讲解漂浮卡片的布局，位于底部栏上方、靠右
     */
    private fun layoutGoodsPop(set: ConstraintSet, screen: Screen = Screen.Half) {
        // clear() removes every earlier rule for this id, so each call rebuilds the pop's size and
        // anchors from dimension resources. That lets operateGoodsPop repeat it on every
        // orientation change.
        val cmpId = R.id.liveshow_cmp_goods_pop
        set.clear(cmpId)
        val width = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_width).toInt()
        val height = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_hight).toInt()
        set.constrainWidth(cmpId, width)
        set.constrainHeight(cmpId, height)
        set.connect(cmpId, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_right).toInt())
        // Because the bottom edge is tied to the top of the bottom bar by this margin, the pop
        // moves whenever the bar moves.
        val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_goods_pop_bottom).toInt()
        set.connect(cmpId, ConstraintSet.BOTTOM,
                R.id.liveshow_bottom_bar, ConstraintSet.TOP,
                bottomMargin)
        set.setTranslationZ(cmpId, 1f)//商品讲解的漂浮商品在三项之上。
    }

    /**
     * 爱心飘屏区域的布局，位于右下角
     */
    private fun layoutHeartFly(set: ConstraintSet) {
        // Unlike its neighbours this method never calls clear(). Any earlier rule on the heart
        // area that is not overwritten here stays in place, and visibility is forced to VISIBLE on
        // every call.
        val width = LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_width).toInt()
        val height = LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_height).toInt()
        val cmpId = R.id.liveshow_cmp_heart_area
        set.setVisibility(cmpId, View.VISIBLE)
        set.constrainWidth(cmpId, width)
        set.constrainHeight(cmpId, height)
        val bottomMargin = LiveUIUtils.getDimens(R.dimen.liveshow_heart_layout_bottom_margin).toInt()
        set.connect(cmpId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(cmpId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, bottomMargin)
    }

    private fun layoutImList(set: ConstraintSet) {
        val cmpId = R.id.liveshow_im_list
        set.clear(cmpId)
        set.constrainHeight(cmpId, 504)
        set.constrainWidth(cmpId, 780)
        set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cmpId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 204)
    }

    /**
     * 横屏、竖屏、平台视频比例，影响这个按钮的隐藏不隐藏
     */
    private fun layoutScreenBtn(set: ConstraintSet, state: LiveState) {
        val cmpId = R.id.liveshow_screen_btn_stub
        set.clear(cmpId)
        // Visibility trace: HFull gives GONE. VFull with isVideoPortrait true gives GONE, while
        // VFull with false or a null liveBean gives VISIBLE. Half, and any other screen, gives
        // VISIBLE.
        if (state.screen is Screen.HFull) {//横屏相关
            set.setVisibility(cmpId, View.GONE)
        } else if (state.screen is Screen.VFull) {//全屏相关
            if (state.liveBean?.isVideoPortrait == true) {//视频竖屏
                set.setVisibility(cmpId, View.GONE)
            } else {
                set.setVisibility(cmpId, View.VISIBLE)
            }
        } else {
            set.setVisibility(cmpId, View.VISIBLE)
        }
        // Fixed 37 by 38 dp, pinned to the parent's right with its bottom aligned to the player
        // stub's bottom, so it sits at the video's lower right corner.
        set.constrainWidth(cmpId, LiveUIUtils.dp2px(37f))
        set.constrainHeight(cmpId, LiveUIUtils.dp2px(38f))
        set.connect(cmpId, ConstraintSet.BOTTOM, R.id.liveshow_cmp_player_stub, ConstraintSet.BOTTOM)
        set.connect(cmpId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * 回放时显示进度条，否则隐藏
     * 横屏时占满屏宽
     */
    private fun layoutSeekBar(
            set: ConstraintSet,
            state: LiveState,
            screen: Screen = Screen.Half,
            isPlayback: Boolean = false
    ) {
        val cmpId = R.id.liveshow_cmp_seek_bar
        set.clear(cmpId)
        // Only playback shows the bar. In live mode it is INVISIBLE rather than GONE, so it still
        // keeps its measured space in the layout.
        if (isPlayback) {
            set.setVisibility(cmpId, View.VISIBLE)
        } else {
            set.setVisibility(cmpId, View.INVISIBLE)
        }

        // The branch follows the screen argument, not state.screen; callers pass VFull, HFull or
        // Half explicitly.
        if (screen is Screen.Half) {
            // Width 0 with left tied to the parent and right tied to the button's left 7 dp away
            // stretches the bar between them. Its top and bottom tie to the button, centring it
            // vertically on the button.
            set.constrainWidth(cmpId, 0)
            set.constrainHeight(cmpId, ConstraintSet.WRAP_CONTENT)
            set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            set.connect(cmpId, ConstraintSet.RIGHT, R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))//变大屏按钮左边7dp
            set.connect(cmpId, ConstraintSet.TOP, R.id.liveshow_screen_btn_stub, ConstraintSet.TOP)
            set.connect(cmpId, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM)
        } else if (screen is Screen.HFull) {
            // Landscape: full width, 50 dp above the parent's bottom, with no top anchor.
            set.constrainWidth(cmpId, ConstraintLayout.LayoutParams.MATCH_PARENT)
            set.constrainHeight(cmpId, ConstraintSet.WRAP_CONTENT)
            set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            set.connect(cmpId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            set.connect(cmpId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(50f))
        } else if (screen is Screen.VFull) {
            // Portrait video: the bar spans from the chat area's bottom to the bottom bar's top,
            // inset 15 dp from the right.
            if (state.liveBean?.isVideoPortrait == true) {// 平台直接竖屏
                set.constrainWidth(cmpId, 0)
                set.constrainHeight(cmpId, ConstraintSet.WRAP_CONTENT)
                set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                set.connect(cmpId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, LiveUIUtils.dp2px(15f))
                set.connect(cmpId, ConstraintSet.TOP, R.id.liveshow_cmp_chat, ConstraintSet.BOTTOM)
                set.connect(cmpId, ConstraintSet.BOTTOM, R.id.liveshow_bottom_bar, ConstraintSet.TOP)
            } else {
                // Landscape video in VFull repeats the Half arrangement beside the screen button.
                set.constrainWidth(cmpId, 0)
                set.constrainHeight(cmpId, ConstraintSet.WRAP_CONTENT)
                set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                set.connect(cmpId, ConstraintSet.RIGHT, R.id.liveshow_screen_btn_stub, ConstraintSet.LEFT, LiveUIUtils.dp2px(7f))//变大屏按钮左边7dp
                set.connect(cmpId, ConstraintSet.TOP, R.id.liveshow_screen_btn_stub, ConstraintSet.TOP)
                set.connect(cmpId, ConstraintSet.BOTTOM, R.id.liveshow_screen_btn_stub, ConstraintSet.BOTTOM)
            }
        }
    }

    /**
     * 商详相关的购买导流卡片
     * 横竖屏都是一样的布局
     */
    private fun layoutShoppingTips(set: ConstraintSet) {
        val tipId = R.id.liveshow_shopping_tips
        set.clear(tipId)
        set.constrainHeight(tipId, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(tipId,DeviceUtil.ScreenInfo.getDisplayWidth(LiveSdkRuntime.getAppContext()))
        set.connect(tipId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(tipId, ConstraintSet.BOTTOM, R.id.liveshow_im_list, ConstraintSet.TOP,20)
    }

    /**
     * Reads the inherited constraintSet itself instead of taking a parameter, and pins the click
     * background to all four parent edges.
     */
    private fun layoutSwipeClickBg() {
        val constraintSet = constraintSet
        val id = R.id.liveshow_cmp_swipe_click_bg
        constraintSet.clear(id)
        constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * Width and height 0 mean match constraints, so the left and right anchors make the stub as
     * wide as the parent in every branch.
     */
    private fun layoutVideoHolder(set: ConstraintSet, state: LiveState) {
        val cmpId = R.id.liveshow_cmp_player_stub
        set.clear(cmpId)
        set.constrainWidth(cmpId, 0)
        set.constrainHeight(cmpId, 0)
        set.connect(cmpId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cmpId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        // HFull, and VFull with a portrait video, stretch the stub to fill the parent top to
        // bottom.
        if (state.screen is Screen.HFull) {//横屏
            set.connect(cmpId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(cmpId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait == true) {// 平台直接竖屏
            set.connect(cmpId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(cmpId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {//全屏、半屏
            // Otherwise the top is offset by playerStubTopMargin and there is no bottom anchor, so
            // "H,16:9" derives the height from the width. A 1080 px wide parent gives 1080 × 9 /
            // 16 = 607.5 px.
            set.connect(cmpId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, playerStubTopMargin)
            set.setDimensionRatio(cmpId, "H,16:9")
        }
    }

    /**
     * Same three cases as layoutVideoHolder, but the 16:9 branch offsets by
     * playerStubTopMarginWithStatusBarHeight instead of playerStubTopMargin. It also applies its
     * own set at once instead of leaving that to the caller.
     */
    private fun layoutVideoSticker(state:LiveState) {
        val constraintSet = constraintSet
        val id = R.id.liveshow_cmp_player_sticker
        constraintSet.clear(id)
        constraintSet.setVisibility(id, ConstraintSet.VISIBLE)
        constraintSet.constrainWidth(id, 0)
        constraintSet.constrainHeight(id, 0)
        constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)

        if (state.screen is  Screen.HFull){
            //布满全屏即可
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (state.screen is Screen.VFull && state.liveBean?.isVideoPortrait == true) {// 平台直接竖屏
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else{
            //需要使用16：9的比例
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,playerStubTopMarginWithStatusBarHeight)
            constraintSet.setDimensionRatio(id, "H,16:9")
        }
        applyConstraintSet(constraintSet)
    }

    /**
     * Forwarded unchanged to the chat list manager.
     */
    fun allPendantTipHide( state: LiveState, isAllHide: Boolean,pendantType: Int) {
        chatListLayoutManager.allPendantTipHide(state, isAllHide,pendantType)
    }

    fun bottomBarRefresh(state: LiveState) {
        bottomBarLayoutMgr.bottomBarRefresh(state)
    }

    /**
     * The chat list manager always receives the hide; the pay-preview manager receives it only
     * once created. consultTipShow mirrors this.
     */
    fun consultTipHide(state: LiveState) {
        chatListLayoutManager.consultTipHide(state)
        payPreviewTipsLayoutManager?.consultTipHide(state)
    }

    fun consultTipShow(state: LiveState) {
        chatListLayoutManager.consultTipShow(state)
        payPreviewTipsLayoutManager?.consultTipShow(state)
    }

    /**
     * Only the pendant and chat list managers are detached; no other sub-manager gets a detach
     * call from this class.
     */
    fun detach(state: LiveState) {
        activeBannerLayoutMgr.detach(state)
        chatListLayoutManager.detach(state)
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
     * Sub-managers lay out their regions first. Each local component is inflated by layout name
     * and id before its constraints are written, so every rule names a view that exists. The chat
     * list gets the base class's playerStubBottomTopScreenTop. The gathered set is applied once at
     * the end, and only after that does askGuideLayoutManager.initLayout run.
     */
    fun layoutSwipeLayoutComponent(state: LiveState) {
        // 顶部区域
        topBarLayoutMgr.layoutTopBarComponent(state)

        // 底部区域
        bottomBarLayoutMgr.layoutBottomBarComponent(state)

        // The sticker's layout applies its own set right away, ahead of the rest of this pass.
        inflate("live_stick_component", R.id.liveshow_cmp_player_sticker)
        layoutVideoSticker(state)

        // 公告区域
        noticeLayoutManager.layoutNoticeComponent(state)

        // IM消息与快捷条区域
        chatListLayoutManager.layoutChatListComponent(state, playerStubBottomTopScreenTop)

        // 导流卡片
        shoppingTipLayoutManager.layoutShoppingTipsComponent(state)

        // 咨询卡片
        consultTipLayoutManager.layoutConsultTipsComponent(state)
        // 问答气泡
        consultQaEntranceLayoutManager.layoutConsultQaEntranceComponent(state)
        // 问答卡片
        consultQaTipLayoutManager.layoutConsultQaTipComponent(state)

        // 咨询卡片二级页
        consultQaCardLayoutManager.layoutConsultQaCardLayoutComponent(state)

        inflate("b_bar_shop_tip_component", R.id.liveshow_b_bar_shop_tip_component)
        layoutBBarShopTipGuide(constraintSet)

        qaPlayBackEntranceLayoutManager.layoutQaPlayBackEntranceComponent(state)
        qaCardLayoutManager.layoutQaCardLayoutCompoent(state)

        // Everything from here on is written into set and only takes effect at the
        // applyConstraintSet call near the end.
        val set = constraintSet
        inflate("live_heart_fly_component", R.id.liveshow_cmp_heart_area)
        layoutHeartFly(set)

        activeBannerLayoutMgr.layoutAllPendantComponent(state)

        //商品讲解漂浮
        inflate("goods_pop_component", R.id.liveshow_cmp_goods_pop)
        layoutGoodsPop(set)

        inflate("bear_paw_exchange_gift_component", R.id.liveshow_bear_paw_exchange_gift_guide_tips)
        layoutBearPawExchangeGiftGuide(set)

        // The video holder and screen button are placed after the components above. They take
        // effect together with them in the final apply.
        layoutVideoHolder(set, state)
        layoutScreenBtn(set, state)

        // The seek bar, click background and multi-speed views are inflated here only for a
        // portrait video. The orientation methods still write seek bar and click background
        // constraints whatever this flag is.
        if (state.liveBean?.isVideoPortrait == true) {
            //竖屏视频时，布局进度条、点击背景，倍速面板与提示默认隐藏
            // 进度条
            inflate("seek_bar_component", R.id.liveshow_cmp_seek_bar)
            // Laid out as VFull whatever state.screen is. It is visible only when isPlaybackStatus
            // is true, so a null liveBean counts as not playback.
            layoutSeekBar(set, state, Screen.VFull, state.liveBean?.isPlaybackStatus == true)

            inflate("swipe_click_bg_component", R.id.liveshow_cmp_swipe_click_bg)
            layoutSwipeClickBg()

            inflate("player_multispeed_panel_component", R.id.liveshow_cmp_multispeed_panel)
            // Both multi-speed views start GONE; showMultiSpeedPanel and showMultiSpeedTip make
            // them VISIBLE during playback.
            set.setVisibility(R.id.liveshow_cmp_multispeed_panel, View.GONE)

            inflate("player_multispeed_tip_component", R.id.liveshow_cmp_multispeed_tip)
            set.setVisibility(R.id.liveshow_cmp_multispeed_tip, View.GONE)
        }

        // Builds the pay-preview manager on the first pass where isPayServiceOpen is true and
        // reuses it on later passes. It receives the base class's showLayoutManager, and lays out
        // its preview tips inside this same pass.
        if(state.liveBean?.isPayServiceOpen == true){
            //有预览付费页时
            if(payPreviewTipsLayoutManager==null){
                payPreviewTipsLayoutManager =
                        ConsultPayPreviewTipsLayoutManager(swipeLayout,componentManager,showLayoutManager)
            }
            payPreviewTipsLayoutManager?.layoutPayPreviewTips(state)
        }

        applyConstraintSet(set)
        askGuideLayoutManager.initLayout(state)
    }

    /**
     * Rebuilds and applies only the goods pop. Both orientation methods call it before they build
     * their own main set.
     */
    fun operateGoodsPop(screen: Screen = Screen.Half) {
        val set = constraintSet
        layoutGoodsPop(set, screen)
        applyConstraintSet(set)
    }

    /**
     * Rebuilds and applies only the heart area, without clearing its older rules first.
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
     * The chat list learns the new goods-explain state before the pendants refresh with reload
     * false, so the pendant pass runs against the updated chat list.
     */
    fun pendantRefreshOnGoodsShowChange(state: LiveState, landscapeLive: Boolean, isGoodsShowing: Boolean) {
        isGoodsExplainShowing(state, isGoodsShowing)
        activeBannerLayoutMgr.pendantRefresh(state, landscapeLive,false)
    }

    fun previewTipHide(state: LiveState) {
        chatListLayoutManager.previewTipHide(state)
    }

    fun previewTipShow(state: LiveState) {
        chatListLayoutManager.previewTipShow(state)
    }

    /**
     * Base class first, then each sub-manager, then the goods pop and heart area, each of which
     * applies its own set. Last, one set rebuilds the video holder, screen button, seek bar and
     * click background. The seek bar is always laid out as HFull here, with visibility from
     * isPlaybackStatus.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        // 顶部区域
        topBarLayoutMgr.reverseToLandscape(state)

        // 底部区域
        bottomBarLayoutMgr.reverseToLandscape(state)

        //视频贴纸（做个性化道具的层级）
        layoutVideoSticker(state)

        // 挂件区域
        activeBannerLayoutMgr.reverseToLandscape(state)

        chatListLayoutManager.reverseToLandscape(state)

        // 导流卡片
        shoppingTipLayoutManager.reverseToLandscape(state)

        // 咨询区域
        consultTipLayoutManager.reverseToLandscape(state)
        // 问答
        consultQaEntranceLayoutManager.reverseToLandscape(state)
        // 问答卡片二阶页
        consultQaCardLayoutManager.reverseToLandscape(state)
        // 问答卡片
        consultQaTipLayoutManager.reverseToLandscape(state)
        qaPlayBackEntranceLayoutManager.reverseToLandscape(state)
        qaCardLayoutManager.reverseToLandscape(state)

        noticeLayoutManager.reverseToLandscape(state)

        operateGoodsPop(state.screen)
        operateHeartFly()

        val set = constraintSet

        layoutVideoHolder(set, state)

        layoutScreenBtn(set, state)

        //横屏时,进度条占满屏宽
        layoutSeekBar(set, state, Screen.HFull, state.liveBean?.isPlaybackStatus == true)

        //点击背景铺满父容器
        layoutSwipeClickBg()

        applyConstraintSet(set)
    }

    /**
     * Same sequence as reverseToLandscape, with isLandscapeLive passed to the base class and to
     * each sub-manager; the Q&A managers run in a different order. The seek bar always takes the
     * Half arrangement here, whatever state.screen is.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state,isLandscapeLive)
        // 顶部区域
        topBarLayoutMgr.reverseToPortrait(state,isLandscapeLive)

        // 底部区域
        bottomBarLayoutMgr.reverseToPortrait(state,isLandscapeLive)

        //视频贴纸（做个性化道具的层级）
        layoutVideoSticker(state)

        // 挂件区域
        activeBannerLayoutMgr.reverseToPortrait(state,isLandscapeLive)

        // IM消息与快捷条区域
        chatListLayoutManager.reverseToPortrait(state,isLandscapeLive)

        // 导流卡片
        shoppingTipLayoutManager.reverseToPortrait(state,isLandscapeLive)

        // 咨询区域
        consultTipLayoutManager.reverseToPortrait(state,isLandscapeLive)
        qaPlayBackEntranceLayoutManager.reverseToPortrait(state,isLandscapeLive)
        qaCardLayoutManager.reverseToPortrait(state,isLandscapeLive)

        // 问答气泡
        consultQaEntranceLayoutManager.reverseToPortrait(state,isLandscapeLive)

        // 问答卡片二阶页
        consultQaCardLayoutManager.reverseToPortrait(state,isLandscapeLive)
        consultQaTipLayoutManager.reverseToPortrait(state,isLandscapeLive)

        noticeLayoutManager.reverseToPortrait(state,isLandscapeLive)

        operateGoodsPop(state.screen)
        operateHeartFly()


        val set = constraintSet

        layoutVideoHolder(set, state)

        // 横屏、竖屏、平台视频比例，影响这个按钮的隐藏
        layoutScreenBtn(set, state)

        layoutSeekBar(set, state, Screen.Half, state.liveBean?.isPlaybackStatus == true)

        layoutSwipeClickBg()

        applyConstraintSet(set)
    }

    /**
     * Both listeners get the hide, the pay-preview one only once it exists; shoppingTipShow
     * mirrors this.
     */
    fun shoppingTipHide(state: LiveState) {
        chatListLayoutManager.shoppingTipHide(state)
        payPreviewTipsLayoutManager?.shoppingTipHide(state)
    }

    fun shoppingTipShow(state: LiveState) {
        chatListLayoutManager.shoppingTipShow(state)
        payPreviewTipsLayoutManager?.shoppingTipShow(state)
    }

    /*
     * 展示倍数调节面板
     */
    fun showMultiSpeedPanel(screen: Screen, state: LiveState, playback: Boolean) {
        // Outside playback it returns without touching the set, so the panel keeps whatever
        // visibility it had, GONE after the first layout.
        if (!playback) {
            return
        }

        val set = constraintSet
        val cmpId = R.id.liveshow_cmp_multispeed_panel
        set.clear(cmpId)
        set.setVisibility(cmpId, View.VISIBLE)

        // HFull: 234 dp wide on the right, stretched between the parent's top and bottom with 9 dp
        // insets.
        if (screen is Screen.HFull) {
            set.constrainWidth(cmpId, LiveUIUtils.dp2px(234f))
            set.connect(cmpId,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    LiveUIUtils.dp2px(9f))
            set.connect(cmpId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(9f))
            set.connect(cmpId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    LiveUIUtils.dp2px(9f))
        } else if (screen is Screen.Half) {
            // Half: 52 dp wide, spanning the player stub's height inset 9 dp at top and bottom, 9
            // dp from the right edge.
            set.constrainWidth(cmpId, LiveUIUtils.dp2px(52f))

            set.connect(cmpId,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    LiveUIUtils.dp2px(9f))

            set.connect(cmpId,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(9f))

            set.connect(cmpId,
                    ConstraintSet.TOP,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.TOP,
                    LiveUIUtils.dp2px(9f))

        } else if (screen is Screen.VFull) {
            // 视频播放器为竖屏
            if (state.liveBean?.isVideoPortrait == true) {
                // Portrait video: a fixed 52 by 278 dp panel, 90 dp above the parent's bottom,
                // because the stub fills the whole screen in this case.
                set.constrainHeight(cmpId, LiveUIUtils.dp2px(278f))
                set.constrainWidth(cmpId, LiveUIUtils.dp2px(52f))
                set.connect(cmpId,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        LiveUIUtils.dp2px(9f))
                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(90f))
            } else {
                // Landscape video in VFull uses the same stub-relative placement as Half.
                set.constrainWidth(cmpId, LiveUIUtils.dp2px(52f))

                set.connect(cmpId,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        LiveUIUtils.dp2px(9f))

                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(9f))

                set.connect(cmpId,
                        ConstraintSet.TOP,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.TOP,
                        LiveUIUtils.dp2px(9f))
            }

        }

        applyConstraintSet(set)
    }

    /**
     * 展示倍速操作屏的提示框
     */
    fun showMultiSpeedTip(screen: Screen, state: LiveState, playback: Boolean) {
        // Does nothing outside playback; otherwise the tip is wrap-content sized and anchored
        // below.
        if (!playback) {
            return
        }

        val set = constraintSet
        val cmpId = R.id.liveshow_cmp_multispeed_tip
        set.clear(cmpId)
        set.setVisibility(cmpId, View.VISIBLE)
        set.constrainHeight(cmpId, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(cmpId, ConstraintSet.WRAP_CONTENT)

        if (screen is Screen.HFull) {
            // With pay preview open, the bottom margin is dp2px(19f) plus payPreviewTipHeight. If
            // dp2px gives 57 and the tip height is 120, the tip sits 177 px above the stub's
            // bottom.
            if(state.liveBean?.isPayServiceOpen == true){
                //需要避开预览页展示
                set.connect(cmpId,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        LiveUIUtils.dp2px(10f))
                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(19f)+payPreviewTipHeight)
            }else{
                set.connect(cmpId,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        LiveUIUtils.dp2px(10f))
                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(10f))
            }
        } else if (screen is Screen.Half) {
            // Half and landscape-video VFull: lower left corner of the player stub, 10 dp in from
            // both edges.
            set.connect(cmpId,
                    ConstraintSet.LEFT,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.LEFT,
                    LiveUIUtils.dp2px(10f))
            set.connect(cmpId,
                    ConstraintSet.BOTTOM,
                    R.id.liveshow_cmp_player_stub,
                    ConstraintSet.BOTTOM,
                    LiveUIUtils.dp2px(10f))
        } else if (screen is Screen.VFull) {
            // 视频播放器为竖屏
            if (state.liveBean?.isVideoPortrait == true) {
                // Portrait video: centred horizontally by left and right parent anchors, 120 dp
                // above the parent's bottom.
                set.connect(cmpId,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT)
                set.connect(cmpId,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT)
                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(120f))
            } else {
                set.connect(cmpId,
                        ConstraintSet.LEFT,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.LEFT,
                        LiveUIUtils.dp2px(10f))
                set.connect(cmpId,
                        ConstraintSet.BOTTOM,
                        R.id.liveshow_cmp_player_stub,
                        ConstraintSet.BOTTOM,
                        LiveUIUtils.dp2px(10f))
            }

        }

        applyConstraintSet(set)
    }

    /**
     * Only the chat list reacts to a height change. Hide and show below also tell the top bar and
     * pendant managers, in chat list, top bar, pendant order.
     */
    override fun softInputHeightChanged(state: LiveState) {
        // 评论区域, 键盘高度变化
        chatListLayoutManager.softInputHeightChanged(state)
    }

    override fun softInputHide(state: LiveState) {
        // 评论区域，键盘高度变化后，隐藏键盘
        chatListLayoutManager.softInputHide(state)
        topBarLayoutMgr.softInputHide(state)
        activeBannerLayoutMgr.softInputHide(state)
    }

    override fun softInputShow(state: LiveState) {
        // 评论区域，键盘高度变化后，显示键盘
        chatListLayoutManager.softInputShow(state)
        topBarLayoutMgr.softInputShow(state)
        activeBannerLayoutMgr.softInputShow(state)
    }
}
