/*
 * Singleton function object; each call yields a distinct LiveQuestionSectionPlugin, nothing
 * cached.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.LiveQuestionSectionPlugin

object ShoppingRoomLiveQuestionSectionPluginCreator: () -> LiveQuestionSectionPlugin {
    override fun invoke() = LiveQuestionSectionPlugin()
}
