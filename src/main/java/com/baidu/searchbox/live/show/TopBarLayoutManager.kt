/*
 * Builds the live room's top bar and keeps its layout in step with screen rotation and the soft
 * keyboard. layoutTopBarComponent creates a ConstraintLayout container the first time, or empties
 * the existing one on later calls. It pins the container to the top of the parent, then takes one
 * of two paths. Whitelist rooms get their views inflated and constraints applied from a layout
 * resource. All other rooms have each child inflated, positioned in a ConstraintSet cloned from
 * the empty container, and then applied; that set is stored so the rotation callbacks can adjust
 * only the orientation-dependent children. The rotation callbacks set isHorizontalScreen before
 * re-laying out children, and the keyboard callbacks only toggle the container's visibility.
 */
package com.baidu.searchbox.live.show

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.frame.isWhitelistRoom
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.applyConstraints
import com.baidu.searchbox.live.widget.LiveContainer

class TopBarLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {

    /**
     * Set to true by reverseToLandscape and false by reverseToPortrait before any child is re-laid
     * out. It starts false, so a build that happens before any rotation callback uses the portrait
     * anchors. It is read by the anchor rank entrance, the online audience view and the title max
     * width.
     */
    private var isHorizontalScreen = false
    /**
     * Created on the first layoutTopBarComponent call with id liveshow_top_bar. Later calls reuse
     * it after removing all of its children. It stays null until then, so the ?. callers below do
     * nothing before the first build.
     */
    var topBarContainer: ConstraintLayout? = null
    /**
     * Holds the set cloned in the non-whitelist build path and still holds child constraints after
     * applyTo. The rotation callbacks can therefore edit a few children and re-apply without
     * rebuilding. It stays null until a non-whitelist build runs.
     */
    private var topBarContainerSet: ConstraintSet? = null

    /**
     * Delegates to the inherited two-argument inflateView and does nothing when it returns null.
     * Removing the view from this same parent before addView means a view already attached here is
     * re-added instead of making addView throw for a child that already has a parent.
     */
    private fun inflateView(componentName: String, viewId: Int, parent: ViewGroup) {
        val view = inflateView(componentName, viewId)
        if (view != null) {
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
            parent.addView(view)
        }
    }

