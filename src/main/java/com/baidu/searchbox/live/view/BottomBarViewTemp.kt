/*
 * Bottom bar container that inflates its layout into itself during init and takes the bottom bar
 * id and a match-parent size. Subclasses can supply a different layout by overriding
 * inflateLayout.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R

/**
 * 底部栏对应的View
 */
open class BottomBarViewTemp @JvmOverloads constructor(context: Context):
    LinearLayout(context), ReduxView<LiveState> {
    private var bottomBarView : View? = null

    init {
        initView()
    }

    private fun initView(){
        bottomBarView = inflateLayout()
        id = R.id.liveshow_bottom_bar
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Because inflate with attachToRoot returns the root, bottomBarView is this layout itself.
        // The empty listener makes it clickable, so taps on the bar are consumed there.
        bottomBarView?.setOnClickListener {

        }
    }

    open fun inflateLayout() : View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar, this, true)
    }


    override fun render(state: LiveState) {
        TODO("not implemented")
    }
}
