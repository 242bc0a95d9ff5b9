/*
 * Bottom-bar share item that builds a BbarShareItemView and passes it the component manager; the
 * base class handles store wiring and rendering.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarShareItemView

class BbarShareComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_share
    override fun initRootView() : BaseBarItemView {
        return BbarShareItemView(context, manager)
    }

}
