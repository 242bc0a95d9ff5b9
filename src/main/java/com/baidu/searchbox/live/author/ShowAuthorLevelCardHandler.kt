/*
 * Turns a request to show an author's card into a fetch of that author's level info, dispatched
 * back as a success action.
 */
package com.baidu.searchbox.live.author

import com.baidu.searchbox.live.frame.LiveState

class ShowAuthorLevelCardHandler: (AuthorLevelAction.ShowAuthorLevelCard, LiveState) -> Unit {

    private var plugin: AuthorLevelCardPlugin

    constructor(plugin: AuthorLevelCardPlugin) {
        this.plugin = plugin
    }

    override fun invoke(action: AuthorLevelAction.ShowAuthorLevelCard, state: LiveState) {
        // On failure nothing is dispatched, so no card appears.
        AuthorLevelRepository.getAuthorLevelInfo(action.authorUid, onSuccess = {
            plugin.dispatch(AuthorLevelAction.RequestAuthorLevelInfoSuccess(it))
        }, onFailure = {
            // request failures are ignored
        })
    }
}
