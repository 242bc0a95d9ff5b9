/*
 * Shows the author level card once its info arrives, keeping one popup on the plugin while it
 * stays open.
 */
package com.baidu.searchbox.live.author

import com.baidu.searchbox.live.frame.LiveState

class RequestAuthorLevelInfoSuccessHandler: (AuthorLevelAction.RequestAuthorLevelInfoSuccess, LiveState) -> Unit {

    private var plugin: AuthorLevelCardPlugin

    constructor(plugin: AuthorLevelCardPlugin) {
        this.plugin = plugin
    }

    override fun invoke(action: AuthorLevelAction.RequestAuthorLevelInfoSuccess, state: LiveState) {
        // The dismiss listener clears the field, so the next result after a close builds a fresh
        // popup.
        if (plugin.authorLevelPopups == null) {
            val popups = AuthorLevelCardPopups(plugin.context, plugin.store)
            popups.setOnDismissListener {
                plugin.authorLevelPopups = null
            }
            popups.show()
            plugin.authorLevelPopups = popups
        }
        // Runs on every result, so a popup that is already open is rebound with the new data.
        plugin.authorLevelPopups?.bindAuthorLevelDetailsData(state, action.data)
    }
}
