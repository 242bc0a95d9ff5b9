/*
 * Intercepts request actions that carry goods parameters, starts an asynchronous repository call
 * for each, and reports the outcome by dispatching goods result actions back into the store. apply
 * checks whether an action is a LiveAction.RequestAction with one of six GoodsParams kinds and
 * hands it to the matching private fetch method. That method starts the call and returns Consumer
 * at once, so the action goes no further down the chain. The outcome arrives later as a separate
 * action through store.dispatch in the callback. All other actions pass unchanged to next, and
 * every fetch shares one lazily created repository.
 */
package com.baidu.searchbox.live.goods.model

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.goods.data.GoodsListModel
import com.baidu.searchbox.live.goods.data.GoodsParams
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.utils.CuidUtils
import org.json.JSONObject

/**
 * des: 购物相关数据层中间件
 */
class LiveGoodsMiddleware : Middleware<LiveState> {

    /**
     * Created on the first matched request and reused for every later one handled by this
     * middleware instance.
     */
    private val goodsApi: LiveGoodsRepository by lazy {
        LiveGoodsRepository()
    }

    private fun fetchHistoryGoodsMsg(params: GoodsParams.FetchHistoryPopMsg, store: Store<LiveState>): Action {
        goodsApi.fetchHistoryGoodsMsg(
                params.id, params.ext, object : OnDataLoaded<Result<LiveGoodsPopModel>> {
            override fun onDataLoaded(data: Result<LiveGoodsPopModel>) {
                // Only a successful result is reported here; an error or any other result
                // dispatches nothing, so the UI gets no failure signal for the history popup.
                if (data is Result.Success<LiveGoodsPopModel>) {
                    store.dispatch(GoodsAction.HistoryGoodsMsgResult(data.data))
                }
            }
        }
        )
        // Returning Consumer instead of calling next ends the chain for this request; its data
        // comes back later as a new action.
        return Consumer
    }