    /**
     * The entrance is hidden by default and only becomes visible when liveBean is non-null, the
     * rank service is open and anchorRankInfo is non-null. In landscape it sits 60dp from the top
     * and 8dp right of the author view. In portrait, placement depends on which of the title and
     * compilationTitle are non-empty. When the title is empty and compilationTitle is non-empty,
     * no branch connects it, so it is left visible with only its height set.
     */
    private fun layoutAnchorRankEntranceComponent(constraintSet: ConstraintSet, liveBean: LiveBean?) {
        val authorViewId = R.id.liveshow_top_bar_authorview
        val liveInfoViewId = R.id.liveshow_top_bar_liveinfo
        val entranceViewId = R.id.liveshow_anchor_ranking_entrance

        // Clearing first drops anchors left over from the previous orientation pass, for example
        // the landscape TOP-to-parent link, before the new case adds its own.
        constraintSet.clear(entranceViewId)
        constraintSet.constrainHeight(entranceViewId, LiveUIUtils.getDimens(R.dimen.liveshow_anchor_rank_entrance_height).toInt())
        constraintSet.setVisibility(entranceViewId, View.GONE)

        if (liveBean == null || !liveBean.isAnchorRankServiceOpen || liveBean.anchorRankInfo == null) {
            return
        }
        constraintSet.setVisibility(entranceViewId, View.VISIBLE)
        if (this.isHorizontalScreen) {
            constraintSet.connect(entranceViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, LiveUIUtils.dp2px(60f))
            constraintSet.connect(entranceViewId, ConstraintSet.LEFT, authorViewId, ConstraintSet.RIGHT, LiveUIUtils.dp2px(8f))
            return
        }
        // With both texts present, live info takes more vertical room, so the entrance drops below
        // it. The gap is 2dp for a landscape video and 8dp otherwise, with the entrance aligned
        // 10dp from the left.
        if (!TextUtils.isEmpty(liveBean.liveRoomDetailInfo?.title) && !TextUtils.isEmpty(liveBean.compilationTitle)) {
            if (liveBean.isVideoLand()) {
                constraintSet.connect(entranceViewId, ConstraintSet.TOP, liveInfoViewId, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(2f))
            } else {
                constraintSet.connect(entranceViewId, ConstraintSet.TOP, liveInfoViewId, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(8f))
            }
            constraintSet.connect(entranceViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
        } else if (!TextUtils.isEmpty(liveBean.liveRoomDetailInfo?.title) && TextUtils.isEmpty(liveBean.compilationTitle)) {
            constraintSet.connect(entranceViewId, ConstraintSet.LEFT, liveInfoViewId, ConstraintSet.RIGHT, LiveUIUtils.dp2px(8f))
            constraintSet.connect(entranceViewId, ConstraintSet.TOP, authorViewId, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(8f))
        } else if (TextUtils.isEmpty(liveBean.liveRoomDetailInfo?.title) && TextUtils.isEmpty(liveBean.compilationTitle)) {
            constraintSet.connect(entranceViewId, ConstraintSet.TOP, authorViewId, ConstraintSet.BOTTOM, LiveUIUtils.dp2px(8f))
            constraintSet.connect(entranceViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, LiveUIUtils.dp2px(10f))
        }
    }

    /**
     * Hidden here by default and placed below live info with an 8dp gap and the 10dp dimen on the
     * left. Unlike the other child layouts it does not call clear, so earlier constraints for this
     * id stay in the set.
     */
    private fun layoutAuthenInfo(constraintSet: ConstraintSet) {
        val margin10dp = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        val margin2dp = LiveUIUtils.dp2px(8f)
        constraintSet.setVisibility(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authen_info, View.GONE)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authen_info, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_height).toInt())
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authen_info, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin10dp)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authen_info, ConstraintSet.TOP, R.id.liveshow_top_bar_liveinfo, ConstraintSet.BOTTOM, margin2dp)
    }

    /**
     * The top margin switches on state.screen == Screen.HFull rather than on isHorizontalScreen.
     * The left margin is always the 10dp dimen, and clear runs first so only these two anchors
     * remain.
     */
    private fun layoutAuthorViewComponent(currentState: LiveState, constraintSet: ConstraintSet) {
        val marginTop: Int
        val marginStart: Int
        if (currentState.screen == Screen.HFull) {
            marginTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_authorView_margin_top_horizontal).toInt()
        } else {
            marginTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_authorView_margin_top_vertical).toInt()
        }
        marginStart = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        constraintSet.clear(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authorview)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authorview, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_authorView_height).toInt())
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authorview, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginTop)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_authorview, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marginStart)
    }

    /**
     * Stacks live info under the author view with an 8dp gap, aligned to the 10dp left dimen. The
     * anchor rank entrance and authen info both attach relative to it.
     */
    private fun layoutLiveInfoComponent(constraintSet: ConstraintSet) {
        val margin10dp = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        val margin2dp = LiveUIUtils.dp2px(8f)
        constraintSet.clear(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_liveinfo)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_liveinfo, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_height).toInt())
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_liveinfo, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin10dp)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_liveinfo, ConstraintSet.TOP, R.id.liveshow_top_bar_authorview, ConstraintSet.BOTTOM, margin2dp)
    }

    /**
     * Pinned flush to the parent's right edge with no margin and placed below the author view. The
     * task SDK root is anchored beneath this view.
     */
    private fun layoutMoreLiveTvComponent(constraintSet: ConstraintSet) {
        val marginTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_margin_top).toInt()
        constraintSet.clear(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_more_livetv)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_more_livetv, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_height).toInt())
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_more_livetv, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_more_livetv, ConstraintSet.TOP, R.id.liveshow_top_bar_authorview, ConstraintSet.BOTTOM, marginTop)
    }

    /**
     * The view is squeezed between two anchors: its right edge is 8dp left of the viewer number,
     * and its left edge is 8dp right of the author view in portrait or of the horizontal title in
     * landscape. Its top margin uses the same HFull-based dimens as the viewer number, so the two
     * line up vertically.
     */
    private fun layoutOnlineAudienceViewComponent(currentState: LiveState, constraintSet: ConstraintSet) {
        val marginViewerTop: Int
        if (currentState.screen == Screen.HFull) {
            marginViewerTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        } else {
            marginViewerTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_vertical_top).toInt()
        }
        constraintSet.clear(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_height).toInt())
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginViewerTop)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view, ConstraintSet.RIGHT, R.id.liveshow_top_bar_viewer_number, ConstraintSet.LEFT, LiveUIUtils.dp2px(8f))
        if (!isHorizontalScreen) {
            constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view, ConstraintSet.LEFT, R.id.liveshow_top_bar_authorview, ConstraintSet.RIGHT, LiveUIUtils.dp2px(8f))
        } else {
            constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_online_audience_view, ConstraintSet.LEFT, R.id.liveshow_top_bar_live_title_horizontal, ConstraintSet.RIGHT, LiveUIUtils.dp2px(8f))
        }
    }

    /**
     * Hidden by default, wraps its content in both directions, and sits below the more-livetv
     * view, 10dp from the right edge.
     */
    private fun layoutTaskSdkRoot(constraintSet: ConstraintSet) {
        val margin10dp = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        val margin2dp = LiveUIUtils.dp2px(8f)
        val taskSdkRootViewId = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_task_sdk_root_view
        constraintSet.setVisibility(taskSdkRootViewId, View.GONE)
        constraintSet.connect(taskSdkRootViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin10dp)
        constraintSet.connect(taskSdkRootViewId, ConstraintSet.TOP, R.id.liveshow_top_bar_more_livetv, ConstraintSet.BOTTOM, margin2dp)
        constraintSet.constrainHeight(taskSdkRootViewId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.constrainWidth(taskSdkRootViewId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The cap is a screen dimension minus 94dp: screen height in portrait and screen width in
     * landscape. For example, if getScreenHeight returns 2340 and dp2px(94f) returns 282, the
     * portrait cap is 2058px. Both margins use the 10dp dimen.
     */
    private fun layoutTitleBackHorizontalComponent(constraintSet: ConstraintSet) {
        val marginH = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        constraintSet.clear(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal)
        constraintSet.constrainHeight(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_authorView_height).toInt())
        if (!isHorizontalScreen) {
            constraintSet.constrainMaxWidth(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal, LiveUIUtils.getScreenHeight() - LiveUIUtils.dp2px(94f))
        } else {
            constraintSet.constrainMaxWidth(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal, LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(94f))
        }
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marginH)
        constraintSet.connect(com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginH)
    }

    /**
     * With isInflateView true, the new-style children are inflated and the !! calls require
     * topBarContainer to be set, which layoutTopBarComponent guarantees. The rotation callbacks
     * pass false, so the existing views stay and only the whitelist layout resource's constraints
     * are re-applied.
     */
    private fun layoutTopBarComponentNew(currentState: LiveState, isInflateView: Boolean) {
        // 白名单直播间topBar样式
        if (isInflateView) {
            inflateView("top_bar_titleback_component_new", R.id.liveshow_top_bar_live_title_horizontal_new, topBarContainer!!)
            inflateView("top_bar_authorview_component_new", R.id.liveshow_top_bar_authorview_new, topBarContainer!!)
            inflateView("top_bar_liveinfo_component_new", R.id.liveshow_top_bar_liveinfo_new, topBarContainer!!)
            inflateView("top_bar_more_livetv_component", R.id.liveshow_top_bar_more_livetv, topBarContainer!!)
            inflateView("top_bar_viewers_component", R.id.liveshow_top_bar_viewer_number, topBarContainer!!)
        }
        topBarContainer?.applyConstraints(R.layout.liveshow_template_top_bar_whitelist, true)
    }

    /**
     * The container is pinned to the parent's top with zero margin and to both side edges, and its
     * height wraps its children.
     */
    private fun layoutTopBarContainer(constraintSet: ConstraintSet) {
        val topBarViewId = R.id.liveshow_top_bar
        constraintSet.clear(topBarViewId)
        constraintSet.constrainHeight(topBarViewId, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        constraintSet.connect(topBarViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(topBarViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        constraintSet.connect(topBarViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * Both the top margin and the right margin come from HFull- or vertical-specific dimens, then
     * the old constraints for the id are cleared. The online audience view's right edge is
     * anchored to this view.
     */
    private fun layoutViewerNumberViewComponent(currentState: LiveState, constraintSet: ConstraintSet) {
        val marginRight: Int
        val marginViewerTop: Int
        if (currentState.screen == Screen.HFull) {
            marginRight = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_margin_right_horizontal).toInt()
            marginViewerTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        } else {
            marginViewerTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_vertical_top).toInt()
            marginRight = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_margin_right_vertical).toInt()
        }
        val viewerNumberViewId = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_viewer_number
        constraintSet.clear(viewerNumberViewId)
        constraintSet.constrainHeight(viewerNumberViewId, LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_height).toInt())
        constraintSet.connect(viewerNumberViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marginViewerTop)
        constraintSet.connect(viewerNumberViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, marginRight)
    }

    /**
     * The inflate-then-layout order for each child matters because the set is only applied to
     * children already in the container at the final applyTo.
     */
    fun layoutTopBarComponent(state: LiveState) {
        // Uses the inherited constraintSet for the outer layout; only the top-bar container's
        // entry is rewritten before it is applied.
        val constraintSet = constraintSet
        // Emptying an existing container lets the inflate and layout steps below start from no
        // children on every rebuild.
        if (topBarContainer == null) {
            topBarContainer = ConstraintLayout(context)
            topBarContainer!!.id = R.id.liveshow_top_bar
            addView(topBarContainer!!)
        } else {
            topBarContainer!!.removeAllViews()
        }
        layoutTopBarContainer(constraintSet)
        // The container is positioned in its parent before its children are laid out, and this
        // step runs for whitelist rooms too.
        applyConstraintSet(constraintSet)
        // 判断是否是白名单直播间
        if (state.isWhitelistRoom()) {
            layoutTopBarComponentNew(state, true)
            return
        }

        // The set is cloned from the container after removeAllViews, so it starts with no child
        // entries and each layout call below adds only its own id.
        val topBarSet = ConstraintSet()
        topBarSet.clone(topBarContainer)
        topBarContainerSet = topBarSet

        inflateView("top_bar_titleback_component", R.id.liveshow_top_bar_live_title_horizontal, topBarContainer!!)
        layoutTitleBackHorizontalComponent(topBarSet)

        inflateView("top_bar_authorview_component", R.id.liveshow_top_bar_authorview, topBarContainer!!)
        layoutAuthorViewComponent(state, topBarSet)

        inflateView("top_bar_liveinfo_component", R.id.liveshow_top_bar_liveinfo, topBarContainer!!)
        layoutLiveInfoComponent(topBarSet)

        inflateView("top_bar_more_livetv_component", R.id.liveshow_top_bar_more_livetv, topBarContainer!!)
        layoutMoreLiveTvComponent(topBarSet)

        inflateView("top_bar_viewers_component", R.id.liveshow_top_bar_viewer_number, topBarContainer!!)
        layoutViewerNumberViewComponent(state, topBarSet)

        inflateView("top_bar_anchor_rank_entrance_component", R.id.liveshow_anchor_ranking_entrance, topBarContainer!!)
        // The entrance's visibility and anchors depend on state.liveBean, so a rebuild is needed
        // to reflect changed room data outside the rotation callbacks.
        layoutAnchorRankEntranceComponent(topBarSet, state.liveBean)

        inflateView("top_bar_online_audience_component", R.id.liveshow_top_bar_online_audience_view, topBarContainer!!)
        layoutOnlineAudienceViewComponent(state, topBarSet)

        inflateView("top_bar_authen_info_component", R.id.liveshow_top_bar_authen_info, topBarContainer!!)
        layoutAuthenInfo(topBarSet)

        // A single applyTo after all children are added pushes every child constraint at once.
        topBarSet.applyTo(topBarContainer)
    }

    /**
     * The flag is set before re-laying out because the entrance and online audience read it to
     * choose landscape anchors. Only the viewer number, online audience, author view and entrance
     * are recomputed on the stored set. The title cap, live info and other children keep their
     * constraints from the last build.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        isHorizontalScreen = true
        // 判断是否是白名单直播间
        if (state.isWhitelistRoom()) {
            layoutTopBarComponentNew(state, false)
            return
        }
        // Does nothing if no non-whitelist build has stored a set yet.
        topBarContainerSet?.let {
            layoutViewerNumberViewComponent(state, it)
            layoutOnlineAudienceViewComponent(state, it)
            layoutAuthorViewComponent(state, it)
            layoutAnchorRankEntranceComponent(it, state.liveBean)
            it.applyTo(topBarContainer)
        }
    }

    /**
     * Mirrors reverseToLandscape with the flag cleared, so the portrait anchors are chosen.
     * isLandscapeLive is only forwarded to super.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        isHorizontalScreen = false
        // 判断是否是白名单直播间
        if (state.isWhitelistRoom()) {
            layoutTopBarComponentNew(state, false)
            return
        }
        topBarContainerSet?.let {
            layoutViewerNumberViewComponent(state, it)
            layoutOnlineAudienceViewComponent(state, it)
            layoutAuthorViewComponent(state, it)
            layoutAnchorRankEntranceComponent(it, state.liveBean)
            it.applyTo(topBarContainer)
        }
    }

    /**
     * Makes the container visible again after softInputShow hid it.
     */
    override fun softInputHide(state: LiveState) {
        super.softInputHide(state)
        topBarContainer?.apply {
            this.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's measured size in its parent while its
     * content is hidden.
     */
    override fun softInputShow(state: LiveState) {
        super.softInputShow(state)
        topBarContainer?.apply {
            this.visibility = View.INVISIBLE
        }
    }
}
