/*
 * Builds and runs the live room's root view. initManager inflates a root layout into a
 * LiveContainer, looks up its layered child containers and hands the swipe, gift, player and top
 * containers to their own sub-layout managers. addView sends each component view to a container
 * based on its id, inflate asks for the component views, and layout places the top-container
 * children and then dispatches LayoutReady. As a store subscriber, subscribe turns actions into
 * visibility, margin, translation and sub-manager calls, and keeps clearScreenSwitch, isLock,
 * isUiVisible, screen and isLandscapeLive between calls. initManager must run before every other
 * method, because every lateinit field is assigned there.
 */
package com.baidu.searchbox.live.show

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
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.ItemRootView
import com.baidu.searchbox.live.gesture.OnGestureListener
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 *
 * 直播间根容器的布局管理,大部分直播间组建最后被加到这个layouteManager管理的容器上
 *
 */

class LiveShowLayoutManager : AbsLayoutManager<LiveContainer>(), Subscription<LiveState> {
    //直播间根容器，对应的xml为liveshow_room_root_container.xml
    private lateinit var bgContainer: FrameLayout
    /**
     * Holds the view that addView receives for liveshow_top_bar_bg.
     */
    private lateinit var uiBgContainer: FrameLayout
    /**
     * Holds the close button; its margins follow immersion and screen, and it is hidden in
     * immersive or lock mode.
     */
    private lateinit var fixedContainer: FrameLayout
    /**
     * Default target in addView for any view whose id matches no other branch; when clear screen
     * is on, it slides sideways with the left-move gesture.
     */
    private lateinit var swipeContainer: ConstraintLayout
    /**
     * Holds the player background and the player; the player's constraints are set by
     * layoutVideoHolder.
     */
    private lateinit var playerContainer: ConstraintLayout
    /**
     * Holds the live-end, praise-heart and book views, whose constraints are set in layout() and
     * on ResSuccess.
     */
    private lateinit var topContainer: ConstraintLayout
    /**
     * Slides together with swipeContainer in onLeftMove, and is reset with it in
     * slidInSwipeContainer.
     */
    private lateinit var giftContainer: ConstraintLayout
    /**
     * Receives the store in initManager.
     */
    private lateinit var itemRootContainer: ItemRootView
    private lateinit var swipeLayoutMgr: SwipeLayoutManager //直播间左侧滑容器
    private lateinit var playerLayoutMgr: PlayerLayoutManager //播放器容器
    /**
     * Created in initManager, added to GestureService on Attach and removed on Detach.
     */
    private lateinit var gestureListener: OnGestureListener
    private lateinit var topLayoutManager: TopLayoutManager
    private lateinit var giftLayoutMgr: GiftPanelLayoutManager
    /**
     * Read from the "clear_screen" function switch on ResSuccess; while false, left-move gestures
     * translate nothing.
     */
    private var clearScreenSwitch = false
    /**
     * Set by LockModeSwitch and reset on Detach; while true, setImmersiveMode hides the swipe and
     * fixed containers whatever its argument.
     */
    private var isLock = false
    /**
     * Pixel margin used by move to decide when a slide counts as fully out or fully in.
     */
    val translationAllow = 10
    /**
     * Mirrors the last setUiVisible call; setImmersiveMode shows the containers again only while
     * this is true.
     */
    private var isUiVisible = true
    /**
     * Changed only by the Orientation branch of subscribe; onLeftMove ignores gestures while it is
     * HFull.
     */
    private var screen: Screen = Screen.VFull
    /**
     * Set from liveBean.isVideoLand on ResSuccess, and passed to the portrait layouts and to
     * pendant refreshes.
     */
    private var isLandscapeLive = false

    /**
     * The safe call makes this do nothing while the manager has no store.
     */
    private fun dispatch(action: Action) {
        manager.store?.dispatch(action)
    }

