/*
 * Bottom-bar item whose root view is a BbarShrinkItemView registered under the
 * liveshow_bottom_bar_shrink id; everything else comes from BaseBottombarItemComponent.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarShrinkItemView

class BbarShrinkComponent : BaseBottombarItemComponent() {

    override fun initRootView(): BaseBarItemView {
        return BbarShrinkItemView(context)
    }

    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_shrink
    }
}
