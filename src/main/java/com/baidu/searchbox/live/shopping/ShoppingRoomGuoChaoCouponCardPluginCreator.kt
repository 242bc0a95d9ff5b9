/*
 * Stateless singleton creator; each invocation returns a new GuoChaoCouponCardPlugin with no
 * arguments.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.shopping.guochao.GuoChaoCouponCardPlugin

object ShoppingRoomGuoChaoCouponCardPluginCreator: () -> GuoChaoCouponCardPlugin {
    override fun invoke() = GuoChaoCouponCardPlugin()
}