    /**
     * A 30dp square pinned to the right edge, with a 10dp top margin and a 6dp right margin.
     */
    private fun genCloseLayoutParams(): ViewGroup.LayoutParams {
        val params = FrameLayout.LayoutParams(LiveUIUtils.dp2px(30f), LiveUIUtils.dp2px(30f))
        params.topMargin = LiveUIUtils.dp2px(10f)
        params.rightMargin = LiveUIUtils.dp2px(6f)
        params.gravity = Gravity.RIGHT
        return params
    }

    /**
     * Fills the parent and starts GONE; with immersion, the top edge is pushed down by the status
     * bar height. Changes go only into set, and the caller applies them.
     */
    private fun layoutBookView(set: ConstraintSet) {
        val cid = R.id.liveshow_cmp_book_view
        set.clear(cid)
        if (ImmersionUtils.canUseImmersion()) {
            set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ImmersionUtils.getStatusBarHeight())
        } else {
            set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        set.connect(cid, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cid, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(cid, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.setVisibility(cid, View.GONE)
    }

    /**
     * Fills the parent and starts GONE, with no status bar offset; the caller applies set.
     */
    private fun layoutLiveEnd(set: ConstraintSet) {
        val cid = R.id.liveshow_cmp_live_end
        set.clear(cid)
        set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(cid, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cid, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(cid, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.setVisibility(cid, View.GONE)
    }

    /**
     * Fills the parent but leaves visibility as it is, unlike the live-end and book views.
     */
    private fun layoutPraiseHeart(set: ConstraintSet) {
        val cid = R.id.liveshow_screen_heart_root
        set.clear(cid)
        set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(cid, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cid, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(cid, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * A width and height of 0 mean match-constraints. Landscape video or star vertical video in
     * the full template fills the parent. Any other case hangs from a top margin and takes its
     * height from the width at 16:9, for example 1080 px wide gives 1080×9/16 = 607.5 px tall.
     */
    private fun layoutVideoHolder(set: ConstraintSet, playerBean: PrePlayerComponent.LivePlayerBean) {
        val cid = R.id.liveshow_cmp_player
        set.clear(cid)
        set.constrainWidth(cid, 0)
        set.constrainHeight(cid, 0)
        set.connect(cid, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(cid, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        if (playerBean.isVideoLand() && playerBean.isFullTemplate()) {
            set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(cid, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (playerBean.isStarVideoVertical() && playerBean.isFullTemplate()) {
            set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(cid, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            set.connect(cid, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, AbstractLayoutManager.playerStubTopMarginWithStatusBarHeight)
            set.setDimensionRatio(cid, "H,16:9")
        }
        // The player starts INVISIBLE, and unlike the other layout helpers this one applies the
        // set to playerContainer itself.
        set.setVisibility(cid, View.INVISIBLE)
        set.applyTo(playerContainer)
    }

    /**
     * Adds delX to the view's translation and dispatches slide-out or slide-in once the view nears
     * either edge.
     */
    private fun move(componentManager: ComponentArchManager, view: View, delX: Int) {
        // The new offset is based on the moved view's own current translation.
        view.translationX = view.translationX + delX
        // With a display width of 1080, a translation above 1070 dispatches LeftSlidOutAction and
        // one below 10 dispatches LeftSlidInAction. Because onLeftMove calls this for two views,
        // one gesture step can dispatch the same action twice.
        if (view.translationX > LiveUtils.getDisplayWidth() - translationAllow) {
            componentManager.store?.dispatch(GestureAction.LeftSlidOutAction)
        } else if (view.translationX < translationAllow) {
            componentManager.store?.dispatch(GestureAction.LeftSlidInAction)
        }
    }

    /**
     * In HFull the status bar height goes on the left and right margins with top 0; in VFull it
     * goes on the top margin with left and right 0. Without immersion, or for any other screen,
     * the margins are left as they are.
     */
    private fun setImmersiveMargin(screen: Screen) {
        if (screen is Screen.HFull) {
            if (ImmersionUtils.canUseImmersion()) {
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight().toInt()
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight().toInt()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight().toInt()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight().toInt()
            }
        } else if (screen is Screen.VFull) {
            if (ImmersionUtils.canUseImmersion()) {
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight().toInt()
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight().toInt()
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = 0
                (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            }
        }

    }

    /**
     * Hides the swipe and fixed containers when immersive or locked; otherwise shows them only if
     * the UI was last made visible, so a UI hidden by setUiVisible stays hidden.
     */
    private fun setImmersiveMode(isImmersive: Boolean) {
        if (isImmersive || isLock) {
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
     * Changes only the player, fixed and swipe containers; the background, top and gift containers
     * keep their visibility.
     */
    private fun setUiVisible(visible: Int) {
        playerContainer.visibility = visible
        fixedContainer.visibility = visible
        swipeContainer.visibility = visible
        isUiVisible = (visible == View.VISIBLE)
    }

    /**
     * Clears both translations and dispatches LeftSlidInAction, so that subscribers see the same
     * slid-in state that a finished gesture would give them.
     */
    private fun slidInSwipeContainer() {
        swipeContainer.translationX = 0f
        giftContainer.translationX = 0f
        manager.store?.dispatch(GestureAction.LeftSlidInAction)
    }

    /**
     * Picks the parent container from the component id; any id not listed falls through to
     * swipeContainer.
     */
    override fun addView(view: View, type: Int) {
        when (type) {
            R.id.liveshow_top_bar_bg -> {
                uiBgContainer.addView(view)
            }
            R.id.liveshow_cmp_live_background -> {
                bgContainer.addView(view)
            }
            R.id.liveshow_cmp_live_end, R.id.liveshow_screen_heart_root, R.id.liveshow_cmp_book_view -> {
                topContainer.addView(view)
            }
            R.id.liveshow_cmp_close -> {
                fixedContainer.addView(view, genCloseLayoutParams())
            }
            R.id.liveshow_cmp_player_bg -> {
                playerContainer.addView(view)
            }
            R.id.liveshow_cmp_player -> {
                playerContainer.addView(view)
            }
            else -> {
                swipeContainer.addView(view)
            }
        }
    }

    /**
     * Removes every view in the base map from its current parent, so the views can be added again
     * later; the map entries stay.
     */
    fun detatch() {
        map?.let { viewMap ->
            for (entry in viewMap) {
                val parent = entry.value.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(entry.value)
                }
            }
        }
    }

    /**
     * Each id here matches a branch in addView; the praise heart is requested later, on
     * ResSuccess.
     */
    override fun inflate() {
        inflateComponentView("live_background_component", R.id.liveshow_cmp_live_background)
        inflateComponentView("live_end_component", R.id.liveshow_cmp_live_end)
        inflateComponentView("live_close_component", R.id.liveshow_cmp_close)
        inflateComponentView("book_cmp", R.id.liveshow_cmp_book_view)
        inflateComponentView("top_bar_bg_component", R.id.liveshow_top_bar_bg)
        inflateComponentView("player_bg_component", R.id.liveshow_cmp_player_bg)
        inflateComponentView("pre_player_component", R.id.liveshow_cmp_player)

    }

    /**
     * Order matters: the containers must be looked up before the sub-managers are built around
     * them, and those must exist before subscribing, because subscribe calls into them.
     */
    override fun initManager(componentManager: ComponentArchManager, context: Context) {
        super.initManager(componentManager, context)
        container = LiveContainer(context)
        LayoutInflater.from(context).inflate(R.layout.liveshow_room_root_container, container)
        bgContainer = container.findViewById(R.id.liveshow_root_bg_container)
        playerContainer = container.findViewById(R.id.liveshow_root_player_container)
        uiBgContainer = container.findViewById(R.id.liveshow_root_top_ui_bg_container)
        fixedContainer = container.findViewById(R.id.liveshow_root_fixed_container)
        swipeContainer = container.findViewById(R.id.liveshow_root_swipe_container)
        topContainer = container.findViewById(R.id.liveshow_root_top_container)
        giftContainer = container.findViewById(R.id.liveshow_root_gift_container)
        itemRootContainer = container.findViewById(R.id.liveshow_root_item_container)
        // Initial portrait-style margins; setImmersiveMargin changes them later when the screen
        // changes.
        if (ImmersionUtils.canUseImmersion()) {
            (fixedContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight().toInt()
            (swipeContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight().toInt()
        }
        swipeLayoutMgr = SwipeLayoutManager(swipeContainer, manager, this)
        giftLayoutMgr = GiftPanelLayoutManager(giftContainer, manager, this)
        playerLayoutMgr = PlayerLayoutManager(playerContainer, manager, this)
        topLayoutManager = TopLayoutManager(topContainer, manager, this)
        // Subscribes only after every sub-manager field is set, because subscribe uses them.
        componentManager.store?.subscribe(this)
        // The listener is only built here; it is registered with GestureService on Attach.
        val listener = object: OnGestureListener.SimpleOnGestureListener() {
            override fun onLeftMove(delX: Int, currentLeftViewOffset: Int) {

                // Horizontal full screen ignores the clear-screen swipe.
                if (screen is Screen.HFull) {
                    return
                }

                if (clearScreenSwitch) {
                    move(componentManager, swipeContainer, delX)
                    move(componentManager, giftContainer, delX)
                }
            }
        }
        gestureListener = listener
        itemRootContainer.setStore(componentManager.store)
    }

    /**
     * Cloning keeps the existing constraints of the other top-container children, so applying the
     * set changes only the live-end and book views.
     */
    override fun layout() {
        val set = ConstraintSet()
        set.clone(topContainer)
        layoutLiveEnd(set)
        layoutBookView(set)
        set.applyTo(topContainer)
        dispatch(LiveAction.CoreAction.LayoutReady)
    }

    /**
     * Handles exactly one branch per state, chosen by the type of state.action.
     */
    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.LayoutAction.ImmersiveModeSwitch) {
            // Immersion is honoured only in horizontal full screen; in every other case the
            // containers are shown again, subject to isLock and isUiVisible.
            if (state.action.isImmersive) {
                if (state.screen == Screen.HFull) {
                    setImmersiveMode(true)
                } else {
                    setImmersiveMode(false)
                }
            } else {
                setImmersiveMode(false)
            }
        } else if (state.action is LiveAction.LayoutAction.LockModeSwitch) {
            // Only stored here; it takes effect on the next setImmersiveMode call.
            isLock = state.action.isLock
        } else if (state.action is LiveAction.CoreAction.ResSuccess) {
            // A missing bean, missing switch info or closed switch all give false.
            clearScreenSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("clear_screen") ?: false
            isLandscapeLive = state.liveBean != null && state.liveBean.isVideoLand
            // The clear and over statuses always hide the UI; when the LiveSdkRuntime check is
            // false, preview, live payment and playback payment hide it too; every other case
            // shows it.
            if (state.liveBean?.status == LiveConstants.STATUS_LIVE_CLEAR) {
                setUiVisible(View.GONE)
            } else if (state.liveBean?.status == LiveConstants.STATUS_LIVE_OVER) {
                setUiVisible(View.GONE)
            } else if (!LiveSdkRuntime.isMobileBaidu()) {
                if (state.liveBean?.status == LiveConstants.STATUS_LIVE_PREVIEW) {
                    setUiVisible(View.GONE)
                } else if (state.liveBean != null && state.liveBean.isLivingPayment) {
                    setUiVisible(View.GONE)
                } else if (state.liveBean != null && state.liveBean.isPlayBackPayment) {
                    setUiVisible(View.GONE)
                } else {
                    setUiVisible(View.VISIBLE)
                }
            } else {
                setUiVisible(View.VISIBLE)
            }
            // Margins are set before the sub-managers lay out; the player is laid out only when
            // the state can play a stream.
            setImmersiveMargin(state.screen)
            if (state.canPlayStream()) {
                playerLayoutMgr.layoutPlayerLayoutComponent(state = state)
            }
            topLayoutManager.layoutTopLayoutComponent(state = state)
            swipeLayoutMgr.layoutSwipeLayoutComponent(state = state)
            giftLayoutMgr.layoutGiftLayoutComponent(liveState = state)
            // The praise heart is requested and constrained after the other sub-layouts, on a
            // fresh clone of the top container.
            val set = ConstraintSet()
            set.clone(topContainer)
            inflateComponentView("praise_heart_component", R.id.liveshow_screen_heart_root)
            layoutPraiseHeart(set)
            set.applyTo(topContainer)
            // Tells other subscribers that the layout for the new room data is done.
            dispatch(LiveAction.CoreAction.LayoutChanged())
        } else if (state.action is GoodsAction.ShowGoodsPop) {
            swipeLayoutMgr.operateGoodsPop(state.screen)
        } else if (state.action is LiveAction.Orientation) {
            // Going to HFull slides the swipe container back in before the landscape layouts run;
            // screen is updated only after the sub-managers have switched.
            when (state.screen) {
                is Screen.HFull -> {
                    slidInSwipeContainer()
                    setImmersiveMargin(state.screen)
                    swipeLayoutMgr.reverseToLandscape(state = state)
                    playerLayoutMgr.reverseToLandscape(state = state)
                    this@LiveShowLayoutManager.playerContainer.requestLayout()
                    this@LiveShowLayoutManager.playerContainer.invalidate()
                    topLayoutManager.reverseToLandscape(state = state)
                    screen = Screen.HFull
                    giftLayoutMgr.reverseToLandscape(state)
                }
                is Screen.VFull -> {
                    // Going back to VFull also resets immersive mode, so the containers come back
                    // if the UI is visible and not locked.
                    setImmersiveMargin(state.screen)
                    swipeLayoutMgr.reverseToPortrait(state = state, isLandscapeLive = isLandscapeLive)
                    playerLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                    playerContainer.requestLayout()
                    playerContainer.invalidate()
                    topLayoutManager.reverseToPortrait(state, isLandscapeLive)
                    giftLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                    setImmersiveMode(false)
                    screen = Screen.VFull
                }
                else -> {}
            }
        } else if (state.action is LiveAction.PlayerAction.ToNormal) {

        } else if (state.action is LiveAction.PlayerAction.ToHFull) {

        } else if (state.action is LiveAction.SpeedAction.OnPlaySpeedChange) {
            // Portrait video sends the tip to the swipe layout; landscape or unknown (null) sends
            // it to the top layout, and a missing playback flag counts as false.
            if (state.action.needShow) {
                when (state.liveBean?.isVideoPortrait) {
                    true -> swipeLayoutMgr.showMultiSpeedTip(state.screen, state, state.liveBean?.isPlaybackStatus
                            ?: false)
                    else -> topLayoutManager.showMultiSpeedTip(state.screen, state, state.liveBean?.isPlaybackStatus
                            ?: false)
                }
            }
        } else if (state.action is LiveAction.SpeedAction.Clicked) {
            // Routed the same way as the speed tip: only an explicit true for portrait uses the
            // swipe layout.
            when (state.liveBean?.isVideoPortrait) {
                true -> {
                    swipeLayoutMgr.showMultiSpeedPanel(state.screen, state, state.liveBean?.isPlaybackStatus
                            ?: false)
                }
                else -> {
                    topLayoutManager.showMultiSpeedPanel(state.screen, state, state.liveBean?.isPlaybackStatus
                            ?: false)
                }
            }
        } else if (state.action is LiveAction.CoreAction.Attach) {
            // Attach registers gestures and resets the slide, then hides the UI while keeping the
            // player container visible.
            val service = manager.getService(GestureService::class.java)
            service?.addGestureListener(gestureListener)
            slidInSwipeContainer()
            setUiVisible(View.GONE)
            playerContainer.visibility = View.VISIBLE
        } else if (state.action is LiveAction.CoreAction.Detach) {
            // Detach tears down in order: swipe manager, UI, gesture listener, slide offset and
            // lock flag, then removes every mapped view from its parent.
            swipeLayoutMgr.detach(state)
            setUiVisible(View.GONE)
            val service = manager.getService(GestureService::class.java)
            service?.removeRegisterListener(gestureListener)
            slidInSwipeContainer()
            isLock = false
            detatch()
        } else if (state.action is LiveAction.IMAction.IMPushLiveClose) {
            setUiVisible(View.GONE)
        } else if (state.action is LiveAction.InputAction.OnInputMethodShow) {
            swipeLayoutMgr.softInputShow(state)
            giftLayoutMgr.softInputShow(state)
        } else if (state.action is LiveAction.InputAction.OnInputMethodHide) {
            swipeLayoutMgr.softInputHide(state)
            giftLayoutMgr.softInputHide(state)
        } else if (state.action is LiveAction.InputAction.OnInputEditHeightChanged) {
            swipeLayoutMgr.softInputHeightChanged(state)
        } else if (state.action is LiveAction.PreviewTipHide) {
            swipeLayoutMgr.previewTipHide(state)
        } else if (state.action is LiveAction.PreviewTipShow) {
            swipeLayoutMgr.previewTipShow(state)
        } else if (state.action is LiveAction.BottomBarAction.BottomBarRefresh) {
            swipeLayoutMgr.bottomBarRefresh(state)
        } else if (state.action is LiveAction.PendantAction.PendantRefresh) {
            swipeLayoutMgr.pendantRefresh(state, isLandscapeLive, state.action.reload)
        } else if (state.action is LiveAction.ShoppingTipHide) {
            swipeLayoutMgr.shoppingTipHide(state)
        } else if (state.action is LiveAction.ShoppingTipShow) {
            swipeLayoutMgr.shoppingTipShow(state)
        } else if (state.action is LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow) {
            swipeLayoutMgr.pendantRefreshOnGoodsShowChange(state, isLandscapeLive, state.action.isShow, state.action.isSmallCard)
        } else if (state.action is LiveAction.GoodsCardSection.AuctionIsShow) {
            swipeLayoutMgr.isAuctionShowing(state, state.action.isShow, state.action.isSmallCard)
        } else if (state.action is LiveAction.AllPendantHide) {
            swipeLayoutMgr.allPendantTipHide(state, state.action.isAllHide, state.action.pendantType)
        } else if (state.action is LiveAction.FirstPendantHide) {
            swipeLayoutMgr.firstPendantHide(state, state.action.isHide)
        } else if (state.action is LiveAction.WelfareWeekShow) {
            swipeLayoutMgr.isWelfareWeekShowing(state, state.action.isShow)
        } else if (state.action is LiveAction.PrePlayerAction.LayoutPlayerAction) {
            // Clones the current player constraints; with a null playerBean nothing is applied.
            val set = ConstraintSet()
            set.clone(playerContainer)
            state.action.playerBean?.let { playerBean -> layoutVideoHolder(set, playerBean) }
        } else if (state.action is LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow) {
            swipeLayoutMgr.isGoodsPlayBackEntranceShowing(state, state.action.isShow)
        } else if (state.action is LiveAction.AskAnswerSection.QaPlayBackEntranceShow) {
            swipeLayoutMgr.isQaPlayBackEntranceShowing(state, state.action.isShow)
        }
    }
}
