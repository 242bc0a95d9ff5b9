/*
 * Singleton function object whose every invocation builds a new, independent
 * AuthorLevelCardPlugin.
 */
package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.author.AuthorLevelCardPlugin

object ShoppingRoomAuthorLevelCardPluginCreator: () -> AuthorLevelCardPlugin {
    override fun invoke() = AuthorLevelCardPlugin()
}
