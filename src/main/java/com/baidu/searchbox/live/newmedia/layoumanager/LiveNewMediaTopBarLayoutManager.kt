/*
 * Builds the live room's top bar and re-lays it on rotation. It creates a child ConstraintLayout
 * pinned to the top of the swipe layout and inflates six components into it. layoutTopBarComponent
 * positions the container with the inherited constraint set, then clones the container into
 * topBarContainerSet and runs a per-component layout method on that set before applying it once.
 * The rotation callbacks flip isHorizontalScreen and replay the same methods on the stored set, so
 * they change nothing until layoutTopBarComponent has run at least once. The soft-input callbacks
 * hide or show the whole container.
 */
package com.baidu.searchbox.live.newmedia.layoumanager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.show.AbstractLayoutManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LiveContainer

class LiveNewMediaTopBarLayoutManager(swipeLayout: ConstraintLayout, componentManager: ComponentArchManager, liveShowLayoutManager: AbsLayoutManager<LiveContainer>) : AbstractLayoutManager(swipeLayout,componentManager,liveShowLayoutManager) {
    /**
     * Orientation flag read by the title, new-media title and live-status layouts. Only the
     * rotation callbacks set it, so it stays false and the first layout is portrait until
     * reverseToLandscape runs.
     */
    private var isHorizontalScreen: Boolean = false
    /**
     * Created on the first layoutTopBarComponent call with id liveshow_top_bar and reused
     * afterwards. Its children are cleared and re-inflated on each layout.
     */
    var topBarContainer: ConstraintLayout? = null
    /**
     * Stays null until layoutTopBarComponent has run. While it is null the rotation callbacks skip
     * the re-layout entirely.
     */
    private var topBarContainerSet: ConstraintSet? = null
    /**
     * Inflates through the inherited inflateView(name, id) and adds the result to parent. Nothing
     * is added when that call returns null, so the component's later constraints match no child.
     */
    private fun inflateView(name:String,id:Int,parent:ViewGroup){
        inflateView(name, id)?.apply {
            (parent as? ViewGroup)?.removeView(this)
            parent.addView(this)
        }
    }

