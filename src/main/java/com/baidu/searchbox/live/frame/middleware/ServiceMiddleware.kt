/*
 * Turns request actions sent to the live-room store into calls on the live and relation services,
 * and turns each service reply into a result action dispatched back into the same store. apply is
 * the entry point: it picks a handler by the concrete type of the request's params. The handler
 * starts the asynchronous call and returns Consumer, so the request is not handed to the rest of
 * the middleware chain. Replies arrive later through OnDataLoaded callbacks, which read the
 * store's current state where needed and dispatch follow-up actions. A successful follow can chain
 * a second request, because it dispatches a new RequestAction that this middleware routes again.
 */
package com.baidu.searchbox.live.frame.middleware

import android.text.TextUtils
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.component.list.state.LiveDataCachePlugin
import com.baidu.searchbox.live.data.BookParams
import com.baidu.searchbox.live.data.CollectionMixParams
import com.baidu.searchbox.live.data.DeleteMessageParams
import com.baidu.searchbox.live.data.ExitRoomParams
import com.baidu.searchbox.live.data.FollowParams
import com.baidu.searchbox.live.data.LiveApi
import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.LiveRelationApi
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Params
import com.baidu.searchbox.live.data.QuestionDetailParams
import com.baidu.searchbox.live.data.QuestionRewardParams
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.SilenceParams
import com.baidu.searchbox.live.data.StickMessageParams
import com.baidu.searchbox.live.data.UserBanWordsStatusParams
import com.baidu.searchbox.live.data.UserParams
import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.data.bean.LiveOperatorMsgBean
import com.baidu.searchbox.live.data.bean.LiveQuestionDetailModel
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.TimeConsumeUtils

/**
 * Middleware over LiveState that holds no per-request state of its own; each handler closes over
 * its params and the store passed in, so replies go back to the store that issued the request.
 */
class ServiceMiddleware : Middleware<LiveState> {

    /**
     * Resolved from the SDK runtime on first use and then kept; when it is null, every handler
     * that uses it sends nothing and dispatches no reply, yet still returns Consumer.
     */
    private val liveApi: LiveApi? by lazy {
        LiveSdkRuntime.liveContext.liveService
    }

    /**
     * Used only by updateFollowState; when it is null, a follow request gets neither a result
     * action nor its callback.
     */
    private val relationApi: LiveRelationApi? by lazy {
        LiveSdkRuntime.liveContext.liveRelationService
    }

