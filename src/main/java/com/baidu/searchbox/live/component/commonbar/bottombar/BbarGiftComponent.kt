/*
 * Bottom-bar gift item that builds a BbarGiftItemView and relies on the base class for store
 * wiring and rendering.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarGiftItemView

class BbarGiftComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_gift

    /**
     * Kept with its concrete type; created once, on first access.
     */
    private val giftView:BbarGiftItemView by lazy {
        BbarGiftItemView(context)
    }
    override fun initRootView() : BaseBarItemView {
        return giftView
    }

}
