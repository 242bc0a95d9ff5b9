package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.yy.LiveYYMoneyChangeDialogPlugin

/**
 * Every invoke creates a distinct LiveYYMoneyChangeDialogPlugin; this object holds no instance.
 */
object LiveShoppingComponentFactoryCollectPlugin73: () -> LiveYYMoneyChangeDialogPlugin {
    override fun invoke() = LiveYYMoneyChangeDialogPlugin()
}
