/*
 * Builds and arranges the consult bottom bar inside the swipe ConstraintLayout.
 * layoutBottomBarComponent is the entry point: on its first call it adds a horizontal container,
 * constrains it to the parent's bottom and inflates the bar items by name, registering each with a
 * BottomBarManager built on that container. bottomBarRefresh and the rotation overrides then let
 * that manager update the items from the LiveState and reset the input box layout for the
 * orientation.
 */
package com.baidu.searchbox.live.consult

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
import com.baidu.searchbox.live.sdk.R as SdkR
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.show.BottomBarManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultBottomBarLayoutManager(swipeLayout: ConstraintLayout,
                                    val componentManager: ComponentArchManager,
                                    liveShowLayoutManager: AbsLayoutManager<LiveContainer>)
    : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Holds the constraintSet captured in layoutBottomBarComponent; it is lateinit, so reading it
     * before that call throws.
     */
    private lateinit var swipeLayoutSet: ConstraintSet

    /**
     * Created on first use; its 56dp height matches the height constraint set in
     * layoutBottomBarContainerComponent, and clipChildren false lets items draw past the bar's
     * bounds.
     */
    private val bottomBarLayoutContainer by lazy {
        LinearLayout(context).apply {
            id = R.id.liveshow_bottom_bar
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.BOTTOM
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LiveUIUtils.dp2px(56F))
            clipChildren = false
        }
    }

    private var backToLive: BaseBarItemView? = null
    private var inputBox: View? = null
    private var consult: BaseBarItemView? = null
    private var gift: BaseBarItemView? = null
    private var share: BaseBarItemView? = null
    private var star: BaseBarItemView? = null
    private var barrage: BaseBarItemView? = null
    private var shop: BaseBarItemView? = null
    private var shrink: BaseBarItemView? = null
    private var report: BaseBarItemView? = null
    private var settings: BaseBarItemView? = null
    private var speed: BaseBarItemView? = null
    private var more: BaseBarItemView? = null

    /**
     * Set true after the first inflation pass even if some items failed; it also keeps the
     * container from being added twice.
     */
    private var hasInflatedSubItmes = false

    private val bottomBarManager: BottomBarManager by lazy {
        BottomBarManager(bottomBarLayoutContainer)
    }

    /**
     * Applies the portrait input box layout, then lets the BottomBarManager update the registered
     * items from the state; landscape callers replace the input layout afterwards.
     */
    private fun addSubViewItemsToContainer(state: LiveState) {
        itemViewList.clear()
        setInputBoxLayout(true)
        bottomBarManager.notifyBottomChanged(state)
    }


    /**
     * wrapBaseBarItem returns null for an item that throws or is not a BaseBarItemView, so any of
     * these fields can stay null.
     */
    private fun inflaseAllSubViews() {
        backToLive = wrapBaseBarItem("bottom_bar_back_to_live", R.id.liveshow_bottom_bar_back_to_live)
        consult = wrapBaseBarItem("bottom_bar_consult_component", R.id.liveshow_bottom_bar_consult)
        inputBox = wrapBaseBarItem("bottom_bar_intputmessage_component", R.id.liveshow_bottom_bar_inputbox)
        barrage = wrapBaseBarItem("bottom_bar_danmuku_component", SdkR.id.liveshow_bottom_bar_danmuku)
        speed = wrapBaseBarItem("bottom_bar_speed_component", SdkR.id.liveshow_bottom_bar_speed)
        share = wrapBaseBarItem("bottom_bar_share_component", SdkR.id.liveshow_bottom_bar_share)
        star = wrapBaseBarItem("bottom_bar_star_component", SdkR.id.liveshow_bottom_bar_star)
        shop = wrapBaseBarItem("bottom_bar_shop_component_new", SdkR.id.liveshow_bottom_bar_shop)
        shrink = wrapBaseBarItem("bottom_bar_shrink_component", SdkR.id.liveshow_bottom_bar_shrink)
        settings = wrapBaseBarItem("bottom_bar_settings_component", SdkR.id.liveshow_bottom_bar_settings)
        report = wrapBaseBarItem("bottom_bar_report_component", SdkR.id.liveshow_bottom_bar_report)
        more = wrapBaseBarItem("bottom_bar_more_component", SdkR.id.liveshow_bottom_bar_more)
        gift = wrapBaseBarItem("bottom_bar_gift_component_new", SdkR.id.liveshow_bottom_bar_gift)

        hasInflatedSubItmes = true
    }

    private fun layoutAllSubViews(state: LiveState) {
        if (!hasInflatedSubItmes) {
            inflaseAllSubViews()
        }
        setItemsTpPortrait(state)
    }

    /**
     * 设置下控整体的 layout params
     */
    private fun layoutBottomBarContainerComponent(set: ConstraintSet) {
        // clear drops earlier constraints on the bar so repeated calls do not stack; target id 0
        // is ConstraintSet.PARENT_ID, pinning the bar's left, right and bottom edges to the parent
        // with dimension-resource margins.
        val rightMargin =
            LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_margin_right).toInt()
        set.run {
            clear(R.id.liveshow_bottom_bar)
            constrainHeight(R.id.liveshow_bottom_bar, LiveUIUtils.dp2px(56f))
            constrainWidth(R.id.liveshow_bottom_bar, ViewGroup.LayoutParams.MATCH_PARENT)
            connect(
                    R.id.liveshow_bottom_bar, ConstraintSet.LEFT,
                    0, ConstraintSet.LEFT,
                    LiveUIUtils.getDimens(SdkR.dimen.liveshow_topbar_margin_10dp).toInt())
            connect(
                    R.id.liveshow_bottom_bar, ConstraintSet.RIGHT,
                    0, ConstraintSet.RIGHT,
                    rightMargin)
            connect(
                    R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM,
                    0, ConstraintSet.BOTTOM,
                    LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_bottom_margin_13dp).toInt())
        }
    }

    /**
     * 设置输入框的 layout params
     *
     * @param isPortrait 是否竖屏
     */
    private fun setInputBoxLayout(isPortrait: Boolean) {
        // Does nothing until the input box has been inflated.
        val input = inputBox ?: return
        val inputLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_items_wh).toInt())

        // With WRAP_CONTENT width, weight 1 gives the input box the row width left over after the
        // other items.
        inputLayoutParams.weight = 1F
        if (isPortrait) {
            inputLayoutParams.rightMargin =
                LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_inputbox_right_vertical_margin)
                    .toInt()
        } else {
            inputLayoutParams.rightMargin =
                LiveUIUtils.getDimens(SdkR.dimen.liveshow_bottombar_inputbox_right_horizontal_margin)
                    .toInt()
        }
        inputLayoutParams.gravity = Gravity.CENTER_VERTICAL

        input.setBackgroundResource(R.drawable.liveshow_bottom_inputview_bg)
        input.layoutParams = inputLayoutParams
        //竖屏可输入，设置返回直播入口宽度
        if (isPortrait) {
            // After the next layout pass the input box's width is sent to the store as
            // RefreshBackToLiveWidth; a new listener is added on every portrait setup.
            input.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    inputBox?.let { view ->
                        val store = componentManager.getStore<LiveState>()
                        store?.dispatch(LiveAction.GoodsCardSection.RefreshBackToLiveWidth(view.width))

                        // Removing the listener inside its callback makes it run once; removal
                        // sits inside the let, so it only happens while inputBox is non-null.
                        view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }

    }

    /**
     * The later setInputBoxLayout(false) call replaces the portrait layout params set inside
     * addSubViewItemsToContainer.
     */
    private fun setItemsToLandscape(state: LiveState) {
        addSubViewItemsToContainer(state)
        setInputBoxLayout(false)
    }

    private fun setItemsTpPortrait(state: LiveState) {
        addSubViewItemsToContainer(state)
        setInputBoxLayout(true)
    }

    private val itemViewList = ArrayList<BaseBarItemView>()

    private val itemViewListLoad = ArrayList<BaseBarItemView>()

    /**
     * Inflates the named view through the base class; on any exception the trace is printed and
     * null returned. Only a successfully inflated BaseBarItemView is registered with the
     * BottomBarManager and recorded in itemViewListLoad.
     */
    private fun wrapBaseBarItem(name: String, id: Int): BaseBarItemView? {
        return (try {
            inflateView(name, id) as? BaseBarItemView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        })?.also { view ->
            bottomBarManager.registerBottomBar(view)
            itemViewListLoad.add(view)
        }
    }

    /**
     * Screen.HFull takes the landscape layout; any other screen value gets portrait.
     */
    fun bottomBarRefresh(state: LiveState) {
        if (state.screen == Screen.HFull) {
            setItemsToLandscape(state)
        } else {
            setItemsTpPortrait(state)
        }
    }

    /**
     * 下控 layout 入口
     * 添加大容器，设置其布局属性
     * 加载并添加子View，设置其布局属性
     *
     */
    fun layoutBottomBarComponent(state: LiveState) {
        // Called again, this re-applies the container constraints and re-lays out the items
        // without adding or inflating anything a second time.
        swipeLayoutSet = constraintSet

        //添加大容器
        if (!hasInflatedSubItmes) {
            addView(bottomBarLayoutContainer)
        }
        layoutBottomBarContainerComponent(swipeLayoutSet)
        applyConstraintSet(swipeLayoutSet)
        layoutAllSubViews(state)
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        setItemsToLandscape(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        setItemsTpPortrait(state)
    }
}
