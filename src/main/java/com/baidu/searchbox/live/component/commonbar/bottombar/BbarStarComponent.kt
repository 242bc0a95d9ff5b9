/*
 * Bottom-bar follow item. Its root view is a BbarStarItemView that holds the favor-state service
 * looked up from ServiceManager, registered under the liveshow_bottom_bar_star id.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.bd.IFavorStateService
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarStarItemView

/**
 * 直播间底bar -- 关注ComponentView
 *
 */
class BbarStarComponent: BaseBottombarItemComponent() {

    /**
     * Created once, so initRootView and onResume act on the same instance.
     */
    private val starView: BbarStarItemView by lazy {
        BbarStarItemView(context).apply {
            starService = ServiceManager.getService(IFavorStateService.SERVICE_REFERENCE)
        }
    }

    override fun initRootView(): BaseBarItemView {
        return starView
    }

    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_star
    }

    /**
     * Forwards resume to the view after the base class has handled it.
     */
    override fun onResume() {
        super.onResume()
        starView.onResume()
    }
}
