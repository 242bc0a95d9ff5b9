/*
 * Root bottom bar view that inflates its layout into itself when it is built and keeps the
 * container found in it. setScreen records whether the screen is HFull, and render does nothing.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.BaseBarView

class LiveBottombarView @JvmOverloads constructor(
        context: Context
) : BaseBarView(context) {

    private var mContainer: ConstraintLayout

    init {
        // Inflation has to come first, because the container lookup below only finds the view once
        // the layout is attached to this view.
        inflateLayout()
        mContainer = findViewById(R.id.liveBottombarContainer)

    }

    private var isHorizontalScreen : Boolean = false

    fun inflateLayout(): View =
        LayoutInflater.from(context).inflate(R.layout.liveshow_bottombar_layout, this, true)

    override fun setScreen(screen: Screen) {
        isHorizontalScreen = screen == Screen.HFull
    }

    override fun render(state: LiveState) {
    }
}
