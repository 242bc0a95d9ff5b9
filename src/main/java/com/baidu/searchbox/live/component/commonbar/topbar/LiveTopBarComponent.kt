/*
 * Declares the main top bar; the two BaseBarComponent hooks return the liveshow_top_bar id and a
 * new LiveTopbarView built from the component's context.
 */
package com.baidu.searchbox.live.component.commonbar.topbar

import com.baidu.searchbox.live.component.commonbar.BaseBarComponent
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.BaseBarView
import com.baidu.searchbox.live.view.commonbar.topbar.LiveTopbarView

class LiveTopBarComponent: BaseBarComponent() {
    override fun getBarViewId() = R.id.liveshow_top_bar

    override fun initRootView(): BaseBarView {
        return LiveTopbarView(context)
    }
}
