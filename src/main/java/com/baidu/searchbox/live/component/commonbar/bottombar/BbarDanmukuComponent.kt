/*
 * Bottom-bar Danmuku item that shares a single DanmuSwitchService instance between the component
 * manager and its item view.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.DanmuSwitchService
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarDanmukuItemView

class BbarDanmukuComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_danmuku
    private val danmuSwitchService:DanmuSwitchService by lazy{
        DanmuSwitchService()
    }
    override fun initRootView() : BaseBarItemView {
        // Registration sits inside view creation, so it runs once, when rootView is first built;
        // other components can look the service up only after that.
        manager.registerServices(DanmuSwitchService::class.java, danmuSwitchService)
        return BbarDanmukuItemView(context, danmuSwitchService)
    }
}
