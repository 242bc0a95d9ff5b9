/*
 * Intercepts live-room request actions whose params belong to the ask-and-answer family, starts
 * the matching repository call, and returns Consumer instead of passing the action to next.
 * Results arrive later through OnDataLoaded callbacks, which dispatch success or error actions
 * back into the same store for reducers to handle. Any other action, or a RequestAction carrying
 * other params, goes unchanged to the next middleware. One repository instance serves every
 * request this middleware handles.
 */
package com.baidu.searchbox.live.qa.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.qa.LiveAskAnswerAction
import com.baidu.searchbox.live.qa.data.LiveAskAnswerListModel
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.qa.data.LiveAskQuestionListModel

class LiveAskAnswerMiddleware : Middleware<LiveState> {


    /**
     * Built on the first matched request and then reused, so all seven request kinds share the
     * same repository object.
     */
    private val askAnswerApi by lazy {
        LiveAskAnswerListRepository()
    }

    override fun apply(
        store: Store<LiveState>,
        action: Action,
        next: Next<LiveState>
    ): Action {

        when (action) {
            is LiveAction.RequestAction -> {
                // Each branch returns early, so a matched request never reaches next.next below;
                // the store only sees the later result actions.
                when (action.params) {
                    is LiveAskAnswerParams.FetchAskAnswerListInfoParams -> return fetchAskAnswerListInfo(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.FetchAskQuestionListInfoParams -> return fetchAskQuestionListInfo(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.AnsweredQuestionListParams -> return fetchAnsweredQuestionList(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.AskAnswerLikeParams -> return askAnswerLike(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.QuestioningParams -> return questioning(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.AddAnswerViewNumParams -> return addAnswerViewNum(
                        action.params,
                        store
                    )
                    is LiveAskAnswerParams.ConsultQaListParams -> return consultQaList(
                        action.params,
                        store
                    )
                }
            }
        }

        // Reached for non-request actions and for request params not listed above, which are
        // forwarded untouched.
        return next.next(store, action)
    }

    private fun addAnswerViewNum(
        params: LiveAskAnswerParams.AddAnswerViewNumParams,
        store: Store<LiveState>
    ): Action {
        // The callback is empty, so neither success nor failure of this call changes state or
        // dispatches anything.
        askAnswerApi.addAnswerViewNum(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {

            }
        })

        // Returned at once, before the network result arrives; the store learns nothing more about
        // this request.
        return Consumer
    }

    private fun askAnswerLike(
        params: LiveAskAnswerParams.AskAnswerLikeParams,
        store: Store<LiveState>
    ):Action {

        // As with the view count, the like result is dropped, so the UI gets no confirmation or
        // rollback from this path.
        askAnswerApi.askAnswerLike(params, object : OnDataLoaded<Result<Boolean>> {
            override fun onDataLoaded(data: Result<Boolean>) {
            }
        })

        return Consumer
    }

    private fun consultQaList(
        params: LiveAskAnswerParams.ConsultQaListParams,
        store: Store<LiveState>
    ): Action {
        askAnswerApi.consultQaList(params, object : OnDataLoaded<Result<List<LiveQaCardInfoBean>>>{
            override fun onDataLoaded(data: Result<List<LiveQaCardInfoBean>>) {
                // Only Success and Error are checked; any other Result subtype would dispatch
                // nothing, leaving the card list in its prior state.
                if (data is Result.Success) {
                    store.dispatch(LiveAction.QaCardAction.RequestQaCardListSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(LiveAction.QaCardAction.RequestQaCardListFail)
                }
            }
        })

        return Consumer
    }

    private fun fetchAnsweredQuestionList(
        params: LiveAskAnswerParams.AnsweredQuestionListParams,
        store: Store<LiveState>
    ):Action {

        // Uses the same LiveAskQuestionListModel type as fetchAskQuestionListInfo but dispatches
        // its own answered-list actions, so reducers can tell the two lists apart.
        askAnswerApi.fetchAnsweredQuestionList(params, object :
            OnDataLoaded<Result<LiveAskQuestionListModel>> {
            override fun onDataLoaded(data: Result<LiveAskQuestionListModel>) {
                if (data is Result.Success) {
                    store.dispatch(
                        LiveAskAnswerAction.AnsweredQuestionListResultSuccess(
                            data.data
                        )
                    )
                } else if (data is Result.Error) {
                    // The error action carries no request context, unlike the answer-list error,
                    // which carries the page.
                    store.dispatch(
                        LiveAskAnswerAction.AnsweredQuestionListResultError()
                    )
                }
            }
        })

        return Consumer
    }

    private fun questioning(
        params: LiveAskAnswerParams.QuestioningParams,
        store: Store<LiveState>
    ): Action {
        askAnswerApi.questioning(params, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                if (data is Result.Success) {
                    // 1 means success; 2 and 3 are server-side rejection codes
                    when (data.data) {
                        // The success action passes the request's source with an empty string as
                        // its second argument.
                        1 -> store.dispatch(LiveAction.InputAction.QuestioningResultSuccess(
                            params.source, ""))
                        // A code outside 1 to 3 inside a Success falls through this when without
                        // dispatching, so the caller waits with no result.
                        2 -> store.dispatch(LiveAction.InputAction.QuestioningResultError(
                            2, params.source))
                        3 -> store.dispatch(LiveAction.InputAction.QuestioningResultError(
                            3, params.source))
                    }


                } else if (data is Result.Error) {
                    // A failed request reuses code 1 in the error action, so 1 means success as a
                    // server code but failure here. Example: Success(2) gives
                    // QuestioningResultError(2, source), while Error gives
                    // QuestioningResultError(1, source).
                    store.dispatch(LiveAction.InputAction.QuestioningResultError(1, params.source))
                }
            }
        })

        return Consumer
    }

    private fun fetchAskAnswerListInfo(
        params: LiveAskAnswerParams.FetchAskAnswerListInfoParams,
        store: Store<LiveState>
    ):Action {


        askAnswerApi.fetchAskAnswerListInfo(params,
            object : OnDataLoaded<Result<LiveAskAnswerListModel>> {
                override fun onDataLoaded(data: Result<LiveAskAnswerListModel>) {
                    if (data is Result.Success) {
                        // The request's isToBottom flag goes into the success action, so the
                        // reducer gets that request setting together with the loaded list.
                        store.dispatch(
                            LiveAskAnswerAction.AskAnswerListResultSuccess(
                                data.data, params.isToBottom
                            )
                        )
                    } else if (data is Result.Error) {
                        // On failure only params.page goes back, which tells the reducer which
                        // page request failed.
                        store.dispatch(
                            LiveAskAnswerAction.AskAnswerListResultError(params.page)
                        )
                    }
                }
            })

        return Consumer
    }


    private fun fetchAskQuestionListInfo(
        params: LiveAskAnswerParams.FetchAskQuestionListInfoParams,
        store: Store<LiveState>
    ): Action {


        // Neither result action carries any request field, unlike the answer-list fetch above.
        askAnswerApi.fetchAskQuestionListInfo(params,
            object : OnDataLoaded<Result<LiveAskQuestionListModel>> {
                override fun onDataLoaded(data: Result<LiveAskQuestionListModel>) {
                    if (data is Result.Success) {
                        store.dispatch(
                            LiveAskAnswerAction.AskQuestionListResultSuccess(
                                data.data
                            )
                        )
                    } else if (data is Result.Error) {
                        store.dispatch(
                            LiveAskAnswerAction.AskQuestionListResultError()
                        )
                    }
                }
            })

        // Like every handled request, this returns before the callback runs, so result actions
        // always come after this call has returned.
        return Consumer
    }

}
