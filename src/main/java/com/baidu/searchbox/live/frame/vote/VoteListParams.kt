/*
 * Params the vote middleware matches by type: one fetches the list, the other submits an option
 * for a vote.
 */
package com.baidu.searchbox.live.frame.vote

import com.baidu.searchbox.live.data.BaseParams

sealed class VoteListParams : BaseParams() {

    data class FetchVoteListInfo(val id: String, val source: String) : BaseParams()

    data class RequestVoteInfo(val id: String, val source: String,
                               val voteId: String, val optionId: Int) : BaseParams()
}
