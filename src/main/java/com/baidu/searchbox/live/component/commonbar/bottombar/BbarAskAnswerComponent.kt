/*
 * Bottom-bar ask-answer item: it only supplies the item's view id and builds a
 * BbarAskAnswerItemView; store wiring and rendering come from the base class.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarAskAnswerItemView

class BbarAskAnswerComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_ask_answer
    override fun initRootView() : BaseBarItemView {
        return BbarAskAnswerItemView(context)
    }

}
