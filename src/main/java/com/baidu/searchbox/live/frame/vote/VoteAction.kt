/*
 * Sealed vote action with one stateless object, ClickVotingEntrance.
 */
package com.baidu.searchbox.live.frame.vote

import com.baidu.searchbox.live.frame.LiveAction

sealed class VoteAction : LiveAction() {

    object ClickVotingEntrance : VoteAction()
}
