/*
 * Supplies the shop entry of the bottom bar by overriding two hooks of BaseBottombarItemComponent:
 * the item id, and a root view that is a ShoppingBbarShopItemView built once on first use and
 * reused after that.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar.shopping

import com.baidu.searchbox.live.component.commonbar.bottombar.BaseBottombarItemComponent
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.shopping.ShoppingBbarShopItemView

class ShoppingBbarShopComponent: BaseBottombarItemComponent() {
    private val shopView by lazy {
        ShoppingBbarShopItemView(context)
    }
    override fun getBarItemViewId() = R.id.liveshow_bottom_bar_shop

    override fun initRootView(): BaseBarItemView {
       return shopView
    }

}
