/*
 * Function-type singleton; invoking it returns a new LiveShowGeneralSettingsPopPlugin with no
 * shared state between calls.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.LiveShowGeneralSettingsPopPlugin

object ConsultRoomLiveShowGeneralSettingsPopPluginCreator : () -> LiveShowGeneralSettingsPopPlugin {

    override fun invoke() = LiveShowGeneralSettingsPopPlugin()
}