    /**
     * Only RequestAction is intercepted; any other action, including the result actions this class
     * dispatches, is passed to next.next at the end.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        if (action is LiveAction.RequestAction) {
            // The is-checks run top to bottom and the first match wins, so a params object that is
            // a Params goes to fetchRoomInfo before any later branch is tried. Each matched
            // handler returns Consumer, which becomes apply's result in place of calling next.
            return when (val params = action.params) {
                is Params -> {
                    fetchRoomInfo(params, store)
                }
                is ExitRoomParams -> {
                    exitRoom(params, store)
                }
                is SilenceParams -> {
                    silence(params, store)
                }
                is UserParams -> {
                    fetchUserInfo(params, store)
                }
                is FollowParams -> {
                    updateFollowState(params, store)
                }
                is DeleteMessageParams -> {
                    deleteMessageState(params, store)
                }
                is StickMessageParams -> {
                    stickMessageState(params, store)
                }
                is CollectionMixParams -> {
                    fetchCollectionMixInfo(params, store)
                }
                is LiveOperatorMsgParams -> {
                    sendLiveOperatorMsg(params, store)
                }
                is UserBanWordsStatusParams -> {
                    fetchUserBanWordsStatus(params, store)
                }
                is BookParams -> {
                    updateBookState(params, store)
                }
                is QuestionDetailParams -> {
                    questionDetail(params, store);
                }
                is QuestionRewardParams -> {
                    questionReward(params, store);
                }
                else -> {
                    // A RequestAction whose params match no branch is handed on unchanged, and
                    // apply returns whatever the rest of the chain returns.
                    next.next(store, action)
                }
            }
        }
        // Reached only for actions that are not RequestAction, since every branch of the when
        // above returns.
        return next.next(store, action)
    }

    /**
     * Asks the service to delete one message and reports back with the request's castId and msgId,
     * so whoever handles DeleteMessageResult can tell which message the true or false outcome
     * belongs to.
     */
    private fun deleteMessageState(
        params: DeleteMessageParams,
        store: Store<LiveState>
    ): Action {
        liveApi?.deleteMessage(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.IMAction.DeleteMessageResult(
                                params.castId,
                                params.msgId,
                                true
                            )
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.IMAction.DeleteMessageResult(
                                params.castId,
                                params.msgId,
                                false
                            )
                        )
                    }
                }
            }
        }
        )
        // Consumer is returned as soon as the call has been started, before any reply arrives, so
        // apply does not wait on the network.
        return Consumer
    }

    /**
     * Starts the exit-room call; neither branch of its reply dispatches anything, so the store
     * receives no result action for it.
     */
    private fun exitRoom(
        params: ExitRoomParams,
        store: Store<LiveState>
    ): Action {
        liveApi?.exitRoom(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
                when (data) {
                    is Result.Success -> {
                    }
                    is Result.Error -> {
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Fetches the collection mix model; success dispatches the model itself and failure dispatches
     * the service's exception, so both outcomes reach the store.
     */
    private fun fetchCollectionMixInfo(params: CollectionMixParams, store: Store<LiveState>): Action {
        liveApi?.fetchCollectionInfoMix(
            params, object :
                OnDataLoaded<Result<CollectionMixModel>> {
                override fun onDataLoaded(data: Result<CollectionMixModel>) {
                    when (data) {
                        is Result.Success -> {
                            store.dispatch(
                                LiveAction.CollectionMixAction.CollectionMixSuccess(
                                    data.data
                                )
                            )
                        }
                        is Result.Error -> {
                            store.dispatch(
                                LiveAction.CollectionMixAction.CollectionMixError(
                                    data.exception
                                )
                            )
                        }
                    }
                }
            }
        )
        return Consumer
    }

    /**
     * Loads the room for the current state: a cached LiveBean for the same room is used at once,
     * otherwise the room is fetched and the reply is checked against the live state before it is
     * applied.
     */
    private fun fetchRoomInfo(params: Params, store: Store<LiveState>): Action {
        val dataCacheService = ServiceLocator.getGlobalService(
            LiveDataCachePlugin.DataCacheService::class.java
        )
        // The cache returns Any?, so the bean is type-checked below rather than cast; a missing
        // cache service yields null and leads to the network path.
        val tempCacheLiveBean: Any? = dataCacheService?.getTempCacheLiveBean()
        // The cache is used only when it holds a LiveBean with a non-empty roomId equal to
        // store.state.id. For example, a cached room "123" with state id "456" is ignored and the
        // fetch goes ahead. On a hit, ResSuccess is dispatched at once, and the timing, logging
        // and UBC actions of the network path are skipped.
        if (tempCacheLiveBean is LiveBean && !TextUtils.isEmpty(tempCacheLiveBean.roomId) && tempCacheLiveBean.roomId == store.state.id) {
            store.dispatch(LiveAction.CoreAction.ResSuccess(tempCacheLiveBean))
            return Consumer
        }
        // 2.1 开始请求房间数据
        TimeConsumeUtils.begin()
        // Result<out LiveBean> lets the service hand back any subtype of LiveBean.
        liveApi?.fetchRoomInfo(params, object : OnDataLoaded<Result<out LiveBean>> {
            override fun onDataLoaded(data: Result<out LiveBean>) {
                // 如果已经退出了此直播间，则请求不算数
                if (!store.state.isLoading()) {
                    return
                }
                when (data) {
                    is Result.Success -> {
                        // A successful reply for a room other than store.state.id is ignored
                        // without any dispatch, so a late reply from an earlier room cannot
                        // overwrite the current one.
                        if (data.data.roomId == store.state.id) {
                            MediaLivePluginLogger.instance.logLiveRoomPageEnterLiveEndParseStartBind()
                            MediaLivePlayLogger.instance.logLiveRoomPageEnterLiveEndParseStartBind()
                            // The reply's roomType is turned into text with toString before it is
                            // compared with the intent's roomType; if liveRoomDetailInfo is null,
                            // that text is "null". Example: intent roomType "1" with a reply
                            // roomType of 1 and a matching templateId gives ResSuccess; a
                            // difference in either value gives RoomInfoResSuccess instead.
                            if (store.state?.intent?.model?.roomType == data.data.liveRoomDetailInfo?.roomType.toString() &&
                                store.state?.intent?.model?.templateId == data.data.liveRoomDetailInfo?.templateId
                            ) {
                                store.dispatch(LiveAction.CoreAction.ResSuccess(data.data))
                            } else {
                                store.dispatch(LiveAction.CoreAction.RoomInfoResSuccess(data.data))
                            }
                            MediaLivePluginLogger.instance.logLiveRoomPageEndBindStartDraw()
                            // Dispatched after either bind action and in this order: the draw-end
                            // marker first, then the enter-room event.
                            store.dispatch(LiveAction.UbcAction.EndUIDraw)
                            store.dispatch(LiveAction.UbcAction.EnterRoomAction)
                        }
                    }
                    is Result.Error -> {
                        // Any failure becomes ResFail carrying the service exception, without a
                        // room-id check, as long as the state is still loading.
                        store.dispatch(LiveAction.CoreAction.ResFail(data.exception))
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Fetches the user's ban-words status as an Int and dispatches it unchanged; a failed call
     * dispatches nothing, so the store keeps whatever status it had.
     */
    private fun fetchUserBanWordsStatus(params: UserBanWordsStatusParams, store: Store<LiveState>): Action {
        liveApi?.fetchUserBanWordsStatus(
            params, object : OnDataLoaded<Result<Int>> {
                override fun onDataLoaded(data: Result<Int>) {
                    when (data) {
                        is Result.Success -> {
                            store.dispatch(
                                LiveAction.LiveUserBanWordsStatus.UserBanWordsStatus(
                                    data.data
                                )
                            )
                        }
                        is Result.Error -> {
                            //do nothing
                        }
                    }
                }
            }
        )
        return Consumer
    }

    /**
     * Fetches a user's info; the same reply feeds two different actions, chosen by params.source.
     */
    private fun fetchUserInfo(params: UserParams, store: Store<LiveState>): Action {
        liveApi?.fetchUserInfo(params, object : OnDataLoaded<Result<out UserInfoBean>> {
            override fun onDataLoaded(data: Result<out UserInfoBean>) {
                when (data) {
                    is Result.Success -> {
                        // Source 10 sends the info to the medal flow as UserInfoUpdate; every
                        // other source value, for example 0, shows it as the author through
                        // FollowAction.ShowAuthor. Errors dispatch nothing for either source.
                        if (params.source == 10) {
                            store.dispatch(
                                LiveAction.MedalAction.UserInfoUpdate(data.data)
                            )
                        } else {
                            store.dispatch(
                                LiveAction.FollowAction.ShowAuthor(data.data)
                            )
                        }
                    }
                    is Result.Error -> {
                        // do nothing
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Fetches a question detail; on failure, the original params are dispatched back in Error so a
     * handler can see which request failed.
     */
    private fun questionDetail(params: QuestionDetailParams, store: Store<LiveState>): Action {
        liveApi?.questionDetail(params, object : OnDataLoaded<Result<LiveQuestionDetailModel>> {
            override fun onDataLoaded(data: Result<LiveQuestionDetailModel>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.QuestionDetailAction.Result(data.data)
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.QuestionDetailAction.Error(params)
                        )
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Same shape as questionDetail: success carries the Int from the service, and failure carries
     * the request params.
     */
    private fun questionReward(params: QuestionRewardParams, store: Store<LiveState>): Action {
        liveApi?.questionReward(params, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.QuestionRewardAction.Result(data.data)
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.QuestionRewardAction.Error(params)
                        )
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Sends an operator message; the reply body is not read, only whether the call succeeded,
     * which is reported as OperatorSuccess or OperatorError. The follow flow further down issues
     * this request through the store.
     */
    private fun sendLiveOperatorMsg(params: LiveOperatorMsgParams, store: Store<LiveState>): Action {
        liveApi?.sendLiveOperatorMsg(params, object : OnDataLoaded<Result<LiveOperatorMsgBean>> {
            override fun onDataLoaded(data: Result<LiveOperatorMsgBean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.LiveOperatorMsgResult.OperatorSuccess
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.LiveOperatorMsgResult.OperatorError
                        )
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * The result action carries only the true or false outcome, with nothing taken from params to
     * say which request it answers.
     */
    private fun silence(
        params: SilenceParams,
        store: Store<LiveState>
    ): Action {
        liveApi?.silence(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.ForwardAction.SilenceResult(
                                true
                            )
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.ForwardAction.SilenceResult(
                                false
                            )
                        )
                    }
                }
            }
        })
        return Consumer
    }

    /**
     * Sends the stick request described by params.operation; castId, operation and messageBean are
     * echoed back with the outcome so the receiver knows which message and operation it refers to.
     */
    private fun stickMessageState(
        params: StickMessageParams,
        store: Store<LiveState>
    ): Action {
        liveApi?.stickMessage(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.IMAction.StickMessageResult(
                                params.castId,
                                params.operation,
                                params.messageBean,
                                true
                            )
                        )
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.IMAction.StickMessageResult(
                                params.castId,
                                params.operation,
                                params.messageBean,
                                false
                            )
                        )
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Sends the booking state for a room; both outcomes rebuild a BookReq from params.roomId and
     * params.hasBooked so the result names the request it answers.
     */
    private fun updateBookState(params: BookParams, store: Store<LiveState>): Action {
        liveApi?.updateBookState(params, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                when (data) {
                    is Result.Success -> {
                        // On success, the Int from the service is passed alongside the request in
                        // BookResult.
                        val req = LiveAction.LiveBookAction.BookReq(params.roomId, params.hasBooked)
                        store.dispatch(
                            LiveAction.LiveBookAction.BookResult(
                                req,
                                data.data
                            )
                        )
                    }
                    is Result.Error -> {
                        val req = LiveAction.LiveBookAction.BookReq(params.roomId, params.hasBooked)
                        store.dispatch(
                            LiveAction.LiveBookAction.BookError(
                                req
                            )
                        )
                    }
                }
            }
        }
        )
        return Consumer
    }

    /**
     * Follows or unfollows through the relation service. On success, the store gets
     * FollowAction.Result, the im notice is attempted, and the callback gets true; on failure, the
     * store gets FollowAction.Error and the callback gets false. The Follow payload copies params
     * in both cases.
     */
    private fun updateFollowState(params: FollowParams, store: Store<LiveState>): Action {
        relationApi?.updateFollowState(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
                when (data) {
                    is Result.Success -> {
                        store.dispatch(
                            LiveAction.FollowAction.Result(
                                LiveAction.FollowAction.Follow(
                                    params.followid,
                                    params.uid,
                                    params.uk,
                                    params.type,
                                    params.isFollow
                                )
                            )
                        )
                        // 成功后再上传im
                        addFollowInfoToIm(params, store)
                        // The callback runs after the dispatches above, so by the time it sees
                        // true the Result action has already been sent to the store; a null
                        // callback is skipped.
                        params.callback?.invoke(true)
                    }
                    is Result.Error -> {
                        store.dispatch(
                            LiveAction.FollowAction.Error(
                                LiveAction.FollowAction.Follow(
                                    params.followid,
                                    params.uid,
                                    params.uk,
                                    params.type,
                                    params.isFollow
                                )
                            )
                        )
                        // As on success, the callback runs only after the Error action has been
                        // dispatched; a null callback is skipped.
                        params.callback?.invoke(false)
                    }
                }
            }
        })
        return Consumer
    }

    /**
     * Announces a new follow in the room only when the followed id equals the current anchor's
     * followId, the user is logged in, and both the room id and the user's own uid are non-empty.
     * Example: anchor followId "a1", params.followid "a1", isFollow true and roomId "r9" give a
     * RequestAction for "mix_follow_anchor" in room "r9"; following another user, or unfollowing,
     * sends nothing.
     */
    private fun addFollowInfoToIm(params: FollowParams, store: Store<LiveState>) {
        // Missing anchor info becomes an empty string, which fails the emptiness check, so a room
        // whose liveBean is not yet set sends nothing.
        val followId = store.state.liveBean?.anchorUserInfo?.followId ?: ""
        if (!TextUtils.isEmpty(followId) && followId == params.followid) {
            val roomId = store.state.liveBean?.roomId ?: ""
            val mySelfUId = AccountManager.getUid() ?: ""
            if (AccountManager.isLogin() && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(mySelfUId)) {
                // 关注内穿
                if (params.isFollow) {
                    val liveOperatorMsgParams =
                        LiveOperatorMsgParams(roomId, mySelfUId, "mix_follow_anchor")
                    // Dispatched as a RequestAction rather than by calling sendLiveOperatorMsg
                    // directly, so it goes through the store like any other request and, when it
                    // reaches apply, is routed to sendLiveOperatorMsg.
                    store.dispatch(LiveAction.RequestAction(liveOperatorMsgParams))
                }
            }
        }
    }
}
