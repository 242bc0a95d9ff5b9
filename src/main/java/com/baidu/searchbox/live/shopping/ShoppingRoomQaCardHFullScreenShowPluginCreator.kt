/*
 * Parameterless singleton creator that yields a fresh QaCardHFullScreenShowPlugin on each
 * invocation.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.qacard.QaCardHFullScreenShowPlugin

object ShoppingRoomQaCardHFullScreenShowPluginCreator: () -> QaCardHFullScreenShowPlugin {
    override fun invoke() = QaCardHFullScreenShowPlugin()
}
