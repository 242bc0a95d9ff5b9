/*
 * Builds the live show's bottom bar: a horizontal LinearLayout that is added to the swipe
 * ConstraintLayout, pinned to the parent's bottom edge and filled with item views inflated from
 * named components. layoutBottomBarComponent is the entry point. It adds the container once,
 * applies its constraints, then inflates the items on the first call and lays them out for
 * portrait. Each inflated item is registered with bottomBarManager, which is told to refresh for
 * the current LiveState. Screen changes and bottomBarRefresh then choose portrait or landscape
 * margins for the input box.
 */
package com.baidu.searchbox.live.show

import android.view.Gravity
import android.view.View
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
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * desc: 底部栏容器布局
 */
class BottomBarLayoutManager(
        swipeLayout: ConstraintLayout,
        val componentManager: ComponentArchManager,
        liveShowLayoutManager: AbsLayoutManager<LiveContainer>
) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Built lazily, so addView and bottomBarManager share this one instance. Its id is the target
     * of the ConstraintSet rules, and clipChildren false lets items draw past its bounds.
     */
    private val bottomBarLayoutContainer by lazy {
        LinearLayout(context).apply {
            id = R.id.liveshow_bottom_bar
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LiveUIUtils.dp2px(56f))
            clipChildren = false
        }
    }
    /**
     * Every item that wrapBaseBarItem inflates is registered here, and notifyBottomChanged runs on
     * each layout pass.
     */
    private val bottomBarManager by lazy {
        BottomBarManager(bottomBarLayoutContainer)
    }
    private var itemViewList = ArrayList<BaseBarItemView>()
    /**
     * Holds each successfully inflated item in inflation order; items whose inflation failed are
     * never added.
     */
    private var itemViewListLoad = ArrayList<BaseBarItemView>()
    /**
     * Stays null unless its component inflates to a BaseBarItemView, in which case
     * setInputBoxLayout does nothing.
     */
    private var inputBox: View? = null
    private var barrage: BaseBarItemView? = null
    private var report: BaseBarItemView? = null
    private var star: BaseBarItemView? = null
    private var speed: BaseBarItemView? = null
    private var more: BaseBarItemView? = null
    private var shrink: BaseBarItemView? = null
    private var settings: BaseBarItemView? = null
    private var askAnswer: BaseBarItemView? = null
    private var shop: BaseBarItemView? = null
    private var voice : BaseBarItemView? = null
    private var gift: BaseBarItemView? = null
    private lateinit var swipeLayoutSet: ConstraintSet
    /**
     * Guards both the one-time addView of the container and the one-time inflation. It is set even
     * when some items came back null.
     */
    private var hasInflatedSubItmes = false
    private var share: BaseBarItemView? = null


    /**
     * Always applies the portrait input-box params before refreshing, so a landscape caller must
     * override them afterwards.
     */
    private fun addSubViewItemsToContainer(state: LiveState) {
        itemViewList.clear()
        setInputBoxLayout(true)
        bottomBarManager.notifyBottomChanged(state)
    }

    /**
     * Call order here is the order in which items register with bottomBarManager, up to 13 of
     * them. A component that fails leaves only its own field null.
     */
    private fun inflaseAllSubViews() {
        // 加载底部栏各子项
        inputBox = wrapBaseBarItem("bottom_bar_intputmessage_component", R.id.liveshow_bottom_bar_inputbox)
        barrage = wrapBaseBarItem("bottom_bar_danmuku_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_danmuku)
        speed = wrapBaseBarItem("bottom_bar_speed_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_speed)
        share = wrapBaseBarItem("bottom_bar_share_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_share)
        askAnswer = wrapBaseBarItem("bottom_bar_ask_answer_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_ask_answer)
        star = wrapBaseBarItem("bottom_bar_star_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_star)
        shop = wrapBaseBarItem("bottom_bar_shop_component_new", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_shop)
        shrink = wrapBaseBarItem("bottom_bar_shrink_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_shrink)
        settings = wrapBaseBarItem("bottom_bar_settings_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_settings)
        report = wrapBaseBarItem("bottom_bar_report_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_report)
        more = wrapBaseBarItem("bottom_bar_more_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_more)
        voice = wrapBaseBarItem("bottom_bar_voice_component", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_voice)
        gift = wrapBaseBarItem("bottom_bar_gift_component_new", com.baidu.searchbox.live.sdk.R.id.liveshow_bottom_bar_gift)
        hasInflatedSubItmes = true
    }

    /**
     * On the first call this inflates; later calls only reapply the portrait layout.
     */
    private fun layoutAllSubViews(state: LiveState) {
        if (!hasInflatedSubItmes) {
            inflaseAllSubViews()
        }
        setItemsTpPortrait(state)

    }

    /**
     * 底部导航布局容器
     */
    private fun layoutBottomBarContainerComponent(set: ConstraintSet) {
        val marginRight = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_items_margin_right).toInt()
        set.run {
            // Clearing first drops earlier rules for the bar, so repeated calls do not stack
            // constraints. The bar spans the parent width between the left and right margins, with
            // its height taken from the input-box dimen.
            clear(R.id.liveshow_bottom_bar)
            constrainHeight(R.id.liveshow_bottom_bar, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_inputbox_height).toInt())
            constrainWidth(R.id.liveshow_bottom_bar, ConstraintLayout.LayoutParams.MATCH_PARENT)
            connect(R.id.liveshow_bottom_bar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt())
            connect(R.id.liveshow_bottom_bar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, marginRight)
            connect(R.id.liveshow_bottom_bar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_bottom_margin_13dp).toInt())
        }
    }

    private fun setInputBoxLayout(isVertical: Boolean) {
        inputBox?.let {
            // Weight 1 with a WRAP_CONTENT width makes the input box take whatever horizontal
            // space the other items leave.
            val liparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_items_wh).toInt())
            liparams.weight = 1.0f
            if (isVertical) {
                liparams.rightMargin = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_inputbox_right_vertical_margin).toInt()
            } else {
                liparams.rightMargin = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_bottombar_inputbox_right_horizontal_margin).toInt()
            }
            liparams.gravity = Gravity.CENTER_VERTICAL
            it.setBackgroundResource(R.drawable.liveshow_bottom_inputview_bg)
            it.layoutParams = liparams
            // Only portrait registers a listener. Portrait paths call this twice, so two listeners
            // may each dispatch the width once.
            if (isVertical) {
                val observer = it.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        inputBox?.let { view ->
                            componentManager.store?.dispatch(LiveAction.GoodsCardSection.RefreshBackToLiveWidth(view.width))
                            // Removes itself so each registration reports the width only once.
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }

    /**
     * Order matters: addSubViewItemsToContainer sets portrait margins, and the following call
     * replaces them with the horizontal margin.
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
     * Returns null when inflation throws or yields something other than a BaseBarItemView. The
     * exception is printed and swallowed, so one bad component does not stop the others.
     */
    private fun wrapBaseBarItem(componentName: String, viewId: Int): BaseBarItemView? {
        var itemView: BaseBarItemView? = null
        try {
            val view = inflateView(componentName, viewId)
            if (view is BaseBarItemView) {
                itemView = view
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        itemView?.let {
            bottomBarManager.registerBottomBar(it)
            itemViewListLoad.add(it)
        }
        return itemView
    }


    fun bottomBarRefresh(state: LiveState) {
        // Only Screen.HFull takes the landscape layout; every other screen value is treated as
        // portrait.
        if (state.screen == Screen.HFull) {
            setItemsToLandscape(state)
        } else {
            setItemsTpPortrait(state)
        }
    }

    fun layoutBottomBarComponent(state: LiveState) {
        // For example, the first call adds the container, inflates the items and sets the flag. A
        // second call skips both steps and only re-constrains the bar and refreshes it for
        // portrait.
        swipeLayoutSet = constraintSet
        if (!hasInflatedSubItmes) {
            // The container must be in the layout before the constraints that target its id are
            // applied.
            addView(bottomBarLayoutContainer)
        }
        layoutBottomBarContainerComponent(swipeLayoutSet)
        applyConstraintSet(swipeLayoutSet)
        layoutAllSubViews(state)
    }

    override fun reverseToLandscape(state: LiveState) {
        // The base class handles its own rotation work first; the items are then relaid with
        // landscape margins.
        super.reverseToLandscape(state)
        setItemsToLandscape(state)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        // After the base class rotates back, the items are relaid with portrait margins, which
        // registers the width listener again.
        super.reverseToPortrait(state, isLandscapeLive)
        setItemsTpPortrait(state)
    }

}
