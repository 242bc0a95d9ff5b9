/*
 * Builds and positions the shopping live room's bottom bar. A horizontal 66dp LinearLayout is
 * added to the swipe layout and pinned to its bottom through a ConstraintSet. It is then filled
 * with bar item components, which are inflated once and registered with a BottomBarManager that
 * wraps the container. layoutBottomBarComponent sets all of this up; before it runs, inputBox is
 * null and the refresh paths only call notifyBottomChanged. Each orientation change rewrites the
 * input box's layout params and asks the manager to refresh. In portrait, once layout finishes,
 * the input box's measured width is dispatched to the store as RefreshBackToLiveWidth.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R as SdkR
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.BottomBarManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * componentManager is kept as a property because the input box width listener dispatches through
 * its store.
 */
class ShoppingBottomBarLayoutManager(
    swipeLayout: ConstraintLayout, val componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Reassigned from getConstraintSet() on every layoutBottomBarComponent call; being lateinit,
     * reading it before that call throws.
     */
    private lateinit var swipeLayoutSet: ConstraintSet
    /**
     * Typed as View, but it only ever holds a BaseBarItemView because it comes from
     * wrapBaseBarItem; it is the only item whose layout params this class rewrites.
     */
    private var inputBox: View? = null
    /**
     * Each item stays null when its component throws during inflation or is not a BaseBarItemView.
     */
    private var barrage: BaseBarItemView? = null
    private var gift: BaseBarItemView? = null
    private var shop: BaseBarItemView? = null
    private var speed: BaseBarItemView? = null
    private var share: BaseBarItemView? = null
    private var report: BaseBarItemView? = null
    private var star: BaseBarItemView? = null
    private var voice: BaseBarItemView? = null

    private var more: BaseBarItemView? = null
    private var settings: BaseBarItemView? = null
    private var askAnswer: BaseBarItemView? = null
    private var shrink: BaseBarItemView? = null
    /**
     * Set once inflaseAllSubViews has run, even if every item failed, so inflation and adding the
     * container happen only on the first layoutBottomBarComponent call.
     */
    private var hasInflatedSubItmes = false
    /**
     * The pending one-shot listener that reports the input box width; it is kept so a later
     * setInputBoxLayout call can detach it before it fires.
     */
    private var inputWidthListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Created on first access, either here via layoutBottomBarComponent or through
     * bottomBarManager's own lazy init; its id is the one every ConstraintSet call in this class
     * targets.
     */
    private val bottomBarLayoutContainer by lazy {
        LinearLayout(context).apply {
            this.id = R.id.liveshow_bottom_bar
            orientation = LinearLayout.HORIZONTAL
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUIUtils.dp2px(66f))
            // Lets bar items draw outside the 66dp bounds of the bar.
            clipChildren = false
        }
    }

    private var itemViewList: ArrayList<BaseBarItemView> = ArrayList()
    /**
     * Collects every successfully inflated item in inflation order, alongside its registration
     * with bottomBarManager.
     */
    private var itemViewListLoad: ArrayList<BaseBarItemView> = ArrayList()

    /**
     * Shared first step of both orientation paths: it resets the input box to portrait params,
     * then lets bottomBarManager rearrange the registered items for the given state. The landscape
     * caller overrides the input box params straight afterwards.
     */
    private fun addSubViewItemsToContainer(state: LiveState) {
        itemViewList.clear()

        setInputBoxLayout(true)

        bottomBarManager.notifyBottomChanged(state)
    }

    /**
     * Inflates every bar component by name and id; items reach bottomBarManager and
     * itemViewListLoad in the order of these calls. Any item that fails is left null and skipped.
     */
    private fun inflaseAllSubViews() {
        inputBox = wrapBaseBarItem(
            "bottom_bar_intputmessage_component",
            R.id.liveshow_bottom_bar_inputbox
        )
        barrage = wrapBaseBarItem(
            "bottom_bar_danmuku_component",
            SdkR.id.liveshow_bottom_bar_danmuku
        )

        speed = wrapBaseBarItem(
            "bottom_bar_speed_component",
            SdkR.id.liveshow_bottom_bar_speed
        )
        share = wrapBaseBarItem(
            "bottom_bar_share_component",
            SdkR.id.liveshow_bottom_bar_share
        )
        askAnswer = wrapBaseBarItem(
            "bottom_bar_ask_answer_component",
            SdkR.id.liveshow_bottom_bar_ask_answer
        )
        star = wrapBaseBarItem(
            "bottom_bar_star_component",
            SdkR.id.liveshow_bottom_bar_star
        )
        shrink = wrapBaseBarItem(
            "bottom_bar_shrink_component",
            SdkR.id.liveshow_bottom_bar_shrink
        )
        settings = wrapBaseBarItem(
            "bottom_bar_settings_component",
            SdkR.id.liveshow_bottom_bar_settings
        )
        report = wrapBaseBarItem(
            "bottom_bar_report_component",
            SdkR.id.liveshow_bottom_bar_report
        )
        more = wrapBaseBarItem(
            "bottom_bar_more_component",
            SdkR.id.liveshow_bottom_bar_more
        )
        voice = wrapBaseBarItem(
            "bottom_bar_voice_component",
            SdkR.id.liveshow_bottom_bar_voice
        )
        gift = wrapBaseBarItem(
            "bottom_bar_gift_component_new",
            SdkR.id.liveshow_bottom_bar_gift
        )
        shop = wrapBaseBarItem(
            "shopping_bottom_bar_shop_component",
            SdkR.id.liveshow_bottom_bar_shop
        )
        hasInflatedSubItmes = true
    }

    /**
     * Called only from layoutBottomBarComponent after the container's constraints are applied, and
     * it always lays the items out for portrait, whatever state.screen is.
     */
    private fun layoutAllSubViews(state: LiveState) {
        if (!hasInflatedSubItmes) { //首次inflate
            inflaseAllSubViews()
        }

        setItemsTpPortrait(state)
    }

    /**
     * Rewrites the container's constraints from scratch. clear drops anything left by an earlier
     * call, then the container is pinned to the parent (id 0 is ConstraintSet.PARENT_ID) at the
     * bottom, full width and 66dp tall.
     */
    private fun layoutBottomBarContainerComponent(set: ConstraintSet,state: LiveState) {
        val right = LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_margin_right).toInt()
        val bottom = R.id.liveshow_bottom_bar
        set.clear(bottom)

        set.constrainHeight(bottom, LiveUIUtils.dp2px(66f))
        set.constrainWidth(bottom, ViewGroup.LayoutParams.MATCH_PARENT)

        // A null liveBean counts as closed and gets the dimen left margin; an open sale service
        // puts the bar flush against the left edge.
        val isSaleServiceOpen = state.liveBean?.isSaleServiceOpen ?: false
        if (isSaleServiceOpen) {
            set.connect(bottom, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0)
        } else {
            set.connect(
                bottom, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.getDimens(SdkR.dimen.liveshow_topbar_margin_10dp).toInt()
            )
        }

        set.connect(bottom, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, right)
        set.connect(bottom, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
    }

    /**
     * isVertical true means portrait. With WRAP_CONTENT width and a weight of 1, the input box
     * takes whatever width the other items in the horizontal container leave over, so its real
     * width is only known after layout.
     */
    private fun setInputBoxLayout(isVertical: Boolean) {
        inputBox?.let { view ->
            val inputLayout = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_wh).toInt()
            )

            inputLayout.weight = 1f
            if (isVertical) {
                inputLayout.rightMargin =
                    LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_inputbox_right_vertical_margin).toInt()
            } else {
                inputLayout.rightMargin = LiveUIUtils.dp2px(15f)
            }
            inputLayout.gravity = Gravity.CENTER_VERTICAL
            view.setBackgroundResource(R.drawable.liveshow_bottom_inputview_bg)
            view.layoutParams = inputLayout
            // Detaching any earlier listener keeps at most one width report pending. Portrait runs
            // this method twice in a row (inside addSubViewItemsToContainer and again in
            // setItemsTpPortrait), and landscape cancels the listener that its first call just
            // added.
            inputWidthListener?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            inputWidthListener = null
            //上传输入框组件真正的宽度
            if (isVertical) {
                val observer = view.viewTreeObserver
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        inputBox?.let {
                            // ShoppingGoodsBackToLiveLayoutManager consumes this action and sizes
                            // its view to this width in portrait.
                            componentManager.store?.dispatch(LiveAction.GoodsCardSection.RefreshBackToLiveWidth(it.width))
                            // Removing itself makes this a single report per setInputBoxLayout
                            // call.
                            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        // Clears the field only if no newer listener has replaced this one in the
                        // meantime.
                        if (inputWidthListener === this) inputWidthListener = null
                    }
                }
                inputWidthListener = listener
                observer.addOnGlobalLayoutListener(listener)
            }
        }
    }

    /**
     * Runs the shared portrait setup, then overrides the input box with the 15dp landscape margin
     * and no width report.
     */
    private fun setItemsToLandscape(state: LiveState) {
        addSubViewItemsToContainer(state)
        setInputBoxLayout(false)
    }

    private fun setItemsTpPortrait(state: LiveState) {
        addSubViewItemsToContainer(state)
        setInputBoxLayout(true)
    }

    /**
     * Returns null and registers nothing when inflateView throws or returns a view that is not a
     * BaseBarItemView; the exception is only printed.
     */
    private fun wrapBaseBarItem(componentName: String, viewId: Int): BaseBarItemView? {
        val item = try {
            inflateView(componentName, viewId) as? BaseBarItemView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        item?.let {
            bottomBarManager.registerBottomBar(it)
            itemViewListLoad.add(it)
        }
        return item
    }

    /**
     * Only Screen.HFull counts as landscape; any other screen value takes the portrait path.
     */
    fun bottomBarRefresh(state: LiveState) {
        if (state.screen == Screen.HFull) {
            setItemsToLandscape(state)
        } else {
            setItemsTpPortrait(state)
        }
    }

    /**
     * Fetches a constraint set, writes the container's constraints into it and applies it, and
     * only then inflates the items. The container is added only while no items have been inflated,
     * so later calls reuse it instead of adding it again.
     */
    fun layoutBottomBarComponent(state: LiveState) {
        swipeLayoutSet = getConstraintSet()

        if (!hasInflatedSubItmes) addView(bottomBarLayoutContainer)
        layoutBottomBarContainerComponent(swipeLayoutSet, state)  //顺序不能乱
        applyConstraintSet(swipeLayoutSet)
        layoutAllSubViews(state)
    }

    /**
     * Landscape uses a fixed 19dp left margin whatever the sale service state, unlike the portrait
     * rule.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        setItemsToLandscape(state)
        val right = LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_margin_right).toInt()
        val bottom = R.id.liveshow_bottom_bar
        getConstraintSet().apply {
            connect(
                bottom, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, DeviceUtil.ScreenInfo.dp2px(context, 19f)
            )
            connect(bottom, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, right)
            connect(bottom, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        }
    }

    /**
     * Restores the same left margin rule as layoutBottomBarContainerComponent, so returning from
     * landscape replaces the 19dp margin.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        setItemsTpPortrait(state)
        val right = LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_margin_right).toInt()
        val bottom = R.id.liveshow_bottom_bar
        getConstraintSet().apply {
            if (state.liveBean?.isSaleServiceOpen == true) {
                connect(bottom, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, 0)
            } else {
                connect(
                    bottom, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, LiveUIUtils.getDimens(SdkR.dimen.liveshow_topbar_margin_10dp).toInt()
                )
            }
            connect(bottom, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT, right)
            connect(bottom, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)

        }
    }

    /**
     * Built lazily around the container, so the first use of the manager also creates the
     * container if nothing else has yet.
     */
    private val bottomBarManager: BottomBarManager by lazy {
        BottomBarManager(bottomBarLayoutContainer)
    }
}
