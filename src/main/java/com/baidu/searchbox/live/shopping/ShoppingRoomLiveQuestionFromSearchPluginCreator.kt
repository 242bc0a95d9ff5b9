/*
 * Stateless singleton creator that constructs a new LiveQuestionFromSearchPlugin on each
 * invocation.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.consult.LiveQuestionFromSearchPlugin

object ShoppingRoomLiveQuestionFromSearchPluginCreator: () -> LiveQuestionFromSearchPlugin {
    override fun invoke() = LiveQuestionFromSearchPlugin()
}
