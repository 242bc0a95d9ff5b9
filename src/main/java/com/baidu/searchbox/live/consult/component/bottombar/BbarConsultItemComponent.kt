/*
 * Supplies the consult item of the bottom bar: it reports a fixed view id and builds a
 * BbarConsultItemView on this component's context as its root view.
 */
package com.baidu.searchbox.live.consult.component.bottombar

import com.baidu.searchbox.live.component.commonbar.bottombar.BaseBottombarItemComponent
import com.baidu.searchbox.live.consult.component.bottombar.view.BbarConsultItemView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView

class BbarConsultItemComponent : BaseBottombarItemComponent() {

    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_consult
    }

    override fun initRootView(): BaseBarItemView = BbarConsultItemView(context)
}
