/*
 * Sends live-list requests in response to store actions and turns their asynchronous results into
 * new actions dispatched back into the same store. apply checks a remote config switch, then
 * starts a slide-list fetch for ReqBegin or ReLoadBegin and a live-type fetch for ReqLiveType.
 * Every action is still handed to next afterwards. The slide-list callback converts each returned
 * item into a LiveContainer.LiveItemModel and dispatches a ResponseAction carrying a ListResult,
 * which ListReducer records as list info, while failures dispatch ResFail. Request parameters are
 * read from store.state at the moment the action arrives.
 */
package com.baidu.searchbox.live.list.component.items

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.data.LiveListParams
import com.baidu.searchbox.live.data.LiveListRepository
import com.baidu.searchbox.live.data.LiveTypeRepository
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.data.pojo.LiveTypeData
import com.baidu.searchbox.live.domain.SlideListInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.interfaces.service.AppConfigService
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.widget.LiveContainer

class ListMiddleware : Middleware<LiveListState> {

    /**
     * Built on first access, so a store whose actions never trigger a list request never creates
     * the repository; one instance then serves all later list requests.
     */
    private val listApi by lazy {
        LiveListRepository()
    }

    /**
     * Created lazily like listApi and used only for ReqLiveType.
     */
    private val liveTypeApi by lazy {
        LiveTypeRepository()
    }

    override fun apply(
        store: Store<LiveListState>,
        action: Action,
        next: Next<LiveListState>
    ): Action {
        // When the config service exists and its switch reads false, the action skips both fetches
        // and goes straight to next; a missing service or a null switch falls through to the
        // request branches below.
        ServiceManager.getService(AppConfigService.SERVICE_REFERENCE)?.enableShowScroll()?.run {
            if (!this) return next.next(store, action)
        }
        when (action) {
            is LiveAction.CoreAction.ReqBegin -> queryLiveList(action, store)
            is LiveAction.ReLoadBegin -> queryLiveList(action, store)
            is LiveAction.LiveTypeAction.ReqLiveType -> reqLiveType(action, store)
        }
        // Reached for every action, matched or not, so later middleware and reducers still see the
        // request actions; the Consumer returned by the helpers is discarded.
        return next.next(store, action)
    }

    /**
     * Missing intent or list info yields default strings rather than null in the params, and the
     * result arrives later through the callback, which dispatches back into the store.
     */
    private fun queryLiveList(action: LiveAction, store: Store<LiveListState>): Consumer {
        listApi.fetchLiveSlideList(
            LiveListParams(
                actId = store.state.intent?.id ?: "",
                pageSession = store.state.listInfo?.pageSession ?: "",
                ext = store.state.intent?.model?.ext?.toString() ?: "{}",
                source = store.state.intent?.model?.source ?: ""
            ),
            object : OnDataLoaded<Result<SlideListInfo>> {
                override fun onDataLoaded(result: Result<SlideListInfo>) {
                    when (result) {
                        is Result.Success -> {
                            val list = arrayListOf<LiveContainer.LiveItemModel>()
                            // A null or empty list still reaches the dispatch below, carrying an
                            // empty data list.
                            if (result.data.list != null && result.data.list.isNotEmpty()) {
                                result.data.list.forEach {
                                    list.add(
                                        LiveContainer.LiveItemModel(
                                            roomId = it.roomId,
                                            cover = it.cover,
                                            liveType = it.liveType,
                                            scheme = it.scheme,
                                            playUrl = it.playUrl,
                                            status = it.status,
                                            format = it.format,
                                            screen = it.screen,
                                            template = it.template,
                                            feedId = it.feedId,
                                            bgCover = it.bgCover,
                                            roomName = it.roomName,
                                            cRoomId = it.cRoomId,
                                            templateId = it.templateId,
                                            null,
                                            slog = it.slog
                                        )
                                    )
                                }
                            }
                            MediaLivePluginLogger.getInstance().logLiveRoomEndSlideReqTimeAndEndParse()
                            // ListReducer stores this pageSession and hasMore under "list_info"; a
                            // null pageSession becomes an empty string here.
                            store.dispatch(
                                LiveAction.ResponseAction(
                                    LiveListAction.ListResult(
                                        pageSession = result.data.pageSession ?: "",
                                        hasMore = result.data.hasMore,
                                        data = list
                                    )
                                )
                            )
                        }
                        is Result.Error -> store.dispatch(LiveAction.CoreAction.ResFail(result.exception))
                    }
                }
            }
        )
        return Consumer
    }

    /**
     * Queries by the intent id and maps success to ReqLiveTypeSuccess carrying the data, or
     * failure to ReqLiveTypeFail.
     */
    private fun reqLiveType(action: LiveAction.LiveTypeAction.ReqLiveType, store: Store<LiveListState>): Consumer {
        liveTypeApi.fetchLiveType(store.state.intent?.id ?: "", object : OnDataLoaded<Result<LiveTypeData>> {
            override fun onDataLoaded(result: Result<LiveTypeData>) {
                when (result) {
                    is Result.Success -> store.dispatch(LiveAction.LiveTypeAction.ReqLiveTypeSuccess(result.data))
                    is Result.Error -> store.dispatch(LiveAction.LiveTypeAction.ReqLiveTypeFail)
                }
            }
        })
        return Consumer
    }
}
