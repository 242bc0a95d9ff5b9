/*
 * Bottom-bar item whose root view is a BbarSpeedItemView registered under the
 * liveshow_bottom_bar_speed id; all other behaviour is inherited from BaseBottombarItemComponent.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarSpeedItemView

/**
 * 播放器倍速View
 *
 */
class BbarSpeedComponent: BaseBottombarItemComponent() {

    override fun initRootView(): BaseBarItemView {
        return BbarSpeedItemView(context)
    }

    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_speed
    }

}
