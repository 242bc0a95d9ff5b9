/*
 * Base class for layout managers that place live-room component views inside one ConstraintLayout.
 * Subclasses build components by name and id through the inflate methods. Each id's component is
 * registered once with the ComponentArchManager, and its view is cached in the show layout
 * manager's map, so later calls return that cached view. Views are attached with addView and moved
 * by taking a ConstraintSet copy, editing it and applying it back. The soft-input and orientation
 * hooks do nothing here, and the companion object holds pixel measurements shared by all
 * instances.
 */
package com.baidu.searchbox.live.show

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.api.AbsLayoutManager
import com.baidu.live.arch.api.ComponentFactory
import com.baidu.searchbox.live.consult.LiveConsultComponentFactory
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.newmedia.LiveNewMediaComponentFactory
import com.baidu.searchbox.live.shopping.LiveShoppingComponentFactory
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * rootContainer stays private, so subclasses reach it only through addView, applyConstraintSet and
 * getConstraintSet.
 */
abstract class AbstractLayoutManager(private val rootContainer: ConstraintLayout,
                                     liveManager: ComponentArchManager,
                                     liveShowLayoutManager: AbsLayoutManager<LiveContainer>) {

    /**
     * Whether an id counts as registered is decided by this manager, so replacing it changes which
     * inflate calls create new components.
     */
    var liveManager = liveManager

    var context: Context = rootContainer.context

    // 存储外部已有的视图(直播间业务组件)
    var showLayoutManager = liveShowLayoutManager

    companion object {
        /**
         * The companion values are computed once, when the companion is first loaded, and are
         * shared by every instance; because they are vars, a change made by any caller is seen
         * everywhere.
         */
        var playerStubTopMargin = LiveUIUtils.dp2px(102f)

        /**
         * The status bar height is added only when immersion can be used; otherwise this equals
         * playerStubTopMargin.
         */
        var playerStubTopMarginWithStatusBarHeight = playerStubTopMargin + if (ImmersionUtils.canUseImmersion()) ImmersionUtils.getStatusBarHeight() else 0

        /**
         * If the values are Int, a display width of 1080 gives 1080 * 9 / 16 = 607 after integer
         * division, and playerStubTopMargin is then added; the width is read only once, at load
         * time.
         */
        var playerStubBottomTopScreenTop = LiveUtils.getDisplayWidth() * 9 / 16 + playerStubTopMargin

        var payPreviewTipHeight = LiveUIUtils.dp2px(24f)

        var shoppingTipHeight = LiveUIUtils.dp2px(28f)

        var imTopMarginWithSoftInputShow = LiveUIUtils.dp2px(86f)
    }

    /**
     * This hook and the four that follow have empty bodies, so an override loses nothing by
     * skipping super.
     */
    open fun softInputShow(state: LiveState) {

    }

    open fun softInputHide(state: LiveState) {

    }

    open fun softInputHeightChanged(state: LiveState) {

    }

    open fun reverseToLandscape(state: LiveState) {

    }

    open fun reverseToPortrait(state: LiveState, isLandscapeLive: Boolean) {

    }

    fun addView(view: View) {
        // A View can have only one parent, and adding one that still has a parent throws.
        // Detaching it first also means a view already in rootContainer is moved to the end of the
        // child list.
        if (view.parent != null && view.parent is ViewGroup) {
            (view.parent as ViewGroup).removeView(view)
        }
        // Children added later are drawn above earlier ones.
        rootContainer.addView(view)
    }

    fun applyConstraintSet(set: ConstraintSet) {
        set.applyTo(rootContainer)
    }

    /**
     * Returns a copy of the current constraints, which can be edited without affecting the layout;
     * the edits take effect only after the copy is passed to applyConstraintSet.
     */
    fun getConstraintSet(): ConstraintSet {
        val set = ConstraintSet()
        set.clone(rootContainer)
        return set
    }

    /** A fresh copy on each read, as getConstraintSet() gives. */
    @get:JvmName("constraintSetValue")
    val constraintSet: ConstraintSet
        get() = getConstraintSet()

    /**
     * If inflateView returns null, nothing is added.
     */
    fun inflate(componentName: String, viewId: Int) {
        val view = inflateView(componentName, viewId)
        if (view != null) {
            addView(view)
        }
    }

    /**
     * Keyed by viewId alone, so a second call with the same id returns the cached view even if
     * componentName differs. Returns null when the factory knows no such name or the map has no
     * entry for a registered id.
     */
    fun inflateView(componentName: String, viewId: Int): View? {
        val view: View?
        if (!liveManager.isRegisterComponent(viewId)) {
            val component = ComponentFactory.create(componentName)
            if (component != null) {
                liveManager.registerLazyComponent(viewId, component)
                view = component.createView()
                // Setting the id lets constraint sets refer to the view and keeps the map key
                // equal to the view's id.
                view.id = viewId
                showLayoutManager.map[viewId] = view
            } else {
                view = null
            }
        } else {
            view = showLayoutManager.map[viewId]
        }
        return view
    }

    /**
     * Same flow as inflateView, but the component comes from the consult factory.
     */
    fun inflateViewConsult(componentName: String, viewId: Int): View? {
        val view: View?
        if (!liveManager.isRegisterComponent(viewId)) {
            val component = LiveConsultComponentFactory.create(componentName)
            if (component != null) {
                liveManager.registerLazyComponent(viewId, component)
                view = component.createView()
                view.id = viewId
                showLayoutManager.map[viewId] = view
            } else {
                view = null
            }
        } else {
            view = showLayoutManager.map[viewId]
        }
        return view
    }

    /**
     * Same flow as inflateView, using the new-media factory.
     */
    fun inflateViewNewMedia(componentName: String, viewId: Int): View? {
        val view: View?
        if (!liveManager.isRegisterComponent(viewId)) {
            val component = LiveNewMediaComponentFactory.create(componentName)
            if (component != null) {
                liveManager.registerLazyComponent(viewId, component)
                view = component.createView()
                view.id = viewId
                showLayoutManager.map[viewId] = view
            } else {
                view = null
            }
        } else {
            view = showLayoutManager.map[viewId]
        }
        return view
    }

    /**
     * Same flow as inflateView, using the shopping factory.
     */
    fun inflateViewShopping(componentName: String, viewId: Int): View? {
        val view: View?
        if (!liveManager.isRegisterComponent(viewId)) {
            val component = LiveShoppingComponentFactory.create(componentName)
            if (component != null) {
                liveManager.registerLazyComponent(viewId, component)
                view = component.createView()
                view.id = viewId
                showLayoutManager.map[viewId] = view
            } else {
                view = null
            }
        } else {
            view = showLayoutManager.map[viewId]
        }
        return view
    }
}
