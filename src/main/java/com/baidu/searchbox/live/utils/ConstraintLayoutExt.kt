/*
 * Copies the constraints of an inflated template layout onto this layout. It can first add missing
 * guidelines, so constraints that reference them have a view to attach to.
 */
package com.baidu.searchbox.live.utils

import android.annotation.TargetApi
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

/**
 * 注意：涉及到ConstrainSet，API支持最低 21
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal fun ConstraintLayout.applyConstraints(@LayoutRes template: Int, createGuideline: Boolean = false) {
    // Inflated without a parent only to read its constraints; if the root is not a
    // ConstraintLayout, nothing happens.
    val templateLayout = LayoutInflater.from(context).inflate(template, null) as? ConstraintLayout
    templateLayout?.let { templateLayout ->
        if (createGuideline) {
            val childCount = templateLayout.childCount
            for (i in 0 until childCount) {
                val child = templateLayout.getChildAt(i)
                if (child is Guideline) {
                    val guideline = child
                    // Guidelines whose id already exists here are skipped, so repeated calls do
                    // not add them twice.
                    if (findViewById<View?>(guideline.id) == null) {
                        val newGuideline = Guideline(context)
                        newGuideline.id = guideline.id
                        addView(newGuideline)
                    }
                }
            }
        }

        val constraintSet = ConstraintSet()
        // Captures the template's constraints by view id, then applies them to the children of
        // this layout that have matching ids.
        constraintSet.clone(templateLayout)
        constraintSet.applyTo(this)
    }
}
