/*
 * Singleton function object; each call builds a new AuthorLevelCardPlugin instance.
 */
package com.baidu.searchbox.live.consult

import com.baidu.searchbox.live.author.AuthorLevelCardPlugin

object ConsultRoomAuthorLevelCardPluginCreator : () -> AuthorLevelCardPlugin {

    override fun invoke() = AuthorLevelCardPlugin()
}
