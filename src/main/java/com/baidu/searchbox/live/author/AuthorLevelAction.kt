/*
 * Actions for the author level card: a request by author uid, then the fetched info.
 */
package com.baidu.searchbox.live.author

import com.baidu.searchbox.live.frame.LiveAction

class AuthorLevelAction {
    class ShowAuthorLevelCard(val authorUid: String) : LiveAction()
    class RequestAuthorLevelInfoSuccess(val data: AuthorLevelInfo): LiveAction()
}
