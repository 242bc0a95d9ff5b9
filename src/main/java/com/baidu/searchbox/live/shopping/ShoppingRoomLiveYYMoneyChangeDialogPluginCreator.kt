/*
 * Stateless singleton creator; every invocation constructs a separate
 * LiveYYMoneyChangeDialogPlugin instance.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.yy.LiveYYMoneyChangeDialogPlugin

object ShoppingRoomLiveYYMoneyChangeDialogPluginCreator: () -> LiveYYMoneyChangeDialogPlugin {
    override fun invoke() = LiveYYMoneyChangeDialogPlugin()
}
