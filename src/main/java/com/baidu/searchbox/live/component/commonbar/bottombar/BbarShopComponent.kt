/*
 * Bottom-bar shop item that builds a BbarShopItemView and relies on the base class for store
 * wiring and rendering.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarShopItemView

class BbarShopComponent : BaseBottombarItemComponent(){
    override fun getBarItemViewId() : Int = R.id.liveshow_bottom_bar_shop

    /**
     * Kept with its concrete type; created once, on first access.
     */
    private val shopView: BbarShopItemView by lazy {
        BbarShopItemView(context)
    }
    override fun initRootView() : BaseBarItemView {
        return shopView
    }

}
