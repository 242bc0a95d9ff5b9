/*
 * Builds and drives the view tree of a shopping live room. initManager inflates a root layout into
 * a new LiveContainer, finds its layered containers, creates four sub-layout managers that each
 * own one container, and subscribes this object to the store; it must run before any other method,
 * because every lateinit field is set there. addView then places each component view by its id,
 * and inflate and layout create and constrain the fixed components. After that, store actions
 * arrive in subscribe, which shows or hides containers, reapplies margins on orientation changes,
 * or forwards the work to the sub-managers. The fields screen, isUiVisible, isLock and
 * isLandscapeLive hold state between actions, and a left-swipe gesture shifts the swipe and gift
 * containers together.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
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
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.gesture.GestureAction
import com.baidu.searchbox.live.gesture.GestureService
import com.baidu.searchbox.live.gesture.ItemRootView
import com.baidu.searchbox.live.gesture.OnGestureListener
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.GiftPanelLayoutManager
import com.baidu.searchbox.live.show.PlayerLayoutManager
import com.baidu.searchbox.live.show.TopLayoutManager
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveContainer

class LiveShoppingLayoutManager : AbsLayoutManager<LiveContainer>(), Subscription<LiveState> {
    private lateinit var topContainer: ConstraintLayout           //上半顶层容器
    private lateinit var bgContainer: FrameLayout                 //直播间背景容器
    private lateinit var uiBgContainer: FrameLayout               //顶部ui背景容器
    private lateinit var playerContainer: ConstraintLayout        //播放器View容器
    private lateinit var swipeContainer: ConstraintLayout         //左滑容器
    private lateinit var fixedContainer: FrameLayout              //右上角固定容器
    private lateinit var giftContainer: ConstraintLayout          //礼物面板容器
    private lateinit var itemRootContainer: ItemRootView

    /**
     * Starts as VFull and changes only in the Orientation branch of subscribe. The gesture
     * listener reads it to ignore swipes in HFull.
     */
    private var screen: Screen = Screen.VFull

    private lateinit var gestureListener: OnGestureListener
    /**
     * Mirrors the last setUiVisible call. setImmersiveMode re-shows the swipe and fixed containers
     * only while this is true, so leaving immersive mode cannot reveal UI that was hidden for an
     * ended or closed live.
     */
    private var isUiVisible: Boolean = true

    private lateinit var swipeLayoutMgr: ShoppingSwipeLayoutManager
    private lateinit var giftLayoutMgr: GiftPanelLayoutManager
    private lateinit var playerLayoutMgr: PlayerLayoutManager
    private lateinit var topLayoutManager: TopLayoutManager
    /**
     * Taken from liveBean.isVideoLand on each ResSuccess, and false when liveBean is null. It is
     * passed to the portrait handlers and the pendant refreshes.
     */
    private var isLandscapeLive = false
    /**
     * Set by LockModeSwitch and cleared on Detach. While it is true, setImmersiveMode hides the
     * swipe and fixed containers whatever its argument is.
     */
    private var isLock = false
    /**
     * Edge margin in pixels used by move. With a display width of 1080, a translation above 1070
     * counts as slid out and one below 10 counts as slid in.
     */
    val translationAllow = 10
    override fun initManager(componentManager: ComponentArchManager, content: Context) {
        super.initManager(componentManager, content)
        // A fresh LiveContainer is created before inflating, so the findViewById calls below
        // search only this newly inflated tree.
        container = LiveContainer(content)
        //顶层容器
        LayoutInflater.from(content).inflate(R.layout.liveshow_room_root_container, container) as FrameLayout
        bgContainer = container.findViewById(R.id.liveshow_root_bg_container)
        playerContainer = container.findViewById(R.id.liveshow_root_player_container)
        uiBgContainer = container.findViewById(R.id.liveshow_root_top_ui_bg_container)
        fixedContainer = container.findViewById(R.id.liveshow_root_fixed_container)
        swipeContainer = container.findViewById(R.id.liveshow_root_swipe_container)
        topContainer = container.findViewById(R.id.liveshow_root_top_container)
        giftContainer = container.findViewById(R.id.liveshow_root_gift_container)
        itemRootContainer = container.findViewById(R.id.liveshow_root_item_container)

        // With immersion available, the fixed and swipe containers start below the status bar.
        // These are the same margins that setImmersiveMargin(VFull) sets again later.
        if (ImmersionUtils.canUseImmersion()) {
            (fixedContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.statusBarHeight
            (swipeContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.statusBarHeight
        }
        // Created after the margins are set. Each sub-manager gets its own container plus the
        // shared component manager and this layout manager.
        swipeLayoutMgr = ShoppingSwipeLayoutManager(swipeContainer, manager, this)
        giftLayoutMgr = GiftPanelLayoutManager(giftContainer, manager, this)
        playerLayoutMgr = PlayerLayoutManager(playerContainer, manager, this)
        topLayoutManager = TopLayoutManager(topContainer, manager, this)
        // From here on, every store action reaches subscribe below.
        componentManager.store?.subscribe(this)
        // The listener is only registered with GestureService on Attach and unregistered on
        // Detach, so swipes have no effect outside that window.
        gestureListener = object : OnGestureListener.SimpleOnGestureListener() {
            override fun onLeftMove(delX: Int, currentLeftViewOffset: Int) {
                // In horizontal full screen, swipes are ignored, so both containers stay at the
                // zero offset set when entering HFull.
                if (screen is Screen.HFull) {
                    return
                }
                // Both containers move by the same delX, which keeps the gift panel aligned with
                // the swipe layer.
                move(componentManager, swipeContainer, delX)
                move(componentManager, giftContainer, delX)
            }
        }
        itemRootContainer.setStore(componentManager.store)
    }

    /**
     * Each view gets its own current translation plus delX.
     */
    private fun move(componentManager: ComponentArchManager, view: View, delX: Int) {
        // Translation accumulates without clamping, and the sign of delX gives the direction. For
        // example, with a width of 1080, a translation of 1000 and delX 80 give 1080, which is
        // above 1070, so LeftSlidOutAction is dispatched. The action is dispatched on every move
        // that ends inside an edge zone, not only when the edge is first crossed.
        view.translationX = view.translationX + delX
        when {
            view.translationX > LiveUtils.getDisplayWidth() - translationAllow -> {
                componentManager.store?.dispatch(GestureAction.LeftSlidOutAction)
            }
            view.translationX < translationAllow -> {
                componentManager.store?.dispatch(GestureAction.LeftSlidInAction)
            }
            else -> {
            }
        }
    }

    /**
     * Routes a component view to a container by its id. The close button gets fixed size params,
     * and any id not listed falls through to swipeContainer.
     */
    override fun addView(child: View, bizType: Int) {
        when (bizType) {
            R.id.liveshow_top_bar_bg -> uiBgContainer.addView(child)
            R.id.liveshow_cmp_live_background -> bgContainer.addView(child)
            // These three views share the top container, whose constraints are set by layout() and
            // by the ResSuccess branch.
            R.id.liveshow_cmp_live_end, R.id.liveshow_screen_heart_root, R.id.liveshow_cmp_book_view -> topContainer.addView(child)
            R.id.liveshow_cmp_close -> fixedContainer.addView(child, genCloseLayoutParams())
            R.id.liveshow_cmp_player_bg -> playerContainer.addView(child)
            R.id.liveshow_cmp_player -> playerContainer.addView(child)
            else -> swipeContainer.addView(child)
        }
    }

    /**
     * Creates the fixed set of components, each tied to the id that addView routes on. The praise
     * heart is not in this list; it is inflated only on ResSuccess.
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
     * Cloning first keeps the constraints of other children in topContainer; only the live-end and
     * book views are redefined. Constraints are applied before LayoutReady is dispatched, so
     * anything reacting to that action sees them in place.
     */
    override fun layout() {
        val constraintSetForUIContainer = ConstraintSet()
        constraintSetForUIContainer.clone(topContainer)
        layoutLiveEnd(constraintSetForUIContainer)
        layoutBookView(constraintSetForUIContainer)
        constraintSetForUIContainer.applyTo(topContainer)
        dispatch(LiveAction.CoreAction.LayoutReady)
    }

    /**
     * Removes every View held in map from its current parent. Values that are not Views are
     * skipped, and a null map makes this a no-op. It is called from the Detach branch.
     */
    fun detatch() {
        map?.forEach {
            (it.value as? View)?.run {
                (parent as? ViewGroup)?.removeView(this)
            }
        }
    }

    /**
     * A 30 dp square, 10 dp from the top and 6 dp from the right, placed with Gravity.RIGHT inside
     * the fixed FrameLayout.
     */
    private fun genCloseLayoutParams(): ViewGroup.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(LiveUIUtils.dp2px(30f), LiveUIUtils.dp2px(30f))
        layoutParams.topMargin = LiveUIUtils.dp2px(10f)
        layoutParams.rightMargin = LiveUIUtils.dp2px(6f)
        layoutParams.gravity = Gravity.RIGHT
        return layoutParams
    }

    /**
     * clear drops any earlier constraints for this id, so repeated calls replace rather than add
     * to them. The live-end view is pinned to all four parent edges, filling the top container,
     * and starts GONE.
     */
    private fun layoutLiveEnd(constraintSetForUIContainer: ConstraintSet) {
        val liveEndViewId = R.id.liveshow_cmp_live_end
        constraintSetForUIContainer.clear(liveEndViewId)
        constraintSetForUIContainer.connect(liveEndViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSetForUIContainer.connect(liveEndViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSetForUIContainer.connect(liveEndViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSetForUIContainer.connect(liveEndViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSetForUIContainer.setVisibility(liveEndViewId, View.GONE)
    }

    private fun layoutBookView(constraintSetForUIContainer: ConstraintSet) {
        val liveBookViewId = R.id.liveshow_cmp_book_view
        constraintSetForUIContainer.clear(liveBookViewId)
        // Offsets the book view by the status bar height only when immersion is usable, matching
        // the top margins given to the fixed and swipe containers.
        if (ImmersionUtils.canUseImmersion()) {
            constraintSetForUIContainer.connect(liveBookViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ImmersionUtils.statusBarHeight)
        } else {
            constraintSetForUIContainer.connect(liveBookViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        constraintSetForUIContainer.connect(liveBookViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSetForUIContainer.connect(liveBookViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSetForUIContainer.connect(liveBookViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSetForUIContainer.setVisibility(liveBookViewId, View.GONE)
    }

    /**
     * Fills the parent like the live-end view but sets no visibility, so the view keeps whatever
     * visibility it already has. It is called only after the heart component is inflated on
     * ResSuccess.
     */
    private fun layoutPraiseHeart(constraintSetForUIContainer: ConstraintSet) {
        val praiseHeartViewId = R.id.liveshow_screen_heart_root
        constraintSetForUIContainer.clear(praiseHeartViewId)
        constraintSetForUIContainer.connect(praiseHeartViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSetForUIContainer.connect(praiseHeartViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSetForUIContainer.connect(praiseHeartViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSetForUIContainer.connect(praiseHeartViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * Width always spans the parent. Full-template landscape video and full-template vertical star
     * video also span the height. Any other case hangs from a top margin with a height derived
     * from the width by "H,16:9": for example, a width of 1080 gives a height of about 607.5.
     * Unlike the top-container helpers, this method applies the set to playerContainer itself.
     */
    private fun layoutVideoHolder(constraintSetForUIContainer: ConstraintSet, playInfo: PrePlayerComponent.LivePlayerBean) {
        val videoViewId = R.id.liveshow_cmp_player
        constraintSetForUIContainer.clear(videoViewId)
        constraintSetForUIContainer.constrainWidth(videoViewId, ConstraintSet.MATCH_CONSTRAINT)
        constraintSetForUIContainer.constrainHeight(videoViewId, ConstraintSet.MATCH_CONSTRAINT)
        constraintSetForUIContainer.connect(videoViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSetForUIContainer.connect(videoViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        if (playInfo.isVideoLand() && playInfo.isFullTemplate()) {
            constraintSetForUIContainer.connect(videoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSetForUIContainer.connect(videoViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else if (playInfo.isStarVideoVertical() && playInfo.isFullTemplate()) {
            constraintSetForUIContainer.connect(videoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSetForUIContainer.connect(videoViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            // No bottom constraint here; the 16:9 ratio alone sets the MATCH_CONSTRAINT height.
            constraintSetForUIContainer.connect(videoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, AbstractLayoutManager.playerStubTopMarginWithStatusBarHeight)
            constraintSetForUIContainer.setDimensionRatio(videoViewId, "H,16:9")
        }
        // INVISIBLE keeps the player's measured size in the layout while hiding it.
        constraintSetForUIContainer.setVisibility(videoViewId, View.INVISIBLE)
        constraintSetForUIContainer.applyTo(playerContainer)
    }

    /**
     * Handles one store action at a time; any action not listed here is ignored.
     */
    override fun subscribe(store: LiveState) {
        when (val liveAction = store.action) {
            is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                // Immersion is honored only in horizontal full screen. Otherwise false is passed,
                // which re-shows the swipe and fixed containers if the UI is visible and not
                // locked.
                if (liveAction.isImmersive && store.screen == Screen.HFull) {
                    setImmersiveMode(true)
                } else {
                    setImmersiveMode(false)
                }
            }
            is LiveAction.LayoutAction.LockModeSwitch -> {
                // Only records the flag; it takes effect on the next setImmersiveMode call.
                isLock = liveAction.isLock
            }
            is LiveAction.CoreAction.ResSuccess -> {
                isLandscapeLive = store.liveBean?.isVideoLand ?: false
                // A live whose status is clear or over hides the player, fixed and swipe
                // containers; any other status shows them.
                if (store.liveBean?.status == LiveConstants.STATUS_LIVE_CLEAR || store.liveBean?.status == LiveConstants.STATUS_LIVE_OVER) {
                    setUiVisible(View.GONE)
                } else {
                    setUiVisible(View.VISIBLE)
                }
                setImmersiveMargin(store.screen)
                // The player sub-manager lays out only when the state can play a stream, while the
                // other three sub-managers always do.
                if (store.canPlayStream()) {
                    playerLayoutMgr.layoutPlayerLayoutComponent(store)
                }
                topLayoutManager.layoutTopLayoutComponent(store)
                swipeLayoutMgr.layoutSwipeLayoutComponent(store)
                giftLayoutMgr.layoutGiftLayoutComponent(store)
                // A fresh clone is taken after the sub-managers have laid out, and the heart is
                // inflated before its constraints are set and applied. LayoutChanged goes out
                // last.
                val constraintSetForUIContainer = ConstraintSet()
                constraintSetForUIContainer.clone(topContainer)
                inflateComponentView("praise_heart_component", R.id.liveshow_screen_heart_root)
                layoutPraiseHeart(constraintSetForUIContainer)
                constraintSetForUIContainer.applyTo(topContainer)
                dispatch(LiveAction.CoreAction.LayoutChanged())
            }
            is LiveAction.LikeAction.ShowHeartFlyView -> {
                swipeLayoutMgr.operateHeartFly()
            }
            is LiveAction.Orientation -> {
                when (store.screen) {
                    is Screen.HFull -> {
                        // The swipe translation is reset first, so the landscape layout starts
                        // from a zero offset.
                        slidInSwipeContainer()
                        setImmersiveMargin(store.screen)
                        swipeLayoutMgr.reverseToLandscape(store)
                        playerLayoutMgr.reverseToLandscape(store)
                        // The player container is re-measured and redrawn after the player
                        // sub-manager changes its layout.
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToLandscape(store)
                        screen = Screen.HFull
                        giftLayoutMgr.reverseToLandscape(store)
                    }
                    is Screen.VFull -> {
                        setImmersiveMargin(store.screen)
                        swipeLayoutMgr.reverseToPortrait(store, isLandscapeLive)
                        playerLayoutMgr.reverseToPortrait(store, isLandscapeLive)
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToPortrait(store, isLandscapeLive)
                        giftLayoutMgr.reverseToPortrait(store, isLandscapeLive)
                        // Leaving landscape always ends immersion, which re-shows the swipe and
                        // fixed containers unless the room is locked or the UI is hidden.
                        setImmersiveMode(false)
                        screen = Screen.VFull
                    }
                    else -> Unit
                }
            }
            is LiveAction.PlayerAction.ToNormal, is LiveAction.PlayerAction.ToHFull -> {
                // 不做处理
            }
            is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                // Portrait videos show the tip through the swipe manager; everything else,
                // including a null liveBean, goes to the top manager.
                if (liveAction.needShow) {
                    if (store.liveBean != null && store.liveBean!!.isVideoPortrait) {
                        swipeLayoutMgr.showMultiSpeedTip(store.screen, store,
                                store.liveBean?.isPlaybackStatus ?: false)
                    } else {
                        topLayoutManager.showMultiSpeedTip(store.screen, store,
                                store.liveBean?.isPlaybackStatus ?: false)
                    }
                }
            }
            is LiveAction.SpeedAction.Clicked -> {
                // Uses the same portrait-or-other split as the speed tip above, here for the speed
                // panel.
                if (store.liveBean != null && store.liveBean!!.isVideoPortrait) {
                    swipeLayoutMgr.showMultiSpeedPanel(store.screen, store,
                            store.liveBean?.isPlaybackStatus ?: false)
                } else {
                    topLayoutManager.showMultiSpeedPanel(store.screen, store,
                            store.liveBean?.isPlaybackStatus ?: false)
                }
            }
            //挂载成功，启用gesture手势
            is LiveAction.CoreAction.Attach -> {
                // After Attach, only the player container is visible; the fixed and swipe
                // containers stay hidden until ResSuccess or an immersion change shows them.
                val gestureService = manager.getService(GestureService::class.java)
                gestureService?.addGestureListener(gestureListener)
                slidInSwipeContainer()
                setUiVisible(View.GONE)
                playerContainer.visibility = View.VISIBLE
            }
            is LiveAction.CoreAction.Detach -> {
                // Teardown runs in order: the swipe manager detaches, the containers hide, the
                // gesture listener is removed, the translation resets (which dispatches
                // LeftSlidInAction), the lock clears, and finally every mapped view is removed
                // from its parent.
                swipeLayoutMgr.detach(store)
                setUiVisible(View.GONE)
                val gestureService = manager.getService(GestureService::class.java)
                gestureService?.removeRegisterListener(gestureListener)
                slidInSwipeContainer()
                isLock = false
                detatch()
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Hides the same three containers as an ended or cleared live does.
                setUiVisible(View.GONE)
            }
            is LiveAction.InputAction.OnInputMethodShow -> {
                // Keyboard show and hide go to both the swipe and gift managers, while an
                // edit-height change goes only to the swipe manager.
                swipeLayoutMgr.softInputShow(store)
                giftLayoutMgr.softInputShow(store)
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                swipeLayoutMgr.softInputHide(store)
                giftLayoutMgr.softInputHide(store)
            }
            is LiveAction.InputAction.OnInputEditHeightChanged -> {
                swipeLayoutMgr.softInputHeightChanged(store)
            }
            is LiveAction.PreviewTipHide -> {
                swipeLayoutMgr.previewTipHide(store)
            }
            is LiveAction.PreviewTipShow -> {
                swipeLayoutMgr.previewTipShow(store)
            }
            is LiveAction.BottomBarAction.BottomBarRefresh -> {
                swipeLayoutMgr.bottomBarRefresh(store)
            }
            is LiveAction.PendantAction.PendantRefresh -> {
                // Uses the landscape flag recorded at the last ResSuccess.
                swipeLayoutMgr.pendantRefresh(store, isLandscapeLive, liveAction.reload)
            }
            is LiveAction.ShoppingTipHide -> {
                swipeLayoutMgr.shoppingTipHide(store)
            }
            is LiveAction.ShoppingTipShow -> {
                swipeLayoutMgr.shoppingTipShow(store)
            }
            is LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow -> {
                swipeLayoutMgr.pendantRefreshOnGoodsShowChange(store, isLandscapeLive, liveAction.isShow, liveAction.isSmallCard)
            }
            is LiveAction.AllPendantHide -> {
                swipeLayoutMgr.allPendantTipHide(store, liveAction.isAllHide, liveAction.pendantType)
            }
            is LiveAction.FirstPendantHide -> {
                swipeLayoutMgr.firstPendantHide(store, liveAction.isHide)
            }
            is LiveAction.WelfareWeekShow -> {
                swipeLayoutMgr.isWelfareWeekShowing(store, liveAction.isShow)
            }
            is LiveAction.PrePlayerAction.LayoutPlayerAction -> {
                // Starts from the player container's current constraints; a null playerBean leaves
                // the player layout untouched.
                val constraintSetForPlayerContainer = ConstraintSet()
                constraintSetForPlayerContainer.clone(playerContainer)
                liveAction.playerBean?.let {
                    layoutVideoHolder(constraintSetForPlayerContainer, it)
                }
            }
            is LiveAction.GoodsCardSection.GoodsPlayBackEntranceShow -> {
                swipeLayoutMgr.isGoodsPlayBackEntranceShowing(store, liveAction.isShow)
            }
            is LiveAction.GoodsCardSection.AuctionIsShow -> {
                swipeLayoutMgr.isAuctionShowing(store, liveAction.isShow, liveAction.isSmallCard)
            }
            is LiveAction.AskAnswerSection.QaPlayBackEntranceShow -> {
                swipeLayoutMgr.isQaPlayBackEntranceShowing(store, liveAction.isShow)
            }
        }
    }

    /**
     * In HFull, the status-bar inset moves from the top margin to the left and right margins; in
     * VFull, it moves back to the top. Margins are changed in place on the existing params
     * objects, and nothing changes when immersion is unavailable.
     */
    private fun setImmersiveMargin(screen: Screen) {
        when (screen) {
            is Screen.HFull -> {
                if (ImmersionUtils.canUseImmersion()) {
                    (fixedContainer.layoutParams as MarginLayoutParams).topMargin = 0
                    (fixedContainer.layoutParams as MarginLayoutParams).leftMargin = ImmersionUtils.statusBarHeight
                    (fixedContainer.layoutParams as MarginLayoutParams).rightMargin = ImmersionUtils.statusBarHeight
                    (swipeContainer.layoutParams as MarginLayoutParams).topMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).leftMargin = ImmersionUtils.statusBarHeight
                    (swipeContainer.layoutParams as MarginLayoutParams).rightMargin = ImmersionUtils.statusBarHeight
                }
            }
            is Screen.VFull -> {
                if (ImmersionUtils.canUseImmersion()) {
                    (fixedContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.statusBarHeight
                    (fixedContainer.layoutParams as MarginLayoutParams).leftMargin = 0
                    (fixedContainer.layoutParams as MarginLayoutParams).rightMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.statusBarHeight
                    (swipeContainer.layoutParams as MarginLayoutParams).leftMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).rightMargin = 0
                }
            }
            else -> Unit
        }
    }

    /**
     * Affects only the player, fixed and swipe containers; the gift, top and background containers
     * keep their visibility.
     */
    private fun setUiVisible(visibility: Int) {
        playerContainer.visibility = visibility
        fixedContainer.visibility = visibility
        swipeContainer.visibility = visibility
        isUiVisible = visibility == View.VISIBLE
    }

    /**
     * If immersive or locked, hide both containers. Otherwise show them only when isUiVisible is
     * true; when it is false, visibility is left as it is.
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
     * Resets both containers to zero offset and dispatches the same LeftSlidInAction that move
     * sends near the left edge.
     */
    private fun slidInSwipeContainer() {
        swipeContainer.translationX = 0f
        giftContainer.translationX = 0f
        manager.store?.dispatch(GestureAction.LeftSlidInAction)
    }

    /**
     * Does nothing when the store is null.
     */
    private fun dispatch(action: Action) {
        manager.store?.dispatch(action)
    }
}
