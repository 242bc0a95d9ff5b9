/*
 * Bottom-bar report item: it supplies its view id and builds a BbarReportItemView; the base class
 * handles store wiring and rendering.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarReportItemView

class BbarReportComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_report
    override fun initRootView() : BaseBarItemView {
        return BbarReportItemView(context)
    }

}
