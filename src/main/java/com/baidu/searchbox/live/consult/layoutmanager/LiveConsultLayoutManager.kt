/*
 * Builds and drives the layered view tree of a consult live room: initManager inflates a root
 * layout into a LiveContainer, finds the background, UI-background, player, fixed, swipe, top,
 * pop, gift and item-root layers, and hands the swipe, gift, player and top layers to their own
 * layout managers. Component views are inflated by id and routed to a layer by addView, and layout
 * applies ConstraintSet rules to the top layer. Once subscribed, each LiveState from the store
 * goes through subscribe, which changes layer visibility, margins and translation and forwards
 * most actions to the sub-managers. A horizontal gesture moves the swipe and gift layers together,
 * and crossing either edge threshold dispatches a slide action back to the store.
 */
package com.baidu.searchbox.live.consult.layoutmanager

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.component.PrePlayerComponent
import com.baidu.searchbox.live.consult.ConsultPlayerLayoutManager
import com.baidu.searchbox.live.consult.ConsultSwipeLayoutManager
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.ItemRootView
import com.baidu.searchbox.live.gesture.OnGestureListener
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.GiftPanelLayoutManager
import com.baidu.searchbox.live.show.TopLayoutManager
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.live.widget.PopupWindowView

/**
 * 直播间的SwipeContainer与GiftContainer 通过平移的方式显示和隐藏
 * 因此需要先对有平移动作的界面进行分层
 * layout的时候需要分别对不同层的View的位置大小等进行layout
 *
 * GiftContainer 的View 会跟随SwipeContainer 一起移动
 */
class LiveConsultLayoutManager : AbsLayoutManager<LiveContainer>(), Subscription<LiveState> {

    /**
     * Pixel tolerance used by move: a translation within this many pixels of either screen edge
     * counts as fully slid out or fully slid in.
     */
    val translationAllow = 10

    /**
     * Lock flag, set only by LockModeSwitch and cleared on Detach. setImmersiveMode reads it, so a
     * lock change takes effect the next time that method runs rather than at once.
     */
    private var isLock = false

    /**
     * Whether the loaded room's video is landscape. It is taken from ResSuccess and defaults to
     * false when liveBean is null. It is passed on to the portrait reversals and to pendant
     * refreshes.
     */
    private var isLandscapeLive = false

    /**
     * Mirrors the last setUiVisible call. It is true only for View.VISIBLE, so GONE and INVISIBLE
     * both count as hidden. setImmersiveMode will not re-show the swipe and fixed layers while it
     * is false.
     */
    private var isUiVisible = true

    private lateinit var popContainer: PopupWindowView
    private lateinit var bgContainer: FrameLayout
    private lateinit var uiBgContainer: FrameLayout
    private lateinit var fixedContainer: FrameLayout
    private lateinit var swipeContainer: ConstraintLayout // swipe container
    private lateinit var topContainer: ConstraintLayout
    private lateinit var playerContainer: ConstraintLayout

    private lateinit var giftContainer: ConstraintLayout
    private lateinit var itemRootContainer: ItemRootView

    /**
     * Sub-managers for the swipe, gift, player and top layers. Each one is built in initManager
     * with its own container, so they must not be used before that call.
     */
    private lateinit var swipeLayoutMgr: ConsultSwipeLayoutManager
    private lateinit var giftLayoutMgr: GiftPanelLayoutManager
    private lateinit var playerLayoutMgr: ConsultPlayerLayoutManager
    private lateinit var topLayoutManager: TopLayoutManager
    /**
     * Current orientation as seen by this class. Only the Orientation action updates it. The
     * gesture listener reads it to ignore horizontal moves in HFull.
     */
    private var screen: Screen = Screen.VFull

    /**
     * Inflates the components known before room data arrives. Each id passed here decides the
     * layer in addView, for example the close button goes to the fixed layer and the player to the
     * player layer. The praise heart is inflated later, in ResSuccess.
     */
    override fun inflate() {
        inflateComponentView(
                "live_background_component",
                R.id.liveshow_cmp_live_background)

        inflateComponentView(
                "live_end_component",
                R.id.liveshow_cmp_live_end)

        inflateComponentView(
                "live_close_component",
                R.id.liveshow_cmp_close)

        inflateComponentView(
                "book_cmp",
                R.id.liveshow_cmp_book_view)

        inflateComponentView(
                "top_bar_bg_component",
                R.id.liveshow_top_bar_bg
        )

        inflateComponentView(
                "player_bg_component",
                R.id.liveshow_cmp_player_bg)

        inflateComponentView(
                "pre_player_component",
                R.id.liveshow_cmp_player)
    }


