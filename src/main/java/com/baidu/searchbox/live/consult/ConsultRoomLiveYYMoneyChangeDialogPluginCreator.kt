/*
 * Creates a fresh LiveYYMoneyChangeDialogPlugin on every invocation of this singleton function
 * object.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.yy.LiveYYMoneyChangeDialogPlugin

object ConsultRoomLiveYYMoneyChangeDialogPluginCreator : () -> LiveYYMoneyChangeDialogPlugin {

    override fun invoke() = LiveYYMoneyChangeDialogPlugin()
}
