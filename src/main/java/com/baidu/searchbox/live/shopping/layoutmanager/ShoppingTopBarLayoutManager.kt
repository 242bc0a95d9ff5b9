/*
 * Builds and re-lays the top bar of the shopping live screen inside its own ConstraintLayout,
 * which spans the top of the root layout. layoutTopBarComponent must run first: it creates or
 * empties that container, inflates the title, author, more-live, replay, viewer count and ranking
 * entrance views into it, and builds topBarContainerSet. Each private layout helper edits that set
 * by view id, and the set is then applied once. The rotation overrides reuse the set, record the
 * orientation in isHorizontalScreen and re-lay the orientation-dependent children. The soft-input
 * overrides only toggle the container's visibility.
 */
package com.baidu.searchbox.live.shopping.layoutmanager

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ShoppingTopBarLayoutManager constructor(swipeLayout: ConstraintLayout,
                                              componentManager: ComponentArchManager,
                                              liveShowLayoutManager: AbsLayoutManager<LiveContainer>) :
    AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Constraint set for the children of topBarContainer. It is null until layoutTopBarComponent
     * runs, and while it is null the rotation overrides skip their relayout.
     */
    private var topBarContainerSet: ConstraintSet? = null
    /**
     * Created on the first layoutTopBarComponent call with the liveshow_top_bar id and reused on
     * later calls.
     */
    var topBarContainer: ConstraintLayout? = null
    /**
     * Set by the rotation overrides before they re-lay the children; read by the ranking entrance
     * and title helpers to pick their anchors and width cap.
     */
    private var isHorizontalScreen = false

    /**
     * Inflates through the inherited two-argument inflateView and adds the result to container; a
     * null result adds nothing. Removing the view first matters because addView throws if the view
     * is already a child of container.
     */
    private fun inflateView(namespace: String, viewId: Int, container: ViewGroup) {
        val view = inflateView(namespace, viewId)
        if (view != null) {
            if (container is ViewGroup) {
                container.removeView(view)
            }
            container.addView(view)
        }
    }

    /**
     * 作者头像连接布局
     */
    private fun layoutAuthorViewComponent(state: LiveState, set: ConstraintSet) {
        // HFull takes the horizontal top margin; every other screen value takes the vertical one.
        val topPx: Int = when (state.screen) {
            Screen.HFull -> {
                LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_margin_top_horizontal).toInt()
            }
            else -> {
                LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_margin_top_vertical).toInt()
            }
        }
        val startPx: Int = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        set.apply {
            // Clearing drops every earlier constraint for the view, so a rotation does not keep
            // margins from the previous orientation.
            clear(R.id.liveshow_shopping_top_bar_authorview)
            constrainHeight(R.id.liveshow_shopping_top_bar_authorview, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_height).toInt())
            connect(R.id.liveshow_shopping_top_bar_authorview, TOP, PARENT_ID, TOP, topPx)
            connect(R.id.liveshow_shopping_top_bar_authorview, LEFT, PARENT_ID, LEFT, startPx)
        }
    }

    /**
     * 右上角更多直播布局
     */
    private fun layoutMoreLiveTvComponent(set: ConstraintSet) {
        val topPx = LiveUIUtils.dp2px(8f)
        set.apply {
            clear(R.id.liveshow_top_bar_more_livetv)
            constrainHeight(R.id.liveshow_top_bar_more_livetv, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_liveinfo_height).toInt())
            connect(R.id.liveshow_top_bar_more_livetv, RIGHT, PARENT_ID, RIGHT)
            // Pinned to the right edge, 8dp below the author view, so it moves whenever the author
            // view moves.
            connect(R.id.liveshow_top_bar_more_livetv, TOP, com.baidu.searchbox.live.business.R.id.liveshow_shopping_top_bar_authorview, BOTTOM, topPx)
        }
    }

    /**
     * 直播排行入口
     */
    private fun layoutShoppingRankEntranceComponent(plShopValue: ConstraintSet, liveBean: LiveBean?) {
        plShopValue.apply {
            // Each call first resets the entrance to GONE, so it stays hidden whenever any check
            // below fails.
            clear(com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance)
            constrainHeight(com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance, LiveUIUtils.getDimens(com.baidu.searchbox.live.business.R.dimen.liveshow_anchor_rank_entrance_height).toInt())
            setVisibility(com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance, View.GONE)
        }
        // Example: a liveBean whose isInLive() returns false exits here, leaving the entrance GONE
        // with only its height set.
        if (liveBean == null || !liveBean.isShoppingRankServiceOpen() || !liveBean.isInLive()) {
            return
        }
        plShopValue.run {
            setVisibility(com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance, View.VISIBLE)
            // Horizontal: 60dp from the top and 8dp right of the author view, so it sits beside
            // it. Otherwise it sits 8dp below the author view and 10dp from the left edge.
            if (isHorizontalScreen) {
                connect(
                    com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance,
                    TOP,
                    PARENT_ID,
                    TOP,
                    LiveUIUtils.dp2px(60F)
                )
                connect(
                    com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance,
                    LEFT,
                    com.baidu.searchbox.live.business.R.id.liveshow_shopping_top_bar_authorview,
                    RIGHT,
                    LiveUIUtils.dp2px(8f)
                )
            } else {
                connect(com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance, TOP, com.baidu.searchbox.live.business.R.id.liveshow_shopping_top_bar_authorview, BOTTOM, LiveUIUtils.dp2px(8f))
                connect(
                    com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance,
                    LEFT,
                    PARENT_ID,
                    LEFT,
                    LiveUIUtils.dp2px(10F)
                )
            }

        }
    }



    /**
     * Uses the same left margin dimen as the author view and sits 8dp below it, mirroring the
     * more-live entry on the right.
     */
    private fun layoutShoppingTopReplayComponent(set: ConstraintSet) {
        val startPx: Int = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        val topPx = LiveUIUtils.dp2px(8f)
        set.run {
            clear(R.id.liveshow_top_replay_icon)
            constrainHeight(R.id.liveshow_top_replay_icon, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_liveinfo_height).toInt())
            connect(R.id.liveshow_top_replay_icon, LEFT, PARENT_ID, LEFT, startPx)
            connect(R.id.liveshow_top_replay_icon, TOP, com.baidu.searchbox.live.business.R.id.liveshow_shopping_top_bar_authorview, BOTTOM, topPx)
        }
    }


    /**
     * Hides the task root view and gives it wrap-content size, anchored by the topbar margin dimen
     * from the right edge.
     */
    private fun layoutTaskSdkRoot(set: ConstraintSet) {
        val startPx: Int = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        val topPx = LiveUIUtils.dp2px(8f)
        set.run {
            setVisibility(R.id.liveshow_top_bar_task_sdk_root_view, View.GONE)
            connect(R.id.liveshow_top_bar_task_sdk_root_view, RIGHT, PARENT_ID, RIGHT, startPx)
            // Anchored 8dp below the more-live entry, so it follows that entry's position.
            connect(R.id.liveshow_top_bar_task_sdk_root_view, TOP, com.baidu.searchbox.live.business.R.id.liveshow_top_bar_more_livetv, BOTTOM, topPx)
            constrainHeight(R.id.liveshow_top_bar_task_sdk_root_view, ConstraintSet.WRAP_CONTENT)
            constrainWidth(R.id.liveshow_top_bar_task_sdk_root_view, ConstraintSet.WRAP_CONTENT)
        }
    }

    /**
     * 横屏标题布局
     */
    private fun layoutTitleBackHorizontalComponent(set: ConstraintSet) {
        val startPx: Int = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()

        val titleId = R.id.liveshow_top_bar_live_title_horizontal
        set.run {
            clear(titleId)
            constrainHeight(titleId, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_height).toInt())
            if (!isHorizontalScreen) {
                // When not horizontal, the cap is the screen height minus 94dp; otherwise it is
                // the screen width minus 94dp.
                constrainMaxWidth(titleId, LiveUIUtils.getScreenHeight() - LiveUIUtils.dp2px(94f))
            } else {
                constrainMaxWidth(titleId, LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(94f))
            }
            // Left and top both use the same margin dimen.
            connect(titleId, LEFT, PARENT_ID, LEFT, startPx)
            connect(titleId, TOP, PARENT_ID, TOP, startPx)
        }
    }

    /**
     * 上方topContainer布局
     */
    private fun layoutTopBarContainer(set: ConstraintSet) {
        set.run {
            // Spans the full width of the root and is pinned to its top with zero margin; its
            // height comes from its children.
            clear(com.baidu.searchbox.live.business.R.id.liveshow_top_bar)
            constrainHeight(com.baidu.searchbox.live.business.R.id.liveshow_top_bar, ConstraintSet.WRAP_CONTENT)
            connect(com.baidu.searchbox.live.business.R.id.liveshow_top_bar, TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(com.baidu.searchbox.live.business.R.id.liveshow_top_bar, LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(com.baidu.searchbox.live.business.R.id.liveshow_top_bar, RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    /**
     * 人次数人数布局
     */
    private fun layoutViewerNumberViewComponent(state: LiveState, set: ConstraintSet) {
        // HFull selects the horizontal margins; every other screen selects the vertical ones.
        var top = 0
        var right = 0
        if (state.screen == Screen.HFull) {
            right = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_margin_right_horizontal).toInt()
            top = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        } else {
            top = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_vertical_top).toInt()
            right = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_margin_right_vertical).toInt()
        }
        set.run {
            clear(R.id.liveshow_top_bar_viewer_number)
            constrainHeight(R.id.liveshow_top_bar_viewer_number, LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_height).toInt())
            connect(R.id.liveshow_top_bar_viewer_number, TOP, PARENT_ID, TOP, top)
            connect(R.id.liveshow_top_bar_viewer_number, RIGHT, PARENT_ID, RIGHT, right)
        }
    }

    /**
     * 顶部bar布局
     */
    fun layoutTopBarComponent(state: LiveState) {
        val constraintSet = getConstraintSet()
        // The first call creates and adds the container; later calls clear its children so the
        // components below are inflated afresh.
        if (topBarContainer == null) {
            topBarContainer = ConstraintLayout(context)
            topBarContainer?.id = com.baidu.searchbox.live.business.R.id.liveshow_top_bar
            addView(topBarContainer!!)
        } else {
            topBarContainer?.removeAllViews()
        }

        // The container's own position goes through the root set; its children use the separate
        // set built below.
        layoutTopBarContainer(constraintSet)
        applyConstraintSet(constraintSet)

        // Cloned after the children are removed, so the set starts without constraints from an
        // earlier build. Each helper below then writes its view's constraints by id.
        topBarContainerSet = ConstraintSet()
        topBarContainerSet?.clone(topBarContainer)

        // header | 标题返回
        inflateView("top_bar_titleback_component", com.baidu.searchbox.live.business.R.id.liveshow_top_bar_live_title_horizontal, topBarContainer!!)
        layoutTitleBackHorizontalComponent(topBarContainerSet!!)

        // 作者
        inflateView("shopping_top_bar_authorview_component", com.baidu.searchbox.live.business.R.id.liveshow_shopping_top_bar_authorview, topBarContainer!!)
        layoutAuthorViewComponent(state, topBarContainerSet!!)

        // 更多全民直播
        inflateView("top_bar_more_livetv_component", com.baidu.searchbox.live.business.R.id.liveshow_top_bar_more_livetv, topBarContainer!!)
        layoutMoreLiveTvComponent(topBarContainerSet!!)

        inflateView("shopping_top_replay_component", com.baidu.searchbox.live.business.R.id.liveshow_top_replay_icon, topBarContainer!!)
        layoutShoppingTopReplayComponent(topBarContainerSet!!)

        // 人气数
        inflateView("shopping_top_bar_viewers_component", com.baidu.searchbox.live.business.R.id.liveshow_top_bar_viewer_number, topBarContainer!!)
        layoutViewerNumberViewComponent(state, topBarContainerSet!!)

        //直播排行
        inflateView("shopping_top_bar_rank_entrance_component", com.baidu.searchbox.live.business.R.id.liveshow_shopping_ranking_entrance, topBarContainer!!)
        layoutShoppingRankEntranceComponent(topBarContainerSet!!, state.liveBean)

        // A single applyTo after all helpers have run writes every child's constraints into the
        // container at once.
        topBarContainerSet!!.applyTo(topBarContainer)
    }

    /**
     * The flag is set before the helpers run, so the ranking entrance picks its landscape anchors.
     * The title and more-live views are not re-laid here.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        isHorizontalScreen = true
        if (topBarContainerSet != null) {
            layoutViewerNumberViewComponent(state, topBarContainerSet!!)
            layoutAuthorViewComponent(state, topBarContainerSet!!)
            layoutShoppingRankEntranceComponent(topBarContainerSet!!, state.liveBean)
            layoutShoppingTopReplayComponent(topBarContainerSet!!)
            topBarContainerSet!!.applyTo(topBarContainer)
        }
    }

    /**
     * Mirrors the landscape path with the flag cleared, so the ranking entrance returns to below
     * the author view.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        isHorizontalScreen = false
        if (topBarContainerSet != null) {
            layoutViewerNumberViewComponent(state, topBarContainerSet!!)
            layoutAuthorViewComponent(state, topBarContainerSet!!)
            layoutShoppingRankEntranceComponent(topBarContainerSet!!, state.liveBean)
            layoutShoppingTopReplayComponent(topBarContainerSet!!)
            topBarContainerSet!!.applyTo(topBarContainer)
        }
    }

    override fun softInputHide(state: LiveState) {
        super.softInputHide(state)
        // Shows the top bar again once the keyboard is gone.
        topBarContainer?.visibility = View.VISIBLE
    }

    override fun softInputShow(state: LiveState) {
        super.softInputShow(state)
        // INVISIBLE rather than GONE keeps the container's space in the layout while the keyboard
        // is shown.
        topBarContainer?.visibility = View.INVISIBLE
    }
}
