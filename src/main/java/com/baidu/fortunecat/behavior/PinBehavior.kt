/*
 * Moves a view inside the app bar opposite to the scrolling child as the child follows an
 * AppBarLayout. On each dependency change it combines the app bar's bottom, the child's top and
 * three values read by reflection from the material behavior classes. It then shifts the view with
 * id pin_behavior_pin_view by the negative of that amount before the base behavior repositions the
 * child. The helpers rely on the exact private member names and class depth of the library.
 */
package com.baidu.fortunecat.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.baidu.fortunecat.utils.R
import com.google.android.material.appbar.AppBarLayout

class PinBehavior : AppBarLayout.ScrollingViewBehavior {

    /**
     * CoordinatorLayout uses this constructor when the behavior is declared in layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor() : super()

    // Reads the private offset delta of AppBarLayout.Behavior via reflection
    private fun findOffsetDelta(behavior: AppBarLayout.Behavior): Int {
        val offsetDeltaField = behavior.javaClass.getDeclaredField("mOffsetDelta")
        offsetDeltaField.isAccessible = true
        return offsetDeltaField.getInt(behavior)
    }

    // Calls the non-public getOverlapPixelsForOffset of the header scrolling base class
    private fun findOverlapPixelsForOffset(header: View): Int {
        // Two levels up is the parent of ScrollingViewBehavior; getDeclaredMethod finds only
        // members declared on that exact class, so this depth has to match the library's
        // hierarchy.
        val baseBehaviorClass = PinBehavior::class.java.superclass
            ?.superclass

        val getOverlapPixelsForOffsetMethod = baseBehaviorClass
            ?.getDeclaredMethod("getOverlapPixelsForOffset", View::class.java)
        getOverlapPixelsForOffsetMethod?.isAccessible = true
        val overlapPixelsForOffset = getOverlapPixelsForOffsetMethod?.invoke(this, header)
        return if (overlapPixelsForOffset is Int) {
            overlapPixelsForOffset
        } else {
            0
        }
    }

    // Reads the private vertical layout gap of the header scrolling base class
    private fun findVerticalLayoutGap(): Int {
        var gap = 0

        val baseBehaviorClass = PinBehavior::class.java.superclass
            ?.superclass
        val verticalLayoutGapField = baseBehaviorClass
            ?.getDeclaredField("mVerticalLayoutGap")
        verticalLayoutGapField?.isAccessible = true
        val verticalLayoutGap = verticalLayoutGapField?.get(this)
        gap = if (verticalLayoutGap is Int) {
            verticalLayoutGap
        } else {
            0
        }

        return gap
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val pinAfCommonLineView = dependency.findViewById<View>(R.id.pin_behavior_pin_view)
        val lp = dependency.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior
        if (behavior is AppBarLayout.Behavior) {
            // Example: app bar bottom 300, child top 250, offset delta 10, gap 0 and overlap 0
            // give 60, so the pin view moves up 60 pixels from its current position.
            val headerOffset = dependency.bottom - child.top + findOffsetDelta(behavior) + findVerticalLayoutGap() - findOverlapPixelsForOffset(dependency)
            if (pinAfCommonLineView != null) {
                pinAfCommonLineView.offsetTopAndBottom(-headerOffset)
            }
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

}
