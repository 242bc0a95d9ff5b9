/*
 * Inflates a fixed skeleton placeholder layout into this LinearLayout on either construction path.
 * It holds no state and offers no methods beyond the constructors.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.baidu.fortunecat.utils.R

class SkeletonScreenLoadingView : LinearLayout {

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.skeleton_screen_loading_view_layout, this)
    }

}