    /**
     * Horizontal title is visible only in landscape. The clear runs first so margins and anchors
     * from the previous orientation do not survive in the reused set.
     */
    private fun layoutTitleBackHorizontalComponent(constraintSet: ConstraintSet){
        val marginLeft = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        constraintSet.apply {
            clear(R.id.liveshow_top_bar_live_title_horizontal)
            if (isHorizontalScreen) {
                constrainHeight(
                    R.id.liveshow_top_bar_live_title_horizontal,
                    LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_height).toInt()
                )
                // Caps the width so the title leaves 150dp free. For example, a 1080px-wide screen
                // at density 3 gives 1080 - 450 = 630px.
                constrainMaxWidth(R.id.liveshow_top_bar_live_title_horizontal, LiveUIUtils.getScreenWidth() - LiveUIUtils.dp2px(150f))
                setVisibility(R.id.liveshow_top_bar_live_title_horizontal, View.VISIBLE)
                connect(
                    R.id.liveshow_top_bar_live_title_horizontal,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    marginLeft
                )
                // The top margin reuses the same 10dp start margin, so the title sits equally
                // inset from both edges of the corner.
                connect(
                    R.id.liveshow_top_bar_live_title_horizontal,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    marginLeft
                )
            } else {
                // Portrait only marks the view GONE, because after the clear it has no anchors
                // left to lay out.
                setVisibility(R.id.liveshow_top_bar_live_title_horizontal, View.GONE)
            }
        }

    }

    /**
     * The new-media title is portrait-only, the mirror of the horizontal title above. Only one of
     * the two is visible for a given value of isHorizontalScreen.
     */
    private fun layoutNoHorizontalTitle(constraintSet: ConstraintSet){
        val marginLeft = LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_title_margin).toInt()
        val marginTop = LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_title_top_margin).toInt()
        constraintSet.apply {
            clear(R.id.liveshow_top_bar_live_title_new_media)
            if (isHorizontalScreen){
                setVisibility(R.id.liveshow_top_bar_live_title_new_media, View.GONE)
            }else{
                setVisibility(R.id.liveshow_top_bar_live_title_new_media, View.VISIBLE)
                constrainHeight(R.id.liveshow_top_bar_live_title_new_media,LiveNewMediaHeightParams.newMediaTitleHeight)
                // Start and end use the same margin, so the title spans the container width minus
                // that margin on each side.
                connect(
                    R.id.liveshow_top_bar_live_title_new_media,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    marginLeft
                )
                connect(
                    R.id.liveshow_top_bar_live_title_new_media,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    marginLeft
                )
                // Hangs below more_livetv, which itself hangs below the viewer number. This chain
                // sets the vertical order: viewer number, then more_livetv, then this title.
                connect(
                    R.id.liveshow_top_bar_live_title_new_media,
                    ConstraintSet.TOP,
                    R.id.liveshow_top_bar_more_livetv,
                    ConstraintSet.BOTTOM,
                    marginTop
                )
            }
        }
    }

    /**
     * Margins are chosen from state.screen == HFull rather than isHorizontalScreen. The result
     * therefore depends on the state passed in, even when the flag says otherwise.
     */
    private fun layoutViewerNumberViewComponent(state: LiveState, constraintSet: ConstraintSet){
        val marginTop: Int
        val marginRight: Int
        if(state.screen == Screen.HFull){
            marginRight = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_margin_right_horizontal).toInt()
            marginTop = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_horizontal_top).toInt()
        }else{
            marginTop = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_vertical_top).toInt()
            marginRight = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_audience_margin_right_vertical).toInt()
        }

        constraintSet.apply {
            clear(R.id.liveshow_new_media_top_bar_viewer_number)
            constrainHeight(
                R.id.liveshow_new_media_top_bar_viewer_number,
                LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_audience_height).toInt()
            )
            // Top and end pins to the parent put the viewer count in the top-right corner.
            // more_livetv and the live status both anchor below it.
            connect(
                R.id.liveshow_new_media_top_bar_viewer_number,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                marginTop
            )
            connect(
                R.id.liveshow_new_media_top_bar_viewer_number,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                marginRight
            )
        }
    }

    /**
     * Right-aligned flush with the parent (no end margin), placed under the viewer number. The
     * new-media title uses this view as its top anchor.
     */
    private fun layoutMoreLiveTvComponent(constraintSet: ConstraintSet){
        val marginTop =
            LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_liveinfo_margin_top).toInt()

        constraintSet.apply {
            clear(R.id.liveshow_top_bar_more_livetv)
            constrainHeight(
                R.id.liveshow_top_bar_more_livetv,
                LiveUIUtils.getDimens(R.dimen.liveshow_topbar_liveinfo_height).toInt()
            )
            connect(
                R.id.liveshow_top_bar_more_livetv,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            connect(
                R.id.liveshow_top_bar_more_livetv,
                ConstraintSet.TOP,
                R.id.liveshow_new_media_top_bar_viewer_number,
                ConstraintSet.BOTTOM,
                marginTop
            )
        }
    }

    /**
     * Live status is portrait-only. It uses the same top margin and anchor as more_livetv, so the
     * two share a row at opposite edges below the viewer count.
     */
    private fun layoutLiveStatusComponent(constraintSet: ConstraintSet){
        val marginTop =
            LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_liveinfo_margin_top).toInt()
        val marginLeft = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        constraintSet.apply {
            clear(R.id.liveshow_new_media_top_bar_live_status)
            if(isHorizontalScreen){
                setVisibility(R.id.liveshow_new_media_top_bar_live_status,View.GONE)
            }else{
                setVisibility(R.id.liveshow_new_media_top_bar_live_status, View.VISIBLE)
                constrainHeight(
                    R.id.liveshow_new_media_top_bar_live_status,
                    LiveUIUtils.getDimens(R.dimen.liveshow_topbar_liveinfo_height).toInt()
                )
                connect(
                    R.id.liveshow_new_media_top_bar_live_status,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    marginLeft
                )
                connect(
                    R.id.liveshow_new_media_top_bar_live_status,
                    ConstraintSet.TOP,
                    R.id.liveshow_new_media_top_bar_viewer_number,
                    ConstraintSet.BOTTOM,
                    marginTop
                )
            }
        }
    }

    /**
     * Top-left author view. It is visible in both orientations, but its top margin switches on
     * HFull; portrait reuses the new-media title's top-margin dimension.
     */
    private fun layoutAuthorViewComponent(state: LiveState, constraintSet: ConstraintSet){
        val marginTop =if(state.screen == Screen.HFull){
            LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_margin_top_horizontal).toInt()
        }else{
            LiveUIUtils.getDimens(R.dimen.liveshow_new_media_topbar_title_top_margin).toInt()
        }
        val marginLeft = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        constraintSet.apply {
            clear(R.id.liveshow_new_media_top_bar_authorview)
            constrainHeight(
                R.id.liveshow_new_media_top_bar_authorview,
                LiveUIUtils.getDimens(R.dimen.liveshow_topbar_authorView_height).toInt()
            )
            connect(
                R.id.liveshow_new_media_top_bar_authorview,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                marginTop
            )
            connect(
                R.id.liveshow_new_media_top_bar_authorview,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                marginLeft
            )
        }
    }

    /**
     * Positions the container itself inside the swipe layout. It is pinned to the parent's top,
     * start and end with zero margin, and its height wraps its children.
     */
    private fun layoutTopBarContainer(constraintSet: ConstraintSet){
        constraintSet.apply {
            clear(R.id.liveshow_top_bar)
            constrainHeight(R.id.liveshow_top_bar, ViewGroup.LayoutParams.WRAP_CONTENT)
            connect(R.id.liveshow_top_bar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(R.id.liveshow_top_bar, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(R.id.liveshow_top_bar, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }
    }

    private fun layoutTaskSdkRoot(constraintSet: ConstraintSet){
        val moreLivetvRight = LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt()
        val marginTop = LiveUIUtils.dp2px(8f)
        constraintSet.apply {
            setVisibility(R.id.liveshow_top_bar_task_sdk_root_view,View.GONE)
            connect(R.id.liveshow_top_bar_task_sdk_root_view,ConstraintSet.END,
                ConstraintSet.PARENT_ID,ConstraintSet.END,moreLivetvRight)
            connect(
                R.id.liveshow_top_bar_task_sdk_root_view,
                ConstraintSet.TOP,
                R.id.liveshow_top_bar_more_livetv,
                ConstraintSet.BOTTOM,
                marginTop
            )
            constrainHeight(R.id.liveshow_top_bar_task_sdk_root_view, ViewGroup.LayoutParams.WRAP_CONTENT)
            constrainWidth(R.id.liveshow_top_bar_task_sdk_root_view, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
    /**
     * Must run before the rotation callbacks can do anything, since it creates the container and
     * stores the constraint set they reuse.
     */
    fun layoutTopBarComponent(state: LiveState) {
        // Uses the inherited set for the swipe layout, which places the container; the container's
        // children get a separate set below.
        val constraintSet = constraintSet
        if(topBarContainer == null){
            topBarContainer = ConstraintLayout(context)
            topBarContainer?.id = R.id.liveshow_top_bar
            addView(topBarContainer!!)
        }else{
            // On repeat calls the old children are removed, so the inflations below add fresh
            // components instead of stacking duplicates.
            topBarContainer?.removeAllViews()
        }
        layoutTopBarContainer(constraintSet)
        // The container's own position is applied before the child set is built, so the child set
        // only describes layout inside the container.
        applyConstraintSet(constraintSet)

        val barContainerConstraintSet = ConstraintSet()
        // The clone is taken while the container is empty. The set therefore holds only the
        // constraints the layout methods below add.
        barContainerConstraintSet.clone(topBarContainer)
        // Kept so the rotation callbacks can edit the same set later without rebuilding the views.
        topBarContainerSet = barContainerConstraintSet
        // Each inflation is followed by its layout method. The constraints only take effect at the
        // single applyTo at the end, once all six children are present.
        inflateView("top_bar_titleback_component",R.id.liveshow_top_bar_live_title_horizontal,topBarContainer!!)
        layoutTitleBackHorizontalComponent(barContainerConstraintSet)

        inflateView("top_bar_authorview_new_media_component",R.id.liveshow_new_media_top_bar_authorview,topBarContainer!!)
        layoutAuthorViewComponent(state,barContainerConstraintSet)

        inflateView("top_bar_more_livetv_component",R.id.liveshow_top_bar_more_livetv,topBarContainer!!)
        layoutMoreLiveTvComponent(barContainerConstraintSet)

        inflateView("top_bar_new_media_title_component",R.id.liveshow_top_bar_live_title_new_media,topBarContainer!!)
        layoutNoHorizontalTitle(barContainerConstraintSet)

        inflateView("new_media_top_bar_viewers_component",R.id.liveshow_new_media_top_bar_viewer_number,topBarContainer!!)
        layoutViewerNumberViewComponent(state,barContainerConstraintSet)

        inflateView("top_bar_new_media_live_status_component",R.id.liveshow_new_media_top_bar_live_status,topBarContainer!!)
        layoutLiveStatusComponent(barContainerConstraintSet)

        // Applying once after every child exists lets cross-references such as more_livetv's
        // anchor on the viewer number resolve to attached siblings.
        barContainerConstraintSet.applyTo(topBarContainer)
    }

    /**
     * Runs super first, then sets the flag before the replay. Three of the layout methods read the
     * flag, so setting it afterwards would lay out the previous orientation.
     */
    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        isHorizontalScreen =true
        topBarContainerSet?.let { barContainerConstraintSet ->
            layoutViewerNumberViewComponent(state,barContainerConstraintSet)
            layoutAuthorViewComponent(state,barContainerConstraintSet)
            layoutTitleBackHorizontalComponent(barContainerConstraintSet)
            layoutMoreLiveTvComponent(barContainerConstraintSet)
            layoutNoHorizontalTitle(barContainerConstraintSet)
            layoutLiveStatusComponent(barContainerConstraintSet)
            // Changes to the shared set are only visible after this applyTo.
            barContainerConstraintSet.applyTo(topBarContainer)
        }
    }

    /**
     * isLandscapeLive is only forwarded to super. The re-layout here depends on the flag reset
     * below and on state.screen.
     */
    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state,isLandscapeLive)
        isHorizontalScreen =false
        topBarContainerSet?.let { barContainerConstraintSet ->
            layoutViewerNumberViewComponent(state,barContainerConstraintSet)
            layoutAuthorViewComponent(state,barContainerConstraintSet)
            layoutTitleBackHorizontalComponent(barContainerConstraintSet)
            layoutMoreLiveTvComponent(barContainerConstraintSet)
            layoutNoHorizontalTitle(barContainerConstraintSet)
            layoutLiveStatusComponent(barContainerConstraintSet)
            barContainerConstraintSet.applyTo(topBarContainer)
        }
    }

    /**
     * Restores the whole top bar when the soft keyboard hides.
     */
    override fun softInputHide(state: LiveState) {
        super.softInputHide(state)
        topBarContainer?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the container's measured space, so the swipe layout does
     * not reflow while the keyboard is up.
     */
    override fun softInputShow(state: LiveState) {
        super.softInputShow(state)
        topBarContainer?.visibility = View.INVISIBLE
    }
}
