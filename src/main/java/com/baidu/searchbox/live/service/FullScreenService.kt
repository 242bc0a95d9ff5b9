/*
 * Lets callers add views to a full-screen area and adjust their constraints through a
 * ConstraintSet receiver lambda.
 */
package com.baidu.searchbox.live.service

import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.live.arch.api.IService

interface FullScreenService : IService {

    fun layoutView(layout: ConstraintSet.() -> Unit)

    fun addView(view: View)
}
