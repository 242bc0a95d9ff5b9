/*
 * Bottom-bar shop item that builds a BbarShopItemViewNew under the same view id as
 * BbarShopComponent; store wiring and rendering come from the base class.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarShopItemViewNew

class BbarShopComponentNew : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_shop

    /**
     * Kept with its concrete type; created once, on first access.
     */
    private val shopView: BbarShopItemViewNew by lazy {
        BbarShopItemViewNew(context)
    }
    override fun initRootView() : BaseBarItemView {
        return shopView
    }

}