    /**
     * Must run before inflate, layout or subscribe, because every lateinit layer and sub-manager
     * is assigned here. Layer lookups use ids from the inflated root layout.
     */
    override fun initManager(componentManager: ComponentArchManager, context: Context) {
        super.initManager(componentManager, context)
        container = LiveContainer(context)
        // The root layout is inflated into container itself, so every findViewById below searches
        // that tree. The cast result is not kept.
        LayoutInflater.from(context).inflate(R.layout.liveshow_room_root_container, container) as FrameLayout
        bgContainer = container.findViewById(R.id.liveshow_root_bg_container)
        playerContainer = container.findViewById(R.id.liveshow_root_player_container)
        uiBgContainer = container.findViewById(R.id.liveshow_root_top_ui_bg_container)
        fixedContainer = container.findViewById(R.id.liveshow_root_fixed_container)
        swipeContainer = container.findViewById(R.id.liveshow_root_swipe_container)
        topContainer = container.findViewById(R.id.liveshow_root_top_container)
        popContainer = container.findViewById(R.id.liveshow_root_pop)
        giftContainer = container.findViewById(R.id.liveshow_root_gift_container)
        itemRootContainer = container.findViewById(R.id.liveshow_root_item_container)
        // With immersion, the fixed and swipe layers start below the status bar.
        // setImmersiveMargin later replaces these margins when the orientation changes.
        if (ImmersionUtils.canUseImmersion()) {
            (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
            (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
        }

        /**
         * 初始化各个容器的Layout Manager
         */
        swipeLayoutMgr = ConsultSwipeLayoutManager(swipeContainer, popContainer, manager, this)
        // The gift and top managers get only their own container. The swipe manager also gets the
        // popup layer.
        giftLayoutMgr = GiftPanelLayoutManager(giftContainer, manager, this)
        playerLayoutMgr = ConsultPlayerLayoutManager(playerContainer, manager, this)
        topLayoutManager = TopLayoutManager(topContainer, manager, this)


        /**
         * 这里订阅了本类中的 subscribe函数
         */
        componentManager.store?.subscribe(this)



        // The listener is only created here. It is registered with GestureService on Attach and
        // removed on Detach.
        gestureListener = object : OnGestureListener.SimpleOnGestureListener() {
            override fun onLeftMove(delX: Int, currentLeftViewOffset: Int) {
                // Horizontal drags are ignored in HFull. Orientation to HFull also resets both
                // translations to zero through slidInSwipeContainer.
                if (screen is Screen.HFull) {
                    return
                }
                // The same delX goes to both layers, so the gift layer keeps the swipe layer's
                // offset and they move as one.
                move(componentManager, swipeContainer, delX)
                move(componentManager, giftContainer, delX)
            }
        }
        // The item-root and popup views get the same store that this class subscribes to.
        itemRootContainer.setStore(componentManager.store)
        popContainer.setStore(componentManager.store)
    }

    private lateinit var gestureListener: OnGestureListener

    /**
     * Adds delX to the view's current translation without clamping it. The new value is then
     * compared with the edge thresholds. With a display width of 1080, a translation above 1070
     * dispatches LeftSlidOutAction and one below 10 dispatches LeftSlidInAction. Values in between
     * dispatch nothing. The check runs on every move event, so the same action can be dispatched
     * many times during one drag.
     */
    private fun move(componentManager: ComponentArchManager, view: View, delX: Int) {
        // Each container takes its new offset from its own current translationX.
        view.translationX = view.translationX + delX
        if (view.translationX > LiveUtils.getDisplayWidth() - translationAllow) {
            componentManager.store?.dispatch(GestureAction.LeftSlidOutAction)
        } else if (view.translationX < translationAllow) {
            componentManager.store?.dispatch(GestureAction.LeftSlidInAction)
        }
    }

    /**
     * 根据横竖屏和状态栏的高度重新设置fixed容器与swipe容器的margin
     */
    private fun setImmersiveMargin(screen: Screen) {
        if (screen is Screen.HFull) {
            if (ImmersionUtils.canUseImmersion()) {
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight()
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight()
            }
        } else if (screen is Screen.VFull) {
            if (ImmersionUtils.canUseImmersion()) {
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            }
        }
    }

    /**
     * 当前模式为沉浸式 ， 或者 为 锁屏模式时隐藏
     */
    private fun setImmersiveMode(isImmersive: Boolean) {
        if (isImmersive || isLock) { // 沉浸式或锁屏，隐藏
            swipeContainer.visibility = View.GONE
            fixedContainer.visibility = View.GONE
        } else {
            if (isUiVisible) {
                swipeContainer.visibility = View.VISIBLE
                fixedContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Changes the player, fixed and swipe layers together and records the result in isUiVisible.
     * The background, top, gift and popup layers are not changed.
     */
    private fun setUiVisible(visible: Int) {
        playerContainer.visibility = visible
        fixedContainer.visibility = visible
        swipeContainer.visibility = visible
        isUiVisible = visible == View.VISIBLE
    }

    /**
     * 将Swipe容器和礼物容器从左侧归位
     */
    private fun slidInSwipeContainer() {
        swipeContainer.translationX = 0f
        giftContainer.translationX = 0f
        manager.store?.dispatch(GestureAction.LeftSlidInAction)
    }

    override fun layout() {
        // The set is cloned from topContainer so constraints of views not handled here are kept.
        // LayoutReady is dispatched only after applyTo, so the live-end and book constraints are
        // already in place when it goes out.
        val set = ConstraintSet()
        set.clone(topContainer)
        layoutLiveEnd(set)
        layoutBookView(set)
        set.applyTo(topContainer)
        dispatch(LiveAction.CoreAction.LayoutReady)
    }

    /**
     * 关闭按钮在FixedContainer中的布局参数
     */
    private fun genCloseLayoutParams(): ViewGroup.LayoutParams {
        // Gives the close button a 30dp square at the top-right of the fixed layer, 10dp from the
        // top and 6dp from the right edge.
        val layoutParams = FrameLayout.LayoutParams(LiveUIUtils.dp2px(30f), LiveUIUtils.dp2px(30f))
        layoutParams.topMargin = LiveUIUtils.dp2px(10f)
        layoutParams.rightMargin = LiveUIUtils.dp2px(6f)
        layoutParams.gravity = Gravity.RIGHT
        return layoutParams
    }

    /**
     * TopContainer View的初始化
     * 直播结束View 直播预约View 点赞Heart View
     */
    private fun layoutLiveEnd(set: ConstraintSet) {
        // Clearing first removes any earlier constraints on this id. The four parent connections
        // then stretch the live-end view over topContainer, and it starts GONE.
        set.clear(R.id.liveshow_cmp_live_end)
        set.connect(R.id.liveshow_cmp_live_end, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(R.id.liveshow_cmp_live_end, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_live_end, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.liveshow_cmp_live_end, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.setVisibility(R.id.liveshow_cmp_live_end, ConstraintSet.GONE)
    }

    private fun layoutBookView(set: ConstraintSet) {
        // Same full-parent placement as the live-end view, except that with immersion the top is
        // pushed down by the status-bar height. It also starts GONE.
        set.clear(R.id.liveshow_cmp_book_view)
        if (ImmersionUtils.canUseImmersion()) {
            set.connect(R.id.liveshow_cmp_book_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP, ImmersionUtils.getStatusBarHeight())
        } else {
            set.connect(R.id.liveshow_cmp_book_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        set.connect(R.id.liveshow_cmp_book_view, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_book_view, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.liveshow_cmp_book_view, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.setVisibility(R.id.liveshow_cmp_book_view, ConstraintSet.GONE)
    }

    private fun layoutPraiseHeart(set: ConstraintSet) {
        // Stretches the heart view over topContainer. Unlike the two methods above it sets no
        // visibility, so the view keeps whatever visibility it already has.
        set.clear(R.id.liveshow_screen_heart_root)
        set.connect(R.id.liveshow_screen_heart_root, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(R.id.liveshow_screen_heart_root, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_screen_heart_root, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(R.id.liveshow_screen_heart_root, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * Both dimensions use MATCH_CONSTRAINT, so the player size comes from its connections.
     * Landscape-full and vertical-full templates fill the parent top to bottom. Any other case
     * pins only the top with a margin and takes the height from the width through the ratio: a
     * width of 1080 gives a height of 1080 × 9 / 16 ≈ 608. The player starts INVISIBLE. The set is
     * applied here, so a caller does not have to apply it.
     */
    private fun layoutVideoHolder(set: ConstraintSet, playerBean: PrePlayerComponent.LivePlayerBean) {
        set.clear(R.id.liveshow_cmp_player)
        set.constrainWidth(R.id.liveshow_cmp_player, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        set.constrainHeight(R.id.liveshow_cmp_player, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        set.connect(R.id.liveshow_cmp_player, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(R.id.liveshow_cmp_player, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        if (playerBean.isVideoLand() && playerBean.isFullTemplate()) { //横屏可全屏播放
            set.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (playerBean.isStarVideoVertical() && playerBean.isFullTemplate()) { //明星直播竖屏全视频模式
            set.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(R.id.liveshow_cmp_player, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            // The extra 24dp is added on top of the shared status-bar-based stub margin from
            // AbstractLayoutManager.
            set.connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                    AbstractLayoutManager.playerStubTopMarginWithStatusBarHeight + LiveUIUtils.dp2px(24f)
            )
            set.setDimensionRatio(R.id.liveshow_cmp_player, "H,16:9")
        }
        set.setVisibility(R.id.liveshow_cmp_player, ConstraintSet.INVISIBLE)
        set.applyTo(playerContainer)
    }

    /**
     * 根据type把组件View加入对应的容器
     */
    override fun addView(view: View, type: Int) {
        // Routes a component view to a layer by its inflate id. Any id not listed, including ids
        // inflated by the sub-managers, falls through to the swipe layer.
        when (type) {
            R.id.liveshow_top_bar_bg -> {
                uiBgContainer.addView(view)
            }
            R.id.liveshow_cmp_live_background -> {
                bgContainer.addView(view)
            }
            R.id.liveshow_cmp_close -> {
                // Only the close button gets explicit layout params. Every other view is added
                // with the default params its layer gives it.
                fixedContainer.addView(view, genCloseLayoutParams())
            }
            R.id.liveshow_cmp_live_end,
            R.id.liveshow_screen_heart_root,
            R.id.liveshow_cmp_book_view -> {
                topContainer.addView(view)
            }
            R.id.liveshow_cmp_player_bg -> {
                playerContainer.addView(view)
            }
            R.id.liveshow_cmp_player -> {
                playerContainer.addView(view)
            }
            else -> swipeContainer.addView(view)
        }
    }

    /**
     * 退出直播间，从各个容器中移除组件View
     */
    fun detatch() {
        // Removes each view in map from the parent it currently has, whichever layer that is.
        // Views with no ViewGroup parent are skipped, and a null map does nothing.
        map?.forEach { entry ->
            val parent = entry.value.parent
            if (parent is ViewGroup) {
                parent.removeView(entry.value)
            }
        }
    }


    /**
     * 通过Store 分发Action
     */
    private fun dispatch(action: Action) {
        // Does nothing when the store is null.
        manager.store?.
        dispatch(action)
    }

    /**
     * LiveState变化时根据Action 进行各个容器的layout
     */

    override fun subscribe(state: LiveState) {
        // Actions that are not listed here fall through without any effect.
        when (state.action) {
            /**
             * 切换沉浸式模式
             */
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // Immersion only hides the swipe and fixed layers in HFull. A request for
                // immersion in any other screen is handled the same as leaving immersion.
                if (state.action.isImmersive) {
                    if (state.screen == Screen.HFull) {
                        setImmersiveMode(true)
                    } else {
                        setImmersiveMode(false)
                    }
                } else {
                    setImmersiveMode(false)
                }
            }
            /**
             * 锁屏模式切换
             */
            is LiveAction.LayoutAction.LockModeSwitch -> {
                // Only the flag is stored. The visibility change waits for the next
                // setImmersiveMode call.
                state.action.let {
                    isLock = it.isLock
                }
            }
            /**
             * 请求房间信息 Response 数据成功
             */
            is LiveAction.CoreAction.ResSuccess -> {
                isLandscapeLive = (state.liveBean?.isVideoLand() ?: false)
                // A null status or bean takes the else branch, so the UI is shown. Only the two
                // ended statuses hide it.
                val status: Int? = state.liveBean?.status
                when (status) {
                    LiveConstants.STATUS_LIVE_CLEAR, LiveConstants.STATUS_LIVE_OVER -> setUiVisible(View.GONE)
                    else -> setUiVisible(View.VISIBLE)
                }
                // Margins are set before the sub-managers lay out their layers.
                setImmersiveMargin(state.screen)
                /**
                 * 仅在可以播放流时layout播放器
                 */
                if (state.canPlayStream()) {
                    // The player layout is skipped when no stream can be played. The top, swipe
                    // and gift layouts always run.
                    playerLayoutMgr.layoutPlayerLayoutComponent(state)
                }
                topLayoutManager.layoutTopLayoutComponent(state)
                swipeLayoutMgr.layoutSwipeLayoutComponent(state)
                giftLayoutMgr.layoutGiftLayoutComponent(state)
                /**
                 * 点赞View
                 */
                val set = ConstraintSet()
                set.clone(topContainer)
                inflateComponentView("praise_heart_component", R.id.liveshow_screen_heart_root)
                layoutPraiseHeart(set)
                set.applyTo(topContainer)

                dispatch(LiveAction.CoreAction.LayoutChanged())

                /**
                 * liveBean中没有LiveItemModel时从states中取
                 */
                if (state.liveBean?.liveItemModel == null) {
                    // Falls back to the model stored under the "LiveItemModel" key in
                    // state.states. This runs after LayoutChanged, so listeners of that action
                    // still see the bean without the model.
                    state.liveBean?.liveItemModel = state.states.get("LiveItemModel") as LiveContainer.LiveItemModel
                }
            }
            is GoodsAction.ShowGoodsPop -> {
                swipeLayoutMgr.operateGoodsPop(state.screen)
            }
            is LiveAction.LikeAction.ShowHeartFlyView -> {
                swipeLayoutMgr.operateHeartFly()
            }
            /**
             * 屏幕方向的切换
             */
            is LiveAction.Orientation -> {
                when (state.screen) {
                    is Screen.HFull -> {
                        // The layers are slid back to zero before the landscape layout, and screen
                        // is set to HFull before the gift manager runs. From that point the
                        // gesture listener ignores drags.
                        slidInSwipeContainer()
                        setImmersiveMargin(state.screen)
                        swipeLayoutMgr.reverseToLandscape(state)
                        playerLayoutMgr.reverseToLandscape(state)
                        // The player layer is asked to lay out and redraw right after its manager
                        // has rearranged it.
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToLandscape(state)
                        screen = Screen.HFull
                        giftLayoutMgr.reverseToLandscape(state)
                    }
                    is Screen.VFull -> {
                        setImmersiveMargin(state.screen)
                        // The portrait reversals receive isLandscapeLive, so a landscape stream
                        // can be laid out differently in portrait.
                        swipeLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                        playerLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToPortrait(state, isLandscapeLive)
                        giftLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                        // Re-shows the swipe and fixed layers unless the screen is locked or the
                        // UI was last hidden.
                        setImmersiveMode(false)
                        screen = Screen.VFull
                    }
                    else -> {}
                }
            }

            /**
             * 切换到普通模式
             */
            is LiveAction.PlayerAction.ToNormal,
            /**
             * toHfull
             */
            is LiveAction.PlayerAction.ToHFull -> {

            }
            /**
             * 倍速播放地改变
             */
            is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                // state.liveBean serves both as the player bean and as the live bean. A portrait
                // video sends the tip to the swipe manager; anything else, including a null bean,
                // sends it to the top manager. The playback flag is false when the bean is null.
                if ((state.action).needShow) {
                    val livePlayerBean = state.liveBean
                    val liveBean = state.liveBean
                    if (livePlayerBean != null && livePlayerBean.isVideoPortrait()) {
                        swipeLayoutMgr.showMultiSpeedTip(state.screen, state, liveBean != null && liveBean.isPlaybackStatus())
                    } else {
                        topLayoutManager.showMultiSpeedTip(state.screen, state, liveBean != null && liveBean.isPlaybackStatus())
                    }
                }
            }

            is LiveAction.SpeedAction.Clicked -> {

                // Uses the same portrait check as the speed tip, but the panel is shown on every
                // click, with no needShow test.
                val livePlayerBean = state.liveBean
                val liveBean = state.liveBean
                if (livePlayerBean != null && livePlayerBean.isVideoPortrait()) {
                    swipeLayoutMgr.showMultiSpeedPanel(state.screen, state, liveBean != null && liveBean.isPlaybackStatus())
                } else {
                    topLayoutManager.showMultiSpeedPanel(state.screen, state, liveBean != null && liveBean.isPlaybackStatus())
                }
            }

            /**
             * Attach
             */
            is LiveAction.CoreAction.Attach -> {
                // Registers the gesture listener, resets the slide, and hides the UI except for
                // the player layer. isUiVisible stays false until ResSuccess shows the UI again.
                manager.getService(GestureService::class.java)?.addGestureListener(gestureListener)
                slidInSwipeContainer()
                setUiVisible(View.GONE)
                playerContainer.visibility = View.VISIBLE

            }
            /**
             * Detach
             */
            is LiveAction.CoreAction.Detach -> {
                // The swipe manager is detached first, then the gesture listener is removed and
                // the slide reset. Lock is cleared so the next room does not start locked, and
                // finally every component view is pulled from its layer.
                swipeLayoutMgr.detach(state)
                setUiVisible(View.GONE)
                manager.getService(GestureService::class.java)?.removeRegisterListener(gestureListener)
                slidInSwipeContainer()
                isLock = false
                detatch()
            }
            /**
             * 收到直播关闭推送，隐藏UI
             */
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Hides the player, fixed and swipe layers and records isUiVisible as false, so a
                // later immersive exit will not show them again.
                setUiVisible(View.GONE)
            }

            is LiveAction.InputAction.OnInputMethodShow -> {
                // The gift manager gets the show and hide events too, but height changes go only
                // to the swipe manager.
                swipeLayoutMgr.softInputShow(state)
                giftLayoutMgr.softInputShow(state)
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                swipeLayoutMgr.softInputHide(state)
                giftLayoutMgr.softInputHide(state)
            }
            is LiveAction.InputAction.OnInputEditHeightChanged -> {
                swipeLayoutMgr.softInputHeightChanged(state)
            }
            is LiveAction.PreviewTipHide -> {
                swipeLayoutMgr.previewTipHide(state)
            }
            is LiveAction.PreviewTipShow -> {
                swipeLayoutMgr.previewTipShow(state)
            }
            is LiveAction.BottomBarAction.BottomBarRefresh -> {
                swipeLayoutMgr.bottomBarRefresh(state)
            }
            is LiveAction.PendantAction.PendantRefresh -> {
                // The reload flag from the action is passed through together with isLandscapeLive.
                swipeLayoutMgr.pendantRefresh(state, isLandscapeLive, state.action.reload)
            }
            // 消费引导隐藏
            is LiveAction.ShoppingTipHide -> {
                swipeLayoutMgr.shoppingTipHide(state)
            }
            // 消费引导显示
            is LiveAction.ShoppingTipShow -> {
                swipeLayoutMgr.shoppingTipShow(state)
            }
            // 咨询引导隐藏
            is LiveAction.ConsultTipHide -> {
                swipeLayoutMgr.consultTipHide(state)
            }
            // 咨询引导显示
            is LiveAction.ConsultTipShow -> {
                swipeLayoutMgr.consultTipShow(state)
            }
            // 商品pop显示状态变化
            is GoodsAction.MarkGoodsPopShow -> {
                // Passes whether the goods popup is now shown so the swipe manager can refresh its
                // pendants.
                swipeLayoutMgr.pendantRefreshOnGoodsShowChange(state, isLandscapeLive, state.action.isShow)
            }
            is LiveAction.AllPendantHide -> {
                val hide:Boolean = state.action.isAllHide
                // Passes the hide flag and the pendant type straight from the action.
                swipeLayoutMgr.allPendantTipHide(state, hide, state.action.pendantType)
            }
            is LiveAction.WelfareWeekShow -> {
                swipeLayoutMgr.isWelfareWeekShowing(state, state.action.isShow)
            }
            is LiveAction.PrePlayerAction.LayoutPlayerAction -> {
                // The set is cloned from playerContainer and layoutVideoHolder applies it there.
                // When the action has no player bean, nothing is applied.
                val livePlayerBean = state.action.playerBean
                val set = ConstraintSet()
                set.clone(playerContainer)
                if (livePlayerBean != null) {
                    layoutVideoHolder(set, livePlayerBean)
                }
            }
            is LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow -> {
                // Passes the show flag from the action to the swipe manager.
                swipeLayoutMgr.isGoodsPlayBackEntranceShowing(state, state.action.isShow)
            }
            //qa入口显示隐藏
            is LiveAction.AskAnswerSection.QaPlayBackEntranceShow -> {
                swipeLayoutMgr.isQaPlayBackEntranceShowing(state, state.action.isShow)
            }
            //卡片入口显示完成
            is LiveAction.ShowCardEntranceDone -> {
                swipeLayoutMgr.isQaPlayBackEntranceShowing(state, state.action.isShow)
            }
        }

    }

}
