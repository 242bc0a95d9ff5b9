/*
 * Parameterless singleton creator whose every invocation returns a fresh
 * LiveShowGeneralSettingsPopPlugin, holding no state.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.LiveShowGeneralSettingsPopPlugin

object ShoppingRoomLiveShowGeneralSettingsPopPluginCreator : () -> LiveShowGeneralSettingsPopPlugin {
    override fun invoke() = LiveShowGeneralSettingsPopPlugin()
}
