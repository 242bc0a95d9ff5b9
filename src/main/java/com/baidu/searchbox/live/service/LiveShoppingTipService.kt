/*
 * Wraps a ShoppingTipsView as a service. Height and visibility are read from the view on every
 * access and never cached.
 */
package com.baidu.searchbox.live.service

import com.baidu.live.arch.api.IService
import com.baidu.searchbox.live.view.ShoppingTipsView

/**
 * 直播间购物小挂件
 */
class LiveShoppingTipService(private val tipView: ShoppingTipsView) : IService {
    val tipViewHeight: Int get() = tipView.height

    val tipViewVisibility: Int get() = tipView.tipsContainerVisibility
}
