/*
 * Builds the top bar of a consult live room and repositions it when the screen orientation or the
 * soft keyboard changes. layoutTopBarComponent runs first. It creates or empties a
 * ConstraintLayout container, pins that container to the top of the parent layout, and inflates
 * each component into it. It then lays out each component by view id in one ConstraintSet and
 * applies the set once at the end. That set is kept in topBarContainerSet. The two orientation
 * overrides re-run five of the layout helpers on the kept set and apply it again. Until
 * layoutTopBarComponent has run, the overrides only call super and set the orientation flag.
 */
package com.baidu.searchbox.live.consult

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class ConsultTopBarLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout, componentManager, liveShowLayoutManager) {
    /**
     * Set by the two orientation overrides before they re-lay out. It is read by the online
     * audience, rank entrance and replay icon helpers to choose what each view is anchored to. The
     * author view and viewer number margins depend on state.screen == Screen.HFull instead.
     */
    private var isHorizontalScreen = false
    /**
     * Null until layoutTopBarComponent first runs. softInputShow and softInputHide do nothing
     * while it is null.
     */
    var topBarContainer: ConstraintLayout? = null
    /**
     * Cloned from the container in layoutTopBarComponent and reused by every later orientation
     * change. Helpers that are not re-run, such as the title and more-livetv ones, keep the
     * constraints they were given at build time.
     */
    private var topBarContainerSet: ConstraintSet? = null



    /**
     * The flag is set before the helpers run because three of them branch on it. applyTo is called
     * once after all five helpers, so views that reference each other are updated together. The
     * order of the helper calls therefore does not matter.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        isHorizontalScreen = true

        topBarContainerSet?.run {
            layoutViewerNumberViewComponent(state, this)
            layoutOnlineAudienceViewComponent(state, this)
            layoutAuthorViewComponent(state, this)
            layoutAnchorRankEntranceComponent(this, state)
            layoutTopReplayIconComponent(this, state)

            applyTo(topBarContainer)
        }
    }

    /**
     * Runs the same five helpers as reverseToLandscape, with the flag cleared. isLandscapeLive is
     * only passed on to super.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        isHorizontalScreen = false

        topBarContainerSet?.run {
            layoutViewerNumberViewComponent(state, this)
            layoutOnlineAudienceViewComponent(state, this)
            layoutAuthorViewComponent(state, this)
            layoutAnchorRankEntranceComponent(this, state)
            layoutTopReplayIconComponent(this, state)

            applyTo(topBarContainer)
        }
    }

    /**
     * Restores the container that softInputShow hid.
     */
    override fun softInputHide(state: LiveState) {
        super.softInputHide(state)
        topBarContainer?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's size in the layout while it is hidden.
     */
    override fun softInputShow(state: LiveState) {
        super.softInputShow(state)
        topBarContainer?.let {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Can be called again to rebuild the bar. On a rebuild the existing container is emptied and
     * refilled, so the component views are inflated afresh each time.
     */
    fun layoutTopBarComponent(state: LiveState) {
        // The parent layout's set is used to position the container itself. The container's own
        // children get a separate set, cloned below.
        var constraintSet = getConstraintSet()
        if (topBarContainer == null) {
            topBarContainer = ConstraintLayout(context)
            topBarContainer?.id = R.id.liveshow_top_bar
            // The container is created once with a fixed id. That id is what layoutTopBarContainer
            // constrains.
            addView(topBarContainer!!)
        } else {
            // Emptying the container on a rebuild means the clone below starts from no children.
            // The inflate calls then add each component back.
            topBarContainer?.removeAllViews()
        }

        layoutTopBarContainer(constraintSet)
        applyConstraintSet(constraintSet)
        // The clone is taken only after the container is attached and positioned. All child
        // constraints below are written into this set and take effect only at the applyTo call at
        // the end.
        var localSet = ConstraintSet()
        (localSet).clone(topBarContainer)
        topBarContainerSet = localSet

        inflateView("consult_top_bar_titleback_component", R.id.liveshow_top_bar_live_title_horizontal_consult, topBarContainer!!)
        layoutTitleBackHorizontalComponent(localSet)

        // The same isNewAuthorViewCard test is used in every layout helper. That keeps the
        // inflated author view and the id being constrained in step, as long as state gives the
        // same answer.
        if (isNewAuthorViewCard(state)) {
            inflateView("top_bar_consult_authorview_component_new", R.id.liveshow_top_bar_consult_authorview_new, topBarContainer!!)
            layoutAuthorViewComponent(state, localSet)
        } else {
            inflateView("top_bar_consult_authorview_component", R.id.liveshow_top_bar_consult_authorview, topBarContainer!!)
            layoutAuthorViewComponent(state, localSet)
            // The ranking-entrance action is dispatched only when the older author view layout is
            // used.
            liveManager.store?.dispatch(ConsultAction.TopBarAction.StartShowRankingEntrance)
        }

        inflateView("top_bar_more_livetv_component", R.id.liveshow_top_bar_more_livetv, topBarContainer!!)
        // The more-livetv view is placed below the viewer number, which is inflated later. This
        // works because constraints refer to ids and are applied together at the end.
        layoutMoreLiveTvComponent(localSet)

        inflateView("top_bar_viewers_component", R.id.liveshow_top_bar_viewer_number, topBarContainer!!)
        layoutViewerNumberViewComponent(state, localSet)

        inflateView(
            "top_bar_anchor_rank_entrance_component",
            R.id.liveshow_anchor_ranking_entrance,
            topBarContainer!!
        )
        layoutAnchorRankEntranceComponent(localSet, state)

        inflateView(
            "top_bar_replay_icon_component",
            R.id.liveshow_top_replay_icon,
            topBarContainer!!
        )
        layoutTopReplayIconComponent(localSet, state)

        inflateView(
            "top_bar_online_audience_component",
            R.id.liveshow_top_bar_online_audience_view,
            topBarContainer!!
        )
        layoutOnlineAudienceViewComponent(state, localSet)

        // Every constraint written since the clone is applied here in one pass.
        localSet.applyTo(topBarContainer)

    }

    /**
     * The base inflateView may return null, in which case nothing is added. Removing the view from
     * viewGroup first lets a view that is already a child of viewGroup be added again; calling
     * addView on a view that already has a parent throws.
     */
    private fun inflateView(componentName: String, viewId: Int, viewGroup: ViewGroup) {
        val view = inflateView(componentName, viewId)
        view?.let {
            viewGroup.removeView(view)
            viewGroup.addView(view)
        }
    }

    /**
     * clear drops any earlier constraints on the container id. The container then wraps its
     * content in height and is pinned to the parent's top (no margin), left and right.
     */
    private fun layoutTopBarContainer(set: ConstraintSet) {
        val VIEW_ID = R.id.liveshow_top_bar
        set.clear(VIEW_ID)
        set.constrainHeight(VIEW_ID, ConstraintSet.WRAP_CONTENT)
        set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        set.connect(VIEW_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        set.connect(VIEW_ID, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * Places the title component 10dp from the parent's left and 17dp from its top. Its height
     * comes from the author view height dimension.
     */
    private fun layoutTitleBackHorizontalComponent(set: ConstraintSet) {
        val vMarginTop = LiveUIUtils.dp2px(17f)
        val marginLeft = LiveUIUtils.dp2px(10f)

        val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_live_title_horizontal_consult
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_authorView_height).toInt()
        )
        set.connect(VIEW_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marginLeft)
        set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, vMarginTop)
    }

    /**
     * For HFull screens the author view gets a 10dp top and 43dp left margin. Otherwise both
     * margins come from dimension resources. Only one of the two author view ids is constrained,
     * chosen by isNewAuthorViewCard.
     */
    private fun layoutAuthorViewComponent(state: LiveState, set: ConstraintSet) {
        val vMarginTop: Int
        val hMarginLeft: Int
        if (state.screen == Screen.HFull) {
            vMarginTop = LiveUIUtils.dp2px(10f)
            hMarginLeft = LiveUIUtils.dp2px(43f)
        } else {
            vMarginTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_consult_authorView_margin_top_vertical).toInt()
            hMarginLeft = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        }

        if (isNewAuthorViewCard(state)) {
            val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_consult_authorview_new
            set.clear(VIEW_ID)
            set.constrainHeight(VIEW_ID, ConstraintSet.WRAP_CONTENT)
            set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, vMarginTop)
            set.connect(
                VIEW_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                hMarginLeft
            )
        } else {
            val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_consult_authorview
            set.clear(VIEW_ID)
            set.constrainHeight(VIEW_ID, ConstraintSet.WRAP_CONTENT)
            set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, vMarginTop)
            set.connect(
                VIEW_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                hMarginLeft
            )
        }
    }

    /**
     * Because && binds tighter than ||, the star test is one grouped term next to the beGoodAt and
     * signInfo tests. When starInfo is null, isDisplay != 0 is true, but starRating is then null.
     * TextUtils.isEmpty(null) is true, so the star term is false. For example, with advisoryInfo
     * present, empty beGoodAt and signInfo, and starInfo null, the result is false.
     */
    private fun isNewAuthorViewCard(state: LiveState): Boolean {
        /*
        * 命中新AuthorViewCard Style：
        * state.liveBean.anchorUserInfo.advisoryInfo != null
        * 且
        * beGoodAt / signInfo 任一非空，
        * 或 starInfo?.isDisplay != 0 且 starRating、answerNum 均非空
        * */

            if (state.liveBean?.anchorUserInfo?.advisoryInfo != null &&
                (!TextUtils.isEmpty(state.liveBean?.anchorUserInfo?.advisoryInfo?.beGoodAt)
                    || !TextUtils.isEmpty(state.liveBean?.anchorUserInfo?.advisoryInfo?.signInfo)
                    || state.liveBean?.anchorUserInfo?.advisoryInfo?.starInfo?.isDisplay != 0 &&
                    !TextUtils.isEmpty(state.liveBean?.anchorUserInfo?.advisoryInfo?.starInfo?.starRating) &&
                    !TextUtils.isEmpty(state.liveBean?.anchorUserInfo?.advisoryInfo?.answerNum))
            ) {
                return true
            } else {
                return false
            }
    }

    /**
     * Right-aligned to the parent with no margin, and hung below the viewer number using the
     * live-info top margin.
     */
    private fun layoutMoreLiveTvComponent(set: ConstraintSet) {
        val vMarginTop = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_margin_top).toInt()

        val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_more_livetv
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_liveinfo_height).toInt()
        )
        set.connect(VIEW_ID, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.connect(VIEW_ID, ConstraintSet.TOP, R.id.liveshow_top_bar_viewer_number, ConstraintSet.BOTTOM, vMarginTop)
    }

    private fun layoutTaskSdkRoot(set: ConstraintSet) {
        val hMarginRight = LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_margin_10dp).toInt()
        val vMarginTop = LiveUIUtils.dp2px(8f)

        val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_task_sdk_root_view
        set.setVisibility(VIEW_ID, View.GONE)
        set.connect(VIEW_ID, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, hMarginRight)
        set.connect(VIEW_ID, ConstraintSet.TOP, R.id.liveshow_top_bar_more_livetv, ConstraintSet.BOTTOM, vMarginTop)
        set.constrainHeight(VIEW_ID, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(VIEW_ID, ConstraintSet.WRAP_CONTENT)
    }

    /**
     * Anchored to the parent's top-right corner. Both margins come from horizontal or vertical
     * dimensions, chosen by Screen.HFull.
     */
    private fun layoutViewerNumberViewComponent(state: LiveState, set: ConstraintSet) {
        val vMarginTop: Int
        val hMarginRight: Int
        if (state.screen == Screen.HFull) {
            hMarginRight =
                LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_margin_right_horizontal).toInt()
            vMarginTop =
                LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        } else {
            vMarginTop =
                LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_vertical_top).toInt()
            hMarginRight =
                LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_margin_right_vertical).toInt()
        }

        val VIEW_ID = com.baidu.searchbox.live.sdk.R.id.liveshow_top_bar_viewer_number
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(com.baidu.searchbox.live.sdk.R.dimen.liveshow_topbar_audience_height).toInt()
        )
        set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, vMarginTop)
        set.connect(VIEW_ID, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, hMarginRight)
    }

    /**
     * The top margin follows Screen.HFull, the same as the viewer number's, so the two views share
     * a baseline row. The horizontal anchoring follows isHorizontalScreen instead.
     */
    private fun layoutOnlineAudienceViewComponent(state: LiveState, set: ConstraintSet) {
        val vMarginTop: Int = if (state.screen == Screen.HFull) {
            LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        } else {
            LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_vertical_top).toInt()
        }

        val VIEW_ID = R.id.liveshow_top_bar_online_audience_view
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_height).toInt()
        )
        set.connect(VIEW_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, vMarginTop)

        // In portrait the view sits between the author view (6dp gap on its left) and the viewer
        // number (5dp gap on its right).
        if (!isHorizontalScreen) {
            set.connect(VIEW_ID, ConstraintSet.RIGHT, R.id.liveshow_top_bar_viewer_number, ConstraintSet.LEFT, LiveUIUtils.dp2px(5f))
            if (isNewAuthorViewCard(state)) {
                set.connect(
                    VIEW_ID,
                    ConstraintSet.LEFT,
                    R.id.liveshow_top_bar_consult_authorview_new,
                    ConstraintSet.RIGHT,
                    LiveUIUtils.dp2px(6f)
                )
            } else {
                set.connect(
                    VIEW_ID,
                    ConstraintSet.LEFT,
                    R.id.liveshow_top_bar_consult_authorview,
                    ConstraintSet.RIGHT,
                    LiveUIUtils.dp2px(6f)
                )
            }
        } else {
            // In landscape the gaps are 8dp to the viewer number and 60dp on the left. If liveBean
            // is null, only the right edge is connected.
            set.connect(VIEW_ID, ConstraintSet.RIGHT, R.id.liveshow_top_bar_viewer_number, ConstraintSet.LEFT, LiveUIUtils.dp2px(8f))
            state.liveBean?.let { liveBean ->
                if (liveBean.isAnchorRankServiceOpen() && liveBean.anchorRankInfo != null) {
                    set.connect(
                        VIEW_ID,
                        ConstraintSet.LEFT,
                        R.id.liveshow_anchor_ranking_entrance,
                        ConstraintSet.RIGHT,
                        LiveUIUtils.dp2px(60f)
                    )
                } else if (isNewAuthorViewCard(state)) {
                    set.connect(
                        VIEW_ID,
                        ConstraintSet.LEFT,
                        R.id.liveshow_top_bar_consult_authorview_new,
                        ConstraintSet.RIGHT,
                        LiveUIUtils.dp2px(60f)
                    )
                } else {
                    set.connect(
                        VIEW_ID,
                        ConstraintSet.LEFT,
                        R.id.liveshow_top_bar_consult_authorview,
                        ConstraintSet.RIGHT,
                        LiveUIUtils.dp2px(60f)
                    )
                }
            }

        }
    }

    /**
     * The entrance starts GONE each time and becomes VISIBLE only when the rank service is open
     * and anchorRankInfo is non-null. A null liveBean leaves it GONE with only its height set. Its
     * height dimension is shared with the replay icon.
     */
    private fun layoutAnchorRankEntranceComponent(set: ConstraintSet, state: LiveState) {
        val VIEW_ID = R.id.liveshow_anchor_ranking_entrance
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(R.dimen.liveshow_anchor_rank_entrance_height).toInt()
        )
        set.setVisibility(VIEW_ID, View.GONE)
        state.liveBean?.let { liveBean ->
            if (liveBean.isAnchorRankServiceOpen() && liveBean.anchorRankInfo != null) {
                set.setVisibility(VIEW_ID, View.VISIBLE)

                // In landscape the entrance sits on the author view's row, 18.7dp from the top and
                // 8dp to its right (or to the replay icon's right in playback), instead of below it.
                if (isHorizontalScreen) {
                    set.connect(
                        VIEW_ID,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        LiveUIUtils.dp2px(18.7f)
                    )

                    // In playback the replay icon already sits 8dp right of the author view. A
                    // landscape playback row therefore reads: author view, 8dp, replay icon, 8dp,
                    // entrance, 60dp, online audience, 8dp, viewer number.
                    if (liveBean.isPlaybackStatus()) {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_replay_icon,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )
                    } else if (isNewAuthorViewCard(state)) {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_bar_consult_authorview_new,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )
                    } else {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_bar_consult_authorview,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )
                    }
                } else {
                    // In portrait playback the replay icon takes the 10dp-from-left slot below the
                    // author view. The entrance shares that row 8dp to the icon's right, with its
                    // top 8dp below the author view.
                    if (liveBean.isPlaybackStatus()) {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_replay_icon,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )
                        if (isNewAuthorViewCard(state)) {
                            set.connect(
                                VIEW_ID,
                                ConstraintSet.TOP,
                                R.id.liveshow_top_bar_consult_authorview_new,
                                ConstraintSet.BOTTOM,
                                LiveUIUtils.dp2px(8f)
                            )
                        } else {
                            set.connect(
                                VIEW_ID,
                                ConstraintSet.TOP,
                                R.id.liveshow_top_bar_consult_authorview,
                                ConstraintSet.BOTTOM,
                                LiveUIUtils.dp2px(8f)
                            )
                        }
                    } else {
                        // In portrait without playback, the entrance itself takes the slot 8dp
                        // below the author view and 10dp from the parent's left.
                        if (isNewAuthorViewCard(state)) {
                            set.connect(
                                VIEW_ID,
                                ConstraintSet.TOP,
                                R.id.liveshow_top_bar_consult_authorview_new,
                                ConstraintSet.BOTTOM,
                                LiveUIUtils.dp2px(8f)
                            )
                        } else {
                            set.connect(
                                VIEW_ID,
                                ConstraintSet.TOP,
                                R.id.liveshow_top_bar_consult_authorview,
                                ConstraintSet.BOTTOM,
                                LiveUIUtils.dp2px(8f)
                            )
                        }

                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.LEFT,
                            LiveUIUtils.dp2px(10f)
                        )
                    }
                }
            }
        }
    }

    /**
     * The icon starts GONE each time and is shown only in playback, so a null liveBean keeps it
     * hidden. It is re-run on every orientation change so that it moves between the author view's
     * row and the row below it.
     */
    private fun layoutTopReplayIconComponent(set: ConstraintSet, state: LiveState) {
        val VIEW_ID = R.id.liveshow_top_replay_icon
        set.clear(VIEW_ID)
        set.constrainHeight(
            VIEW_ID,
            LiveUIUtils.getDimens(R.dimen.liveshow_anchor_rank_entrance_height).toInt()
        )
        set.setVisibility(VIEW_ID, View.GONE)
        state.liveBean?.let { liveBean ->
            if (liveBean.isPlaybackStatus()) {//回放
                set.setVisibility(VIEW_ID, View.VISIBLE)

                // In landscape the icon is 18.7dp from the top and 8dp right of whichever author
                // view is in use. This matches the entrance's landscape top margin, so both sit on
                // one row.
                if (isHorizontalScreen) {
                    set.connect(
                        VIEW_ID,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        LiveUIUtils.dp2px(18.7f)
                    )
                    if (isNewAuthorViewCard(state)) {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_bar_consult_authorview_new,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )
                    } else {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.LEFT,
                            R.id.liveshow_top_bar_consult_authorview,
                            ConstraintSet.RIGHT,
                            LiveUIUtils.dp2px(8f)
                        )

                    }
                } else {
                    // In portrait the icon sits 8dp below the author view and 10dp from the left.
                    // This is the same slot the rank entrance uses outside playback, which is why
                    // the entrance moves right of the icon in playback.
                    if (isNewAuthorViewCard(state)) {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.TOP,
                            R.id.liveshow_top_bar_consult_authorview_new,
                            ConstraintSet.BOTTOM,
                            LiveUIUtils.dp2px(8f)
                        )
                    } else {
                        set.connect(
                            VIEW_ID,
                            ConstraintSet.TOP,
                            R.id.liveshow_top_bar_consult_authorview,
                            ConstraintSet.BOTTOM,
                            LiveUIUtils.dp2px(8f)
                        )
                    }

                    set.connect(
                        VIEW_ID,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        LiveUIUtils.dp2px(10f)
                    )
                }
            }
        }
    }
}
