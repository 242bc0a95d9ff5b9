/*
 * Bottom-bar gift item that builds a BbarGiftItemViewNew under the same view id as
 * BbarGiftComponent; store wiring and rendering come from the base class.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarGiftItemViewNew

class BbarGiftComponentNew : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_gift

    /**
     * Kept with its concrete type; created once, on first access.
     */
    private val giftView:BbarGiftItemViewNew by lazy {
        BbarGiftItemViewNew(context)
    }
    override fun initRootView() : BaseBarItemView {
        return giftView
    }

}