    private fun fetchGoodsListInfo(params: GoodsParams.FetchGoodsListInfo, store: Store<LiveState>): Action {
        // Same repository method as the auction fetch, but with the "nf" type and the caller's
        // goods id; a result that is neither Success nor Error dispatches nothing.
        goodsApi.fetchGoodsListInfo(params.id, params.ext, "nf", params.goodsId, object : OnDataLoaded<Result<GoodsListModel>> {
            override fun onDataLoaded(data: Result<GoodsListModel>) {
                if (data is Result.Success<GoodsListModel>) {
                    store.dispatch(GoodsAction.GoodsListResultSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(GoodsAction.GoodsListResultError)
                }
            }
        })
        return Consumer
    }

    private fun fetchGoodsAuctionListInfo(
            params: GoodsParams.FetchGoodsAuctionListInfo, store: Store<LiveState>
    )
            : Action {
        // Reuses the list endpoint with the "auction" type and an empty goods id, and dispatches
        // separate result actions so the state can tell the auction list from the normal list.
        goodsApi.fetchGoodsListInfo(
                params.id, params.ext, "auction", "", object : OnDataLoaded<Result<GoodsListModel>> {
            override fun onDataLoaded(data: Result<GoodsListModel>) {
                if (data is Result.Success<GoodsListModel>) {
                    store.dispatch(GoodsAction.GoodsAuctionListResultSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(GoodsAction.GoodsAuctionListResultError)
                }
            }
        }
        )
        return Consumer
    }

    private fun fetchGoodsIntroduceSectionListInfo(
            params: GoodsParams.FetchGoodsIntroduceSectionInfo, store: Store<LiveState>
    )
            : Action {
        goodsApi.fetchGoodsIntroduceSectionListInfo(
                params.id, params.ext,
                object : OnDataLoaded<Result<GoodsListModel>> {
                    override fun onDataLoaded(data: Result<GoodsListModel>) {
                        if (data is Result.Success<GoodsListModel>) {
                            store.dispatch(GoodsAction.GoodsIntroduceSectionResultSuccess(data.data))
                        } else if (data is Result.Error) {
                            store.dispatch(GoodsAction.GoodsIntroduceSectionResultError)
                        }
                    }
                }
        )
        return Consumer
    }

    private fun fetchAskExplainGoods(params: GoodsParams.AskExplainGoods, store: Store<LiveState>): Action {
        // The Int payload of a success is ignored; the success action carries params.position from
        // the request, so the receiver knows which item asked for the explanation.
        goodsApi.fetchAskExplainGoods(params.room_id, params.gid, object : OnDataLoaded<Result<Int>> {
            override fun onDataLoaded(data: Result<Int>) {
                if (data is Result.Success) {
                    store.dispatch(GoodsAction.AskExplainResultSucess(params.position))
                } else if (data is Result.Error) {
                    store.dispatch(GoodsAction.AskExplainResultError)
                }
            }
        })
        return Consumer
    }

    private fun fetchGoodGoBuyScheme(params: GoodsParams.FetchGoodGoBugScheme, store: Store<LiveState>): Action {
        goodsApi.fetchGoodGoBuyScheme(params.room_id, params.gid, params.goodId, object : OnDataLoaded<Result<String>> {
            override fun onDataLoaded(data: Result<String>) {
                // The scheme string from the response is passed on unchanged in the success
                // action.
                if (data is Result.Success) {
                    store.dispatch(GoodsAction.FetchBuySchemeSuccess(data.data))
                } else if (data is Result.Error) {
                    store.dispatch(GoodsAction.FetchBuySchemeResultError)
                }
            }
        })
        return Consumer
    }

    /**
     * Non-numeric or missing ids fall back to 0. For example, a roomId of "abc" becomes 0L, while
     * "123" becomes 123L.
     */
    private fun parseShoppingExt(liveBean: LiveBean) =
            JSONObject().apply {
                put("room_id", liveBean.roomId.toLongOrNull() ?: 0L)
                put("uid", liveBean.loginUserInfo?.uid?.toLongOrNull() ?: 0L)
                // The value is null when there is no logged-in user; JSONObject.put with a null
                // value removes the key, so "name" is left out.
                put("name", liveBean.loginUserInfo?.nickname)
                put("action_type", 1)
                put("device_id", CuidUtils.getCuid())
                put("device_type", 1)
                put("app_version", ServiceManager.getService(AppInfoService.SERVICE_REFERENCE).getVersionCode())
                put("ext_param", "")
                // Seconds rather than milliseconds: 1700000000123 / 1000 gives 1700000000, because
                // the integer division drops the remainder.
                put("timestamp", System.currentTimeMillis() / 1000)
            }.toString()

    /**
     * A matched case returns from apply directly inside run. The else branch's value becomes run's
     * result, and the elvis branch forwards only actions that are not RequestAction.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action = action.let { act ->
        (act as? LiveAction.RequestAction)?.run {
            // Copying params into a local val lets the when branches smart-cast it to each
            // GoodsParams subtype.
            val params = this.params
            when (params) {
                is GoodsParams.FetchHistoryPopMsg -> {
                    return fetchHistoryGoodsMsg(params, store)
                }
                is GoodsParams.FetchGoodsListInfo -> {
                    return fetchGoodsListInfo(params, store)
                }
                is GoodsParams.FetchGoodsAuctionListInfo -> {
                    return fetchGoodsAuctionListInfo(params, store)
                }
                is GoodsParams.FetchGoodsIntroduceSectionInfo -> {
                    return fetchGoodsIntroduceSectionListInfo(params, store)
                }
                is GoodsParams.AskExplainGoods -> {
                    return fetchAskExplainGoods(params, store)
                }
                is GoodsParams.FetchGoodGoBugScheme -> {
                    return fetchGoodGoBuyScheme(params, store)
                }

                else -> next.next(store, act)
            }
        } ?: let {
            next.next(store, act)
        }
    }
}
