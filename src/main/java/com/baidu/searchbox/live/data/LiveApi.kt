/*
 * Declares the room's server calls as callback-style methods. Each takes one request-parameter
 * object and an OnDataLoaded that receives a Result of the call's payload type, and returns
 * nothing itself.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.data.bean.LiveOperatorMsgBean
import com.baidu.searchbox.live.data.bean.LiveQuestionDetailModel
import com.baidu.searchbox.live.data.bean.LiveRoomStatusBean
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean

/**
 * The live room's server requests (LiveRepository), as ServiceMiddleware issues them.
 */
interface LiveApi {
    /**
     * Deleting, exiting, silencing and sticking report only a Boolean inside the Result.
     */
    fun deleteMessage(request: DeleteMessageParams, callback: OnDataLoaded<Result<Boolean>>)
    fun exitRoom(request: ExitRoomParams, callback: OnDataLoaded<Result<Boolean>>)
    fun fetchCollectionInfoMix(request: CollectionMixParams, callback: OnDataLoaded<Result<CollectionMixModel>>)
    /**
     * Unlike the others, fetchRoomInfo takes the type Params rather than a parameters class made
     * for this one request.
     */
    fun fetchRoomInfo(request: Params, callback: OnDataLoaded<Result<LiveBean>>)
    fun fetchUserBanWordsStatus(request: UserBanWordsStatusParams, callback: OnDataLoaded<Result<Int>>)
    fun fetchUserInfo(request: UserParams, callback: OnDataLoaded<Result<UserInfoBean>>)
    fun getLiveRoomStatus(request: LiveRoomStatusParams, callback: OnDataLoaded<Result<LiveRoomStatusBean>>)
    fun questionDetail(request: QuestionDetailParams, callback: OnDataLoaded<Result<LiveQuestionDetailModel>>)
    fun questionReward(request: QuestionRewardParams, callback: OnDataLoaded<Result<Int>>)
    fun sendLiveOperatorMsg(request: LiveOperatorMsgParams, callback: OnDataLoaded<Result<LiveOperatorMsgBean>>)
    fun silence(request: SilenceParams, callback: OnDataLoaded<Result<Boolean>>)
    fun stickMessage(request: StickMessageParams, callback: OnDataLoaded<Result<Boolean>>)
    /**
     * Booking and cancelling share this call; BookParams.hasBooked picks which one, and the result
     * carries an Int.
     */
    fun updateBookState(request: BookParams, callback: OnDataLoaded<Result<Int>>)
}
