/*
 * Lays out the task entry component according to screen type. The entry method obtains the
 * constraint set, inflates the component, and anchors it only for VFull or Half screens. On
 * orientation changes, landscape always uses the VFull helper, while portrait picks a helper by
 * the isLandscapeLive flag. Both helpers write identical constraints: wrapped size, 7 dp above the
 * bottom bar and 9 dp from the parent's right.
 */
package com.baidu.searchbox.live.show

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUIUtils

class TaskEntryLayoutManager(
    swipeLayout: ConstraintLayout,
    componentManager: ComponentArchManager,
    liveShowLayoutManager: LiveShowLayoutManager
) : AbstractLayoutManager(
    swipeLayout,
    componentManager,
    liveShowLayoutManager
) {
    /**
     * This helper writes the same values as layoutVFull, so a different Half placement needs edits
     * here alone.
     */
    private fun layoutHalf(cs: ConstraintSet) {
        val id = R.id.liveshow_cmp_task_entry
        cs.constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
        cs.constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)
        cs.connect(
            id,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            LiveUIUtils.dp2px(7f)
        )
        cs.connect(
            id,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            LiveUIUtils.dp2px(9f)
        )
    }

    private fun layoutTaskEntry(cs: ConstraintSet, state: LiveState) {
        // Any other screen type, such as HFull, gets no constraints from this method, and nothing
        // here clears earlier ones.
        if (state.screen is Screen.VFull) {
            layoutVFull(cs)
        } else if (state.screen is Screen.Half) {
            layoutHalf(cs)
        }
    }

    private fun layoutVFull(cs: ConstraintSet) {
        val id = R.id.liveshow_cmp_task_entry
        cs.constrainWidth(id, ViewGroup.LayoutParams.WRAP_CONTENT)
        cs.constrainHeight(id, ViewGroup.LayoutParams.WRAP_CONTENT)
        cs.connect(
            id,
            ConstraintSet.BOTTOM,
            R.id.liveshow_bottom_bar,
            ConstraintSet.TOP,
            LiveUIUtils.dp2px(7f)
        )
        cs.connect(
            id,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            LiveUIUtils.dp2px(9f)
        )
    }

    fun layoutTaskEntryComponent(state: LiveState) {
        val cs = constraintSet
        // The set is read before inflation. The inflate result is not used, so the id alone ties
        // the view to these constraints.
        inflate("task_entry_component", R.id.liveshow_cmp_task_entry)
        layoutTaskEntry(cs, state)
        applyConstraintSet(cs)
    }

    override fun reverseToLandscape(state: LiveState) {
        super.reverseToLandscape(state)
        val cs = constraintSet
        layoutVFull(cs)
        applyConstraintSet(cs)
    }

    override fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {
        super.reverseToPortrait(state, isLandscapeLive)
        val cs = constraintSet

        // A landscape video in portrait gets the Half helper, and a portrait video gets the VFull
        // one.
        if (isLandscapeLive) {
            layoutHalf(cs)
        } else {
            layoutVFull(cs)
        }
        applyConstraintSet(cs)
    }
}
