/*
 * Parameterless singleton creator returning a fresh FollowHelperPlugin on each call.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.FollowHelperPlugin

object ShoppingRoomFollowHelperPluginCreator : () -> FollowHelperPlugin {
    override fun invoke() = FollowHelperPlugin()
}
