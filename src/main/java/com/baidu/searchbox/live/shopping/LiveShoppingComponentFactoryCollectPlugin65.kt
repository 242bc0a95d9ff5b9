package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.author.AuthorLevelCardPlugin

/**
 * Calling this repeatedly gives distinct AuthorLevelCardPlugin objects; nothing is cached here.
 */
object LiveShoppingComponentFactoryCollectPlugin65: () -> AuthorLevelCardPlugin {
    override fun invoke() = AuthorLevelCardPlugin()
}
