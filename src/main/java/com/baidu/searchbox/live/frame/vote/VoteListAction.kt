/*
 * Result actions the vote middleware dispatches from its repository callbacks; each is also a
 * State, carrying the loaded list, an error marker or the vote outcome.
 */
package com.baidu.searchbox.live.frame.vote

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.model.LiveVoteListModel

sealed class VoteListAction : LiveAction() {
    data class VoteListResultSuccess(val voteListModel: LiveVoteListModel) : LiveAction(), State
    object VoteListResultError : LiveAction(), State

    data class VoteResult(val result: Boolean) : LiveAction(), State
}
