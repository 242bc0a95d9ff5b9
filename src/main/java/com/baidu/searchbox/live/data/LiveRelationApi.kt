package com.baidu.searchbox.live.data

/**
 * Follows and unfollows (LiveRelationRepository).
 */
interface LiveRelationApi {
    fun updateFollowState(request: FollowParams, callback: OnDataLoaded<Result<Boolean>>)
}
