/*
 * Function-type singleton that yields a fresh FollowHelperPlugin whenever it is invoked.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.component.FollowHelperPlugin

object ConsultRoomFollowHelperPluginCreator : () -> FollowHelperPlugin {

    override fun invoke() = FollowHelperPlugin()
}
