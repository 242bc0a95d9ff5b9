/*
 * Builds and runs the root layout of a live room page. It inflates a layered set of containers
 * into a LiveContainer and places each component view into one of them by its view id. It then
 * reacts to store state actions, either changing the containers' visibility, margins and
 * horizontal slide itself or passing the work to the swipe, player and top sub-managers. The
 * fields isLock, isUiVisible, screen and isLandscapeLive carry state from earlier actions into
 * later ones. initManager must run before inflate, layout or any subscribe call, because it sets
 * every lateinit field and registers this object with the store.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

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
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveContainer

class LiveNewMediaLayoutManager : AbsLayoutManager<LiveContainer>(),Subscription<LiveState>{

    private lateinit var uiBgContainer:FrameLayout

    private lateinit var bgContainer: FrameLayout

    private lateinit var playerContainer: ConstraintLayout

    private lateinit var fixedContainer:FrameLayout

    private lateinit var swipeContainer: ConstraintLayout

    private lateinit var topContainer:ConstraintLayout

    private lateinit var giftContainer:ConstraintLayout

    private lateinit var itemRootContainer:ItemRootView

    private lateinit var gestureListener: OnGestureListener

    /**
     * Pixel margin used by move: a translation within this distance of either screen edge counts
     * as fully slid in or fully slid out.
     */
    val translationAllow : Int = 10

    /**
     * Set on each ResSuccess from the live bean. Later passed to the portrait reverse calls and to
     * pendantRefresh, which have no other source for it.
     */
    private var isLandscapeLive = false

    /**
     * Mirrors the last setUiVisible call. setImmersiveMode reads it so that leaving immersive or
     * lock mode does not re-show containers that setUiVisible hid.
     */
    private var isUiVisible = true

    /**
     * While true, setImmersiveMode keeps the swipe and fixed containers hidden whatever immersive
     * flag it gets. It is cleared on Detach.
     */
    private var isLock = false

    /**
     * Changed only by the Orientation branch of subscribe. The gesture listener reads it to ignore
     * horizontal drags in landscape full screen.
     */
    private var screen: Screen = Screen.VFull

    private lateinit var swipeLayoutMgr: NewMediaSwipeLayoutManager

    private lateinit var playerLayoutMgr: LiveNewMediaPlayerLayoutManager

    private lateinit var topLayoutManager: LiveNewMediaTopLayoutManager

    override fun initManager(componentManager: ComponentArchManager, context : Context) {
        super.initManager(componentManager, context)
        // The container must exist before inflation, because the root layout is attached to it and
        // every findViewById below searches it.
        container = LiveContainer(context)
        LayoutInflater.from(context).inflate(R.layout.liveshow_room_root_container,this.container).let {
            it as FrameLayout
            bgContainer = this.container.findViewById(R.id.liveshow_root_bg_container)
            playerContainer = this.container.findViewById(R.id.liveshow_root_player_container)
            uiBgContainer = this.container.findViewById(R.id.liveshow_root_top_ui_bg_container)
            fixedContainer = this.container.findViewById(R.id.liveshow_root_fixed_container)
            swipeContainer = this.container.findViewById(R.id.liveshow_root_swipe_container)
            topContainer = this.container.findViewById(R.id.liveshow_root_top_container)
            giftContainer = this.container.findViewById(R.id.liveshow_root_gift_container)
            itemRootContainer = this.container.findViewById(R.id.liveshow_root_item_container)

            // With immersion, the fixed and swipe layers start one status bar height lower so they
            // sit below the status bar. setImmersiveMargin later moves this inset when the
            // orientation changes.
            if (ImmersionUtils.canUseImmersion()){
                (fixedContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
                (swipeContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
            }
            // Each sub-manager gets its own container, plus the component manager and this object,
            // and lays out only inside that container.
            swipeLayoutMgr = NewMediaSwipeLayoutManager(swipeContainer, manager, this)
            playerLayoutMgr = LiveNewMediaPlayerLayoutManager(playerContainer, manager, this)
            topLayoutManager = LiveNewMediaTopLayoutManager(topContainer, manager, this)
            // From here on, store states reach subscribe.
            componentManager.store?.subscribe(this)

            // Moves the swipe and gift layers by the same delX so they stay aligned. The listener
            // is added to GestureService on Attach and removed on Detach.
            gestureListener = object : OnGestureListener.SimpleOnGestureListener() {
                override fun onLeftMove(delX: Int, currentLeftViewOffset: Int) {
                    if (screen is Screen.HFull) return
                    move(componentManager, swipeContainer, delX)
                    move(componentManager, giftContainer, delX)
                }
            }
            itemRootContainer.setStore(componentManager.store)
            // The gift layer starts hidden. Attach hides it again.
            hideNoNeedView()
        }
    }

    private fun hideNoNeedView(){
        giftContainer.visibility = View.GONE
    }

    /**
     * Each component name is paired with a view id. Those ids match the branches in addView, so
     * the player background and player views share playerContainer, and the live end and book
     * views go to topContainer.
     */
    override fun inflate() {
        inflateComponentView("live_background_component", R.id.liveshow_cmp_live_background)
        inflateComponentView("live_end_component", R.id.liveshow_cmp_live_end)
        inflateComponentView("live_close_component", R.id.liveshow_cmp_close)
        inflateComponentView("book_cmp", R.id.liveshow_cmp_book_view)
        inflateComponentView("top_bar_bg_component",R.id.liveshow_top_bar_bg)
        inflateComponentView("player_bg_component", R.id.liveshow_cmp_player_bg)
        inflateComponentView("pre_player_component", R.id.liveshow_cmp_player)
    }

    /**
     * Clones the current constraints of topContainer so that only the two views edited below
     * change. LayoutReady is dispatched only after the set has been applied.
     */
    override fun layout() {
        ConstraintSet().let {
            it.clone(topContainer)
            layoutLiveEnd(it)
            layoutBookView(it)
            it.applyTo(topContainer)
        }
        dispatch(LiveAction.CoreAction.LayoutReady)
    }

    /**
     * Routes a component view to its layer by id. Any id not listed here ends up in
     * swipeContainer, so a new component that needs another layer must get its own branch.
     */
    override fun addView(view: View, type: Int) {
        when(type){
            R.id.liveshow_top_bar_bg->uiBgContainer.addView(view)
            R.id.liveshow_cmp_live_background -> bgContainer.addView(view)
            R.id.liveshow_cmp_close -> fixedContainer.addView(view,genCloseLayoutParams())
            R.id.liveshow_cmp_player_bg -> playerContainer.addView(view)
            R.id.liveshow_cmp_player -> playerContainer.addView(view)
            R.id.liveshow_cmp_live_end,R.id.liveshow_screen_heart_root,R.id.liveshow_cmp_book_view ->
                topContainer.addView(view)
            else -> swipeContainer.addView(view)
        }
    }

    /**
     * The close button is a 30dp square placed at the right edge of fixedContainer, 10dp from the
     * top and 6dp from the right.
     */
    private fun genCloseLayoutParams() : ViewGroup.LayoutParams{
        return FrameLayout.LayoutParams(LiveUIUtils.dp2px(30f), LiveUIUtils.dp2px(30f)).let {
            it.topMargin =
                LiveUIUtils.dp2px(10f)
            it.rightMargin =
                LiveUIUtils.dp2px(6f)
            it.gravity = Gravity.RIGHT
            it
        }
    }

    /**
     * clear drops any constraints the view already had, so the four parent connections fully
     * define it and the view fills topContainer. It starts GONE.
     */
    private fun layoutLiveEnd(constraintSet: ConstraintSet){
        constraintSet.run {
            clear(R.id.liveshow_cmp_live_end)
            connect(R.id.liveshow_cmp_live_end, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.liveshow_cmp_live_end, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(R.id.liveshow_cmp_live_end, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(R.id.liveshow_cmp_live_end, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            setVisibility(R.id.liveshow_cmp_live_end,View.GONE)
        }
    }

    /**
     * Fills topContainer like the live end view and also starts GONE.
     */
    private fun layoutBookView(constraintSet: ConstraintSet){
        constraintSet.run {
            clear(R.id.liveshow_cmp_book_view)
            // Under immersion the top edge is offset by the status bar height, the same inset
            // fixedContainer and swipeContainer get in portrait.
            if(ImmersionUtils.canUseImmersion()){
                connect(
                    R.id.liveshow_cmp_book_view,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    ImmersionUtils.getStatusBarHeight()
                )
            } else {
                connect(
                    R.id.liveshow_cmp_book_view,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            }

            connect(
                R.id.liveshow_cmp_book_view,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT
            )
            connect(
                R.id.liveshow_cmp_book_view,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
            connect(
                R.id.liveshow_cmp_book_view,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            setVisibility(R.id.liveshow_cmp_book_view,View.GONE)
        }
    }

    /**
     * Pins the heart view to all four parent edges. Unlike the live end and book views, its
     * visibility is not set here.
     */
    private fun layoutPraiseHeart(constraintSet: ConstraintSet){
        constraintSet.run {
            clear(R.id.liveshow_screen_heart_root)
            connect(R.id.liveshow_screen_heart_root, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(R.id.liveshow_screen_heart_root, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(R.id.liveshow_screen_heart_root, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(R.id.liveshow_screen_heart_root, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Width and height of 0 mean match-constraint, so the player's size comes from its connections
     * and, in the fallback case, from the aspect ratio.
     */
    private fun layoutVideoHolder(constraintSet: ConstraintSet,playerBean: PrePlayerComponent.LivePlayerBean){
        constraintSet.run {
            clear(R.id.liveshow_cmp_player)
            constrainWidth(R.id.liveshow_cmp_player, 0)
            constrainHeight(R.id.liveshow_cmp_player, 0)
            connect(R.id.liveshow_cmp_player, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(R.id.liveshow_cmp_player,ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            // A landscape video or a vertical star video with the full template fills the whole
            // player container.
            if (playerBean.isVideoLand() && playerBean.isFullTemplate()){
                connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.liveshow_cmp_player,ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }else if(playerBean.isStarVideoVertical() && playerBean.isFullTemplate()){
                connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.liveshow_cmp_player,ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }else {
                // In every other case the player is offset from the top and has no bottom
                // constraint. Its height comes from the width with ratio H,16:9, for example a
                // width of 1080 px gives 1080 × 9 / 16 = 607.5 px.
                connect(R.id.liveshow_cmp_player, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, LiveNewMediaHeightParams.playerStubTopMarginWithStatusBarHeight)
                setDimensionRatio(R.id.liveshow_cmp_player,"H,16:9")
            }
            // INVISIBLE, not GONE, so the player keeps its laid-out size while it stays hidden.
            setVisibility(R.id.liveshow_cmp_player,View.INVISIBLE)
            // This method applies the set itself, unlike layoutLiveEnd and layoutBookView, whose
            // caller applies it.
            applyTo(playerContainer)
        }

    }

    /**
     * Checks the action carried by each state against the branches in order and runs only the
     * first one that matches. Actions not listed are ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action

        when {
            // Immersive mode takes effect only in landscape full screen. In any other screen, or
            // when the switch is off, the layers are restored, subject to isLock and isUiVisible.
            action is LiveAction.LayoutAction.ImmersiveModeSwitch -> {
                if (action.isImmersive){
                    if (state.screen == Screen.HFull){
                        setImmersiveMode(true)
                    } else {
                        setImmersiveMode(false)
                    }
                } else {
                    setImmersiveMode(false)
                }
            }
            action is LiveAction.LayoutAction.LockModeSwitch -> {
                isLock = action.isLock
            }
            // Order matters here. Visibility and margins are set first, then the player layout
            // runs only when the stream can play, then the top and swipe layers, then the heart
            // view, and LayoutChanged is dispatched last.
            action is LiveAction.CoreAction.ResSuccess -> {
                isLandscapeLive = state.liveBean?.isVideoLand() == true

                // A cleared or finished live hides the player, fixed and swipe layers. This also
                // sets isUiVisible to false, so later immersive switches will not bring them back.
                if (state.liveBean?.status == LiveConstants.STATUS_LIVE_CLEAR || state.liveBean?.status == LiveConstants.STATUS_LIVE_OVER){
                    setUiVisible(View.GONE)
                } else {
                    setUiVisible(View.VISIBLE)
                }
                setImmersiveMargin(state.screen)
                if (state.canPlayStream()) {
                    playerLayoutMgr.layoutPlayerLayoutComponent(state)
                }
                topLayoutManager.layoutTopLayoutComponent(state)
                swipeLayoutMgr.layoutSwipeLayoutComponent(state)
                // The heart component is inflated here, on each ResSuccess, and not in inflate.
                // Its constraints are set by id and applied to topContainer straight away.
                ConstraintSet().let {
                    it.clone(topContainer)
                    inflateComponentView("praise_heart_component", R.id.liveshow_screen_heart_root)
                    layoutPraiseHeart(it)
                    it.applyTo(topContainer)
                }
                dispatch(LiveAction.CoreAction.LayoutChanged())
            }
            action is LiveAction.Orientation -> {
                when (state.screen) {
                    is Screen.HFull -> {
                        // The slide offset is reset before entering landscape, so the landscape
                        // layout does not start with the swipe layer slid out.
                        slidInSwipeContainer()
                        setImmersiveMargin(state.screen)
                        swipeLayoutMgr.reverseToLandscape(state)
                        playerLayoutMgr.reverseToLandscape(state)
                        // Asks the player container to lay out and redraw again after the player
                        // manager has changed it for the new orientation.
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToLandscape(state)
                        this.screen = Screen.HFull
                    }
                    is Screen.VFull -> {
                        setImmersiveMargin(state.screen)
                        swipeLayoutMgr.reverseToPortrait(state,isLandscapeLive)
                        playerLayoutMgr.reverseToPortrait(state, isLandscapeLive)
                        playerContainer.requestLayout()
                        playerContainer.invalidate()
                        topLayoutManager.reverseToPortrait(state,isLandscapeLive)
                        // Returning to portrait always leaves immersive mode, because immersion
                        // only applies in HFull.
                        setImmersiveMode(false)
                        this.screen = Screen.VFull
                    }
                    else -> {}
                }
            }
            action is LiveAction.PlayerAction.ToNormal -> {

            }
            action is LiveAction.PlayerAction.ToHFull -> {

            }
            action is LiveAction.SpeedAction.OnPlaySpeedChange -> {
                if (action.needShow) {
                    // A portrait video shows the speed tip in the swipe layer. Any other video,
                    // including one with no live bean, shows it in the top layer. The Clicked
                    // branch below splits the same way.
                    if (state.liveBean?.isVideoPortrait() == true) {
                        swipeLayoutMgr.showMultiSpeedTip(state.screen, state, state.liveBean?.isPlaybackStatus() == true)
                    } else {
                        topLayoutManager.showMultiSpeedTip(state.screen, state, state.liveBean?.isPlaybackStatus() == true)
                    }
                }
            }
            action is LiveAction.SpeedAction.Clicked -> {
                if (state.liveBean?.isVideoPortrait() == true) {
                    swipeLayoutMgr.showMultiSpeedPanel(state.screen, state, state.liveBean?.isPlaybackStatus() == true)
                } else {
                    topLayoutManager.showMultiSpeedPanel(state.screen, state, state.liveBean?.isPlaybackStatus() == true)
                }
            }
            // Registers the gesture listener and starts with the layers slid in.
            // setUiVisible(GONE) hides the player container too, so the next line shows it again
            // on its own.
            action is LiveAction.CoreAction.Attach -> {
                manager.getService(GestureService::class.java)?.let {
                    it.addGestureListener(gestureListener)
                }
                slidInSwipeContainer()
                setUiVisible(View.GONE)
                playerContainer.visibility = View.VISIBLE
                hideNoNeedView()
            }
            // Tears down in this order: the swipe manager detaches, the layers are hidden, the
            // gesture listener is removed, the slide is reset, the lock is cleared, and finally
            // every mapped component view is removed from its parent.
            action is LiveAction.CoreAction.Detach -> {
                swipeLayoutMgr.detach(state)
                setUiVisible(View.GONE)
                manager.getService(GestureService::class.java)?.let {
                    it.removeRegisterListener(gestureListener)
                }
                slidInSwipeContainer()
                isLock = false
                detatch()
            }
            action is LiveAction.IMAction.IMPushLiveClose -> {
                setUiVisible(View.GONE)
            }
            action is LiveAction.InputAction.OnInputMethodShow -> {
                swipeLayoutMgr.softInputShow(state)
            }
            action is LiveAction.InputAction.OnInputMethodHide -> {
                swipeLayoutMgr.softInputHide(state)
            }
            action is LiveAction.InputAction.OnInputEditHeightChanged->{
                swipeLayoutMgr.softInputHeightChanged(state)
            }
            action is LiveAction.BottomBarAction.BottomBarRefresh->{
                swipeLayoutMgr.bottomBarRefresh(state)
            }
            action is LiveAction.PendantAction.PendantRefresh ->{
                swipeLayoutMgr.pendantRefresh(state, isLandscapeLive, action.reload)
            }
            action is LiveAction.AllPendantHide ->{
                swipeLayoutMgr.allPendantTipHide(state, action.isAllHide,action.pendantType)
            }
            action is LiveAction.PreviewTipHide ->{
                swipeLayoutMgr.previewTipHide(state)
            }
            action is LiveAction.PreviewTipShow ->{
                swipeLayoutMgr.previewTipShow(state)
            }
            // Nothing is laid out when the action carries no playerBean. layoutVideoHolder applies
            // the cloned set to playerContainer itself.
            action is LiveAction.PrePlayerAction.LayoutPlayerAction -> {
                ConstraintSet().let {
                    it.clone(playerContainer)
                    action.playerBean?.let {playerBean ->
                        layoutVideoHolder(it, playerBean)
                    }

                }
            }
        }
    }

    /**
     * Hides the swipe and fixed layers when immersive or locked. When showing them, it does so
     * only if isUiVisible is true. The player container is never changed here.
     */
    private fun setImmersiveMode(isImmersive: Boolean){
        if (isImmersive || isLock){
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
     * Sets the same visibility on all three layers. Only VISIBLE counts as visible, so INVISIBLE
     * also sets isUiVisible to false.
     */
    private fun setUiVisible(visible: Int){
        playerContainer.visibility = visible
        fixedContainer.visibility = visible
        swipeContainer.visibility = visible
        isUiVisible = visible == View.VISIBLE
    }

    /**
     * Moves the status bar inset to the side the status bar is on. In landscape it goes to the
     * left and right margins with no top margin, and in portrait it goes back to the top margin.
     * Without immersion the margins are left as they are.
     */
    private fun setImmersiveMargin(screen: Screen){
        when {
            screen is Screen.HFull -> {
                if (ImmersionUtils.canUseImmersion()){
                    (fixedContainer.layoutParams as MarginLayoutParams).topMargin = 0
                    (fixedContainer.layoutParams as MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight()
                    (fixedContainer.layoutParams as MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight()
                    (swipeContainer.layoutParams as MarginLayoutParams).topMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).leftMargin = ImmersionUtils.getStatusBarHeight()
                    (swipeContainer.layoutParams as MarginLayoutParams).rightMargin = ImmersionUtils.getStatusBarHeight()
                }
            }
            screen is Screen.VFull -> {
                if (ImmersionUtils.canUseImmersion()){
                    (fixedContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
                    (fixedContainer.layoutParams as MarginLayoutParams).leftMargin = 0
                    (fixedContainer.layoutParams as MarginLayoutParams).rightMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).topMargin = ImmersionUtils.getStatusBarHeight()
                    (swipeContainer.layoutParams as MarginLayoutParams).leftMargin = 0
                    (swipeContainer.layoutParams as MarginLayoutParams).rightMargin = 0
                }
            }
        }
    }

    /**
     * Removes every view in the base class map from its parent. A view with no parent is skipped
     * by the safe cast.
     */
    fun detatch(){
        map?.let {
            for (view in it) {
                (view.value.parent as? ViewGroup)?.removeView(view.value)
            }
        }
    }

    private fun move(componentManager: ComponentArchManager, view: View, delX: Int) {
        // The new offset is derived from the given container's own current translation, for both
        // the swipe and the gift container.
        view.translationX = view.translationX + delX
        // For example, with a display width of 1080, a translation of 1075 is above 1070 and
        // dispatches LeftSlidOutAction. A translation of 5 is below 10 and dispatches
        // LeftSlidInAction. Anything from 10 to 1070 dispatches nothing.
        when {
            view.translationX > LiveUtils.getDisplayWidth() - translationAllow -> componentManager.store?.dispatch(
                GestureAction.LeftSlidOutAction)
            view.translationX < translationAllow -> componentManager.store?.dispatch(
                GestureAction.LeftSlidInAction)
        }
    }

    /**
     * Puts both slid layers back at zero and dispatches LeftSlidInAction, so store subscribers see
     * the same slide state as the views.
     */
    private fun slidInSwipeContainer() {
        swipeContainer.translationX = 0f
        giftContainer.translationX = 0f
        manager.store?.dispatch(GestureAction.LeftSlidInAction)
    }

    /**
     * Does nothing when the manager has no store.
     */
    private fun dispatch(action: Action) {
        manager.store?.dispatch(action)
    }
}
