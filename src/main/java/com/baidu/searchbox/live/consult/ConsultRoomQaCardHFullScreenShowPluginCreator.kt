/*
 * Zero-argument function singleton that builds a new QaCardHFullScreenShowPlugin whenever it is
 * invoked.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.qacard.QaCardHFullScreenShowPlugin

object ConsultRoomQaCardHFullScreenShowPluginCreator : () -> QaCardHFullScreenShowPlugin {

    override fun invoke() = QaCardHFullScreenShowPlugin()
}
