/*
 * Builds the bottom bar of a live room as a horizontal LinearLayout inside the swipe
 * ConstraintLayout, filled with item views that are inflated by tag and registered with a
 * BottomBarManager. layoutBottomBarComponent is the entry point: on its first call it adds the
 * container, and on every call it pins the container to the parent's bottom, then inflates the
 * items once and applies the portrait setup. bottomBarRefresh and the two orientation overrides
 * switch between the landscape and portrait setups. Each setup asks the manager to rebuild the
 * items and then restyles the input box. In portrait, a one-shot layout listener reports the input
 * box's width to the component store.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.BottomBarManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.live.business.R as BusinessR

class LiveNewMediaBottomBarLayoutManager(
    swipeLayout: ConstraintLayout,
    val componentManager: ComponentArchManager,
    liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Assigned only in layoutBottomBarComponent from getConstraintSet; lateinit, so any read
     * before that call throws.
     */
    private lateinit var swipeLayoutSet: ConstraintSet

    /**
     * The id lets the ConstraintSet calls keyed on liveshow_bottom_bar find this view;
     * clipChildren false lets items draw past the bar's bounds.
     */
    private val bottomBarLayoutContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            id = BusinessR.id.liveshow_bottom_bar
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LiveUIUtils.dp2px(56f)
            )
            clipChildren = false
        }
    }

    private val itemViewList = ArrayList<BaseBarItemView>()
    /**
     * Holds every item that wrapBaseBarItem inflated and registered; failed inflations are not
     * added.
     */
    private val itemViewListLoad = ArrayList<BaseBarItemView>()

    /**
     * Typed as View, unlike the other items, although it also comes from wrapBaseBarItem.
     */
    private var inputBox: View? = null
    private var barrage: BaseBarItemView? = null
    private var speed: BaseBarItemView? = null
    private var share: BaseBarItemView? = null
    private var star: BaseBarItemView? = null
    private var shrink: BaseBarItemView? = null
    private var settings: BaseBarItemView? = null
    private var report: BaseBarItemView? = null
    private var more: BaseBarItemView? = null
    /**
     * Guards both addView and inflation, so repeated layout calls neither add the container twice
     * nor register items twice.
     */
    private var hasInflatedSubItmes = false
    /**
     * The pending width listener, kept so the next setInputBoxLayout can detach it; at most one is
     * installed at a time.
     */
    private var backToLiveWidthListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    /**
     * Creating the manager also forces creation of the lazy container.
     */
    private val bottomBarManager: BottomBarManager by lazy {
        BottomBarManager(bottomBarLayoutContainer)
    }

    /**
     * Applies the portrait input-box style before the manager rebuilds the bar; landscape callers
     * override it afterwards.
     */
    private fun addSubViewItemsToContainer(liveState: LiveState) {
        itemViewList.clear()
        setInputBoxLayout(isVertical = true)
        bottomBarManager.notifyBottomChanged(liveState, 4)

    }


    /**
     * Inflates nine items in a fixed order; any that fail stay null, and the flag is still set, so
     * they are never retried.
     */
    private fun inflaseAllSubViews() {
        inputBox = wrapBaseBarItem("bottom_bar_intputmessage_component", BusinessR.id.liveshow_bottom_bar_inputbox)
        barrage = wrapBaseBarItem("bottom_bar_danmuku_component", R.id.liveshow_bottom_bar_danmuku)
        speed = wrapBaseBarItem("bottom_bar_speed_component", R.id.liveshow_bottom_bar_speed)
        share = wrapBaseBarItem("bottom_bar_share_component", R.id.liveshow_bottom_bar_share)
        star = wrapBaseBarItem("bottom_bar_star_component", R.id.liveshow_bottom_bar_star)
        shrink = wrapBaseBarItem("bottom_bar_shrink_component", R.id.liveshow_bottom_bar_shrink)
        settings = wrapBaseBarItem("bottom_bar_settings_component", R.id.liveshow_bottom_bar_settings)
        report = wrapBaseBarItem("bottom_bar_report_component", R.id.liveshow_bottom_bar_report)
        more = wrapBaseBarItem("bottom_bar_more_component", R.id.liveshow_bottom_bar_more)

        hasInflatedSubItmes = true
    }

    private fun layoutAllSubViews(liveState: LiveState) {
        if (!hasInflatedSubItmes) {
            inflaseAllSubViews()
        }
        // Always uses the portrait setup, whatever the current screen.
        setItemsTpPortrait(liveState)

    }

    /**
     * Clears old constraints, then sets height from a dimen, full width, a 10dp left margin, a
     * bottom margin, and a right margin taken from leftMargin.
     */
    private fun layoutBottomBarContainerComponent(constraintSet: ConstraintSet) {
        val leftMargin =
            LiveUIUtils.getDimens(R.dimen.liveshow_bottombar_items_margin_right).toInt()
        constraintSet.apply {
            clear(BusinessR.id.liveshow_bottom_bar)
            constrainHeight(BusinessR.id.liveshow_bottom_bar, LiveUIUtils.getDimens(R.dimen.liveshow_new_media_bottombar_inputbox_height).toInt())
            constrainWidth(BusinessR.id.liveshow_bottom_bar, ViewGroup.LayoutParams.MATCH_PARENT)
            connect(
                BusinessR.id.liveshow_bottom_bar, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
            )
            connect(
                BusinessR.id.liveshow_bottom_bar, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, leftMargin
            )
            connect(
                BusinessR.id.liveshow_bottom_bar, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.getDimens(R.dimen.liveshow_bottombar_bottom_margin_13dp).toInt()
            )

        }
    }

    /**
     * Does nothing while inputBox is null. Any pending listener is removed first so a stale one
     * cannot report a width later.
     */
    private fun setInputBoxLayout(isVertical: Boolean) {
        inputBox?.run {
            backToLiveWidthListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
            backToLiveWidthListener = null
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    LiveUIUtils.getDimens(R.dimen.liveshow_bottombar_items_wh).toInt()
                )
            // With WRAP_CONTENT width, weight 1 makes the box take whatever horizontal space the
            // other items leave.
            layoutParams.weight = 1f
            if (isVertical) {
                layoutParams.rightMargin =
                    LiveUIUtils.getDimens(R.dimen.liveshow_bottombar_inputbox_right_vertical_margin)
                        .toInt()
            } else {
                layoutParams.rightMargin =
                    LiveUIUtils.getDimens(R.dimen.liveshow_bottombar_inputbox_right_horizontal_margin)
                        .toInt()
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(BusinessR.drawable.liveshow_bottom_inputview_bg)
            setLayoutParams(layoutParams)

            if (isVertical) {
                // Fires on the next layout pass, sends the measured width once, then unregisters
                // itself.
                val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        inputBox?.let { view ->
                            val store = componentManager.store
                            store?.dispatch(LiveAction.GoodsCardSection.RefreshBackToLiveWidth(view.width))
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        // Clears the field only if no newer listener has replaced this one.
                        if (backToLiveWidthListener === this) {
                            backToLiveWidthListener = null
                        }
                    }
                }
                backToLiveWidthListener = listener
                getViewTreeObserver().addOnGlobalLayoutListener(listener)
            }
        }
    }

    /**
     * addSubViewItemsToContainer installs the portrait listener, and the second call removes it
     * and sets landscape margins, so no width is sent in landscape.
     */
    private fun setItemsToLandscape(liveState: LiveState) {
        addSubViewItemsToContainer(liveState)
        setInputBoxLayout(isVertical = false)
    }

    private fun setItemsTpPortrait(liveState: LiveState) {
        addSubViewItemsToContainer(liveState)
        setInputBoxLayout(isVertical = true)
    }

    /**
     * A thrown exception or a result that is not a BaseBarItemView yields null, and only non-null
     * items are registered.
     */
    private fun wrapBaseBarItem(tag: String, resId: Int): BaseBarItemView? {
        var item: BaseBarItemView?
        try {
            item = inflateView(tag, resId) as? BaseBarItemView
        } catch (e: Exception) {
            item = null
            e.printStackTrace()
        }
        item?.let {
            bottomBarManager.registerBottomBar(it)
            itemViewListLoad.add(it)
        }
        return item
    }

    fun bottomBarRefresh(liveState: LiveState) {
        // Screen.HFull selects landscape; every other screen gets portrait.
        if (liveState.screen == Screen.HFull) {
            setItemsToLandscape(liveState)
        } else {
            setItemsTpPortrait(liveState)
        }
    }

    fun layoutBottomBarComponent(liveState: LiveState) {
        swipeLayoutSet = getConstraintSet()
        if (!hasInflatedSubItmes) {
            // The container must be attached before the constraint set is applied, or the set has
            // no view with that id to position.
            addView(bottomBarLayoutContainer)
        }
        layoutBottomBarContainerComponent(swipeLayoutSet)
        applyConstraintSet(swipeLayoutSet)
        layoutAllSubViews(liveState)

    }

    /**
     * The base class is updated first, then the items are restyled for landscape.
     */
    override fun reverseToLandscape(liveState: LiveState) {
        super.reverseToLandscape(liveState)
        setItemsToLandscape(liveState)
    }

    /**
     * The base class is updated first, then the items are restyled for portrait.
     */
    override fun reverseToPortrait(liveState: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(liveState, isLandscapeLive)
        setItemsTpPortrait(liveState)
    }
}
