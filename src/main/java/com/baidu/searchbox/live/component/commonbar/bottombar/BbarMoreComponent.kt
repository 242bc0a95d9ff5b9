/*
 * Bottom-bar More item that renders each LiveState like the other items and also dismisses its
 * view when an IM push reports that the live has closed.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarMoreItemView

class BbarMoreComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_more
    private val moreView:BbarMoreItemView by lazy{
        BbarMoreItemView(context)
    }
    override fun initRootView() : BaseBarItemView {
        return moreView
    }

    override fun subscribe(state: LiveState) {
        // Render first, then dismiss; moreView is the instance returned as rootView, so the
        // dismissed view is the one just rendered.
        super.subscribe(state)
        if (state.action is LiveAction.IMAction.IMPushLiveClose) {
            moreView.dismiss()
        }
    }

}
