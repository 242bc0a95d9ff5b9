/*
 * Runs a vertically paged list of live rooms: a PagerRecyclerView driven by a PagerLayoutManager
 * shows one room per page, and ListAdapter picks a room view from each model's liveType and
 * templateId. Input arrives through the Store subscription, where subscribe() reacts to list
 * responses, reloads, scroll switches, room-type results and close-room lists, changing itemData
 * and notifying the adapter. On creation, loadLiveRoom builds the first page from the launch
 * intent, or first asks for the room type or the list. Each page selection dispatches page info
 * and requests more rooms when it is near the end. itemData is shared with the adapter and with a
 * global LiveItemModelListService, so a change made through any of them is seen by all.
 */
package com.baidu.searchbox.live.list.component.items

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.ServiceLocator
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.component.service.LiveItemModelListService
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.IntentData
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.list.LiveListAction
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.lib.imx.utils.UiThreadUtil
import com.baidu.searchbox.live.liveshow.LiveShowRuntime
import com.baidu.searchbox.live.player.utils.parseClickTime
import com.baidu.searchbox.live.player.utils.setSchemeParam
import com.baidu.searchbox.live.service.AudioRoomCanScrollableService
import com.baidu.searchbox.live.show.LiveComponentFactory
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.log
import com.baidu.searchbox.live.utils.paramsToJson
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil
import com.baidu.searchbox.live.widget.LiveContainer
import com.baidu.searchbox.live.widget.PagerLayoutManager
import com.baidu.searchbox.live.widget.PagerRecyclerView

import org.json.JSONArray

/**
 * Receives LiveListState updates from the store it gets in onCreate and stops receiving them in
 * onDestroy; every store call uses a safe call, so anything dispatched before onCreate is dropped.
 */
class ListComponent : UiComponent(), Subscription<LiveListState> {

    internal var store: Store<LiveListState>? = null

    /**
     * Index of the last selected page, set in onPageSelected and read by ReTry and
     * RoomInfoResSuccess handling; it stays 0 until the first selection.
     */
    internal var currentPosition = 0

    /**
     * Timestamp of the most recent ReqBegin seen in subscribe; while it is 0 no request duration
     * is computed.
     */
    private var listRequestTime = 0L

    /**
     * Reset to 0 on each ReqBegin and filled in when the list result arrives; each PageInfo
     * dispatch sends the current value.
     */
    internal var listRequestDuration = 0L

    /**
     * Model of the selected page; the recycler's scroll listener reads its liveType on every
     * scroll check.
     */
    internal var curRoomModel: LiveContainer.LiveItemModel? = null

    private val recyclerView: PagerRecyclerView by lazy {
        PagerRecyclerView(context).apply {
            setHasFixedSize(true)
            setCanScrollListener(object : PagerRecyclerView.CanScrollListener {
                override fun isCanScrollable(ev: MotionEvent?): Boolean {
                    // For a room whose liveType is "4", the decision goes to
                    // AudioRoomCanScrollableService, and scrolling is allowed when that service is
                    // not registered; a null model or any other type always allows scrolling.
                    val isAudio = TextUtils.equals(curRoomModel?.liveType, "4")
                    if (isAudio) {
                        return manager.getService(AudioRoomCanScrollableService::class.java)?.isCanScrollable(ev) ?: true
                    }
                    return true
                }

            })
        }
    }

    /**
     * Turns pager callbacks into store actions so other components can follow paging without
     * touching the layout manager.
     */
    private val layoutManger: PagerLayoutManager by lazy {
        PagerLayoutManager(context).apply {
            setOnPagerListener(object : PagerLayoutManager.SimplePagerListener() {
                override fun onPageScrolled(
                    isUp: Boolean,
                    currentPosition: Int,
                    isScrollAway: Boolean,
                    autoScroll: Boolean
                ) {
                    super.onPageScrolled(isUp, currentPosition, isScrollAway, autoScroll)
                    // Every scroll step is forwarded, including scrolls that do not end on a new
                    // page, which isScrollAway tells apart.
                    this@ListComponent.store?.dispatch(
                        LiveAction.PrePlayerAction.PageScrolledAction(
                            currentPosition,
                            isUp,
                            isScrollAway
                        )
                    )
                }

                override fun onPageSelected(upOverScroll: Boolean, position: Int, view: View?) {
                    (view as? LiveContainer)?.run {
                        // Pending closed room ids are handled first. If that removed items, the
                        // adapter is told the whole data set changed, on the UI thread, and the
                        // rest of this selection is skipped, because position may no longer point
                        // at the same model.
                        if (handleClosedLiveRoom()) {
                            UiThreadUtil.runOnUiThread(object : Runnable {
                                override fun run() {
                                    adapter.notifyDataSetChanged()
                                }
                            })
                            return
                        }
                        this@ListComponent.currentPosition = position
                        // Updated before any dispatch, so the scroll listener and the subscribers
                        // see the newly selected room.
                        this@ListComponent.curRoomModel = itemData[position]
                        MediaLivePluginLogger.getInstance()
                            .updateStartPageInfoIntentRoomInfo(curRoomModel?.liveType, curRoomModel?.templateId)
                        // isFromForward is true only for a first page built straight from the
                        // intent; it is cleared right after this dispatch, so only the first
                        // selection reports it.
                        this@ListComponent.store?.dispatch(
                            LiveListAction.PageInfo(
                                upOverScroll,
                                position,
                                isFromForward,
                                listRequestDuration
                            )
                        )
                        isFromForward = false
                        onSelected(position, this@ListComponent.itemData[position])
                        // Each selection checks whether it is close enough to the end to request
                        // the next batch.
                        fetchMoreLiveIfNeed(position)
                        this@ListComponent.store?.dispatch(
                            LiveAction.StatAction.LiveItemModelSelectedAction(
                                this@ListComponent.itemData[position]
                            )
                        )
                    }
                }

                // Auto-rotation is allowed only while the list is idle and is turned off while it
                // is dragging or settling.
                override fun onScrollStateChanged(state: Int) {
                    super.onScrollStateChanged(state)
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(true))
                    } else {
                        store?.dispatch(LiveAction.LayoutAction.AutoRotateScreen(false))
                    }

                }
            })
        }
    }
    /**
     * Count of pages from the end at which more rooms are requested. With 10 items, positions 7, 8
     * and 9 trigger a request.
     */
    private val loadMoreFraction = 3

    /**
     * Single backing list for the adapter and the global service; every change to it must be
     * followed by a matching adapter notification.
     */
    internal val itemData: ArrayList<LiveContainer.LiveItemModel> = arrayListOf()

    /**
     * The adapter holds this same itemData list, not a copy.
     */
    internal val adapter: ListAdapter by lazy {
        ListAdapter(itemData, manager)
    }

    internal var isFromForward = false

    /**
     * Created once, tagged "precreate", the first time a live-type result arrives; loadLiveRoom
     * passes it along even while it is still null.
     */
    private var playSource: LiveContainer.PlaySourceInfo? = null

    /**
     * Room ids collected from CloseRoomAction; they are applied and cleared at the next page
     * selection, not when they arrive.
     */
    private val closeRoomIdList = arrayListOf<String>()

    /**
     *  服务端控制的是否可以滚动控制开关
     */
    private var serverSwitchCanScroll: Boolean = true
    /**
     *  本地的是否可以滚动控制开关
     */
    private var localSwitchCanScroll: Boolean = true



    /**
     * The list stays hidden until the first item is inserted, and each insertion path sets it
     * visible.
     */
    override fun createView(): View {
        recyclerView.apply {
            layoutManager = layoutManger
            adapter = this@ListComponent.adapter
            visibility = View.GONE
        }
        return recyclerView
    }

    /**
     * Landscape turns paging off and every other orientation turns it on. This setting is separate
     * from the setIsCanScroll switch that changeScrollState controls.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManger.setScroll(false)
        } else {
            layoutManger.setScroll(true)
        }
    }

    /**
     * Subscribes before loadLiveRoom dispatches anything, so this component is already registered
     * when the responses to ReqBegin or ReqLiveType come back.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)

        // 注册全局服务，对外提供直播间列表数据
        ServiceLocator.registerGlobalServices(
            LiveItemModelListService::class.java,
            object : LiveItemModelListService {
                // Returns the live itemData itself, so service callers read, and can change, the
                // same list the adapter shows.
                override val liveItemModels: MutableList<LiveContainer.LiveItemModel>
                    get() = itemData
            }
        )
        LiveComponentFactory().collectComponent()
        loadLiveRoom()
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
    }

    /**
     * Compares state.action with each handled action type in turn; other actions are ignored.
     */
    override fun subscribe(state: LiveListState) {
        if (state.action is LiveAction.CoreAction.ReqBegin) {
            listRequestTime = System.currentTimeMillis()
            listRequestDuration = 0
        }
        if (state.action is LiveAction.ResponseAction) {
            val action = state.action as LiveAction.ResponseAction
            if (action.data is LiveListAction.ListResult) {
                val data = action.data as LiveListAction.ListResult
                val lastIndex = itemData.size
                // Duplicates already in the list are dropped from the incoming batch before it is
                // appended. Example: 3 items plus a batch of 5 holding one duplicate appends 4,
                // giving notifyItemRangeInserted(3, 4).
                distinct(itemData, data.data)
                itemData.addAll(data.data)
                MediaLivePluginLogger.getInstance().logLiveRoomEndSlideParseAddItem()
                MediaLivePlayLogger.getInstance().logLiveRoomEndSlideParseAddItem()
                adapter.notifyItemRangeInserted(lastIndex, itemData.size - lastIndex)
                recyclerView.visibility = View.VISIBLE
                // The duration is measured only if a ReqBegin was seen first.
                if (listRequestTime > 0) {
                    listRequestDuration = System.currentTimeMillis() - listRequestTime
                }
                log("enter_room", "slidlist request success")
            }
        }
        // Reloads only when the intent carries schemeData: it clears the existing pages and their
        // views, then builds the list again through loadLiveRoom.
        if (state.action is LiveAction.ReLoadLiveRoom) {
            state.intent?.let { intent ->
                if (intent.schemeData != null) {
                    val iData = store?.state?.intent
                    LiveWelfareWeekUtil.parseIntentActivityParams(iData)
                    val lastIndex = itemData.size
                    // With an empty list there is nothing to remove, so no removal notification is
                    // sent.
                    if (lastIndex > 0) {
                        itemData.clear()
                        adapter.notifyItemRangeRemoved(0, lastIndex)
                        recyclerView.removeAllViews()
                    }
                    loadLiveRoom()
                }
            }
        }
        if (state.action is LiveAction.BackAction.ForceBack) {
            // Finishes the host only when the context is an Activity; otherwise the action has no
            // effect.
            val activity = context as? Activity
            activity?.finish()
        }

        if (state.action is LiveAction.ReTry) {
            // Runs the near-end check again at the current page, so a retry requests only within
            // the loadMoreFraction threshold.
            fetchMoreLiveIfNeed(currentPosition)
        }

        if (state.action is LiveAction.ChangeLiveListScrollable) {
            // The local and server switches are stored separately, and changeScrollState combines
            // them, so neither one overwrites the other.
            localSwitchCanScroll = state.action.isCanScroll
            changeScrollState()
        }

        if (state.action is LiveAction.ScrollableServerSwitch) {
            serverSwitchCanScroll = state.action.isCanScroll
            changeScrollState()
        }

        if (state.action is LiveAction.DoJumpNewLiveRoom) {
            val action = state.action as LiveAction.DoJumpNewLiveRoom
            jumpToNewLiveRoom(
                roomId = action.roomId,
                cover = action.cover,
                scheme = action.scheme,
                from = action.from,
                clickTime = action.clickTime,
                clickFrom = action.clickFrom
            )
        }
        // Only the room_ids array is kept; the rooms are removed at the next page selection.
        if (state.action is LiveAction.CloseRoomAction) {
            val action = state.action as LiveAction.CloseRoomAction
            action.json.optString("source")
            val roomIds = action.json.optJSONArray("room_ids")
            cacheCloseRoomIdList(roomIds)
        }
        // Second half of the loadLiveRoom path that had no room type: it builds the first page
        // from the intent plus the fetched type, using "0" when the type is null, and then
        // requests the list.
        if (state.action is LiveAction.LiveTypeAction.ReqLiveTypeSuccess) {
            val action = state.action as LiveAction.LiveTypeAction.ReqLiveTypeSuccess
            val liveType = action.liveType
            val info: IntentData? = store?.state?.intent
            if (info != null) {
                MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(info.id, "precreate")
                if (playSource == null) {
                    playSource = LiveContainer.PlaySourceInfo(System.currentTimeMillis(), "precreate")
                }
                // The parsed click-time scheme replaces info.scheme only when it is non-empty.
                var schemeClickTime = parseClickTime(info.scheme, playSource)
                if (!TextUtils.isEmpty(schemeClickTime)) {
                    info.scheme = schemeClickTime.orEmpty()
                }
                MediaLivePluginLogger.getInstance().logLiveRoomEndGetLiveTypeTimeAndEndParse()
                isFromForward = true
                val firstItemHolderData = LiveContainer.LiveItemModel(
                    info.id,
                    info.model.cover,
                    liveType.liveType
                        ?: "0",
                    info.scheme,
                    info.model.playUrl,
                    info.model.status,
                    info.model.format,
                    info.model.screen,
                    info.model.template,
                    "", "", "", "",
                    liveType.templateId, playSource
                )
                itemData.add(
                    firstItemHolderData
                )
                // Inserts and shows the first page, reports it, then starts the list request
                // through ReqBegin.
                adapter.notifyItemInserted(itemData.indexOf(firstItemHolderData))
                recyclerView.visibility = View.VISIBLE
                store?.dispatch(LiveAction.StatAction.FirstLiveItemModelAction(firstItemHolderData))
                store?.dispatch(LiveAction.CoreAction.ReqBegin)
                log("enter_room", "livetype request success, enter, request slidlist")
            }
        }
        // Updates the selected item's type and template from the room-info response, but only when
        // the response's roomId matches that item; the bounds check protects against an empty or
        // cleared list.
        if (state.action is LiveAction.CoreAction.RoomInfoResSuccess) {
            val action = state.action as LiveAction.CoreAction.RoomInfoResSuccess
            val data = action.data
            val bizModelTemplateId = data?.liveRoomDetailInfo?.templateId
            val bizModelRoomType = data?.liveRoomDetailInfo?.roomType
            val bizModelRoomId = data?.roomId
            if (currentPosition >= 0 && currentPosition < itemData.size) {
                val item = itemData[currentPosition]
                log(
                    "enter_room",
                    "item model : roomId = ${item.roomId}, roomType= ${item.liveType}, templateId=${item.templateId}, response : roomId = $bizModelRoomId, roomType=$bizModelRoomType, templateId=$bizModelTemplateId"
                )
                if (bizModelRoomId == item.roomId) {
                    store?.state?.intent?.run {
                        model.roomType = bizModelRoomType.toString()
                        model.templateId = bizModelTemplateId
                    }
                    item.liveType = bizModelRoomType.toString()
                    item.templateId = bizModelTemplateId.orEmpty()
                    // Rebinding the item also recomputes getItemViewType, so a changed type can
                    // lead to a different room view.
                    adapter.notifyItemChanged(currentPosition)
                }
            }
        }
    }

    /**
     * When the server switch is off, scrolling is always off; when it is on, the local switch
     * decides.
     */
    private fun changeScrollState() {
        if (serverSwitchCanScroll) {
            layoutManger.setIsCanScroll(localSwitchCanScroll)
        } else {
            // 服务端开关关闭时，禁止所有直播间上下滑动
            layoutManger.setIsCanScroll(false)
        }
    }

    /**
     * Removes from addition every element that equals, by equals(), an element of origin; origin
     * itself is not changed. Each origin element removes only its first match, so an item repeated
     * inside addition can remain.
     */
    private fun distinct(
        origin: List<LiveContainer.LiveItemModel>,
        addition: MutableList<LiveContainer.LiveItemModel>
    ) {
        origin.forEach { model ->
            if (addition.contains(model)) {
                addition.remove(model)
            }
        }
    }

    internal fun fetchMoreLiveIfNeed(position: Int) {
        // Example: with 5 items the threshold is 2, so positions 2 to 4 request more. With 0 items
        // the threshold is -3, so any position requests.
        if (position >= itemData.size - loadMoreFraction) {
            store?.dispatch(LiveAction.CoreAction.ReqBegin)
        }
    }

    /**
     * Chooses how to enter from the launch intent: request the list only, request the room type
     * first, or build the first page at once.
     */
    private fun loadLiveRoom() {
        log("enter_room", "loadLiveRoom")
        store?.run {
            val info: IntentData? = state
                ?.intent
            if (info != null) {
                MediaLivePluginLogger.getInstance().logLiveRoomPageCreateToLoad()
                MediaLivePlayLogger.getInstance().logLiveRoomPageCreateToLoad()
                // Without a room id there is no first page to build, so only the list is
                // requested.
                if (TextUtils.isEmpty(info.id)) {
                    dispatch(LiveAction.CoreAction.ReqBegin)
                    log("enter_room", "room id is empty, request slidlist")
                } else if (TextUtils.isEmpty(info.model.roomType) ||
                    ("0" == info.model.roomType && TextUtils.isEmpty(info.model.templateId))
                ) {
                    // A missing roomType, or roomType "0" without a templateId, is not enough to
                    // choose a view, so the type is fetched first and the ReqLiveTypeSuccess
                    // handling builds the first page.
                    dispatch(LiveAction.LiveTypeAction.ReqLiveType)
                    log(
                        "enter_room",
                        "room type=${info.model.roomType} || templateId=${info.model.templateId} is empty, request livetype"
                    )
                } else {
                    // The type is already known, so the first page is built right away, marked as
                    // coming from the intent, and the list is requested after it.
                    isFromForward = true
                    val firstItemHolderData =
                        LiveContainer.LiveItemModel(
                            info.id,
                            info.model.cover,
                            info.model.roomType ?: "0",
                            info.scheme,
                            info.model.playUrl,
                            info.model.status,
                            info.model.format,
                            info.model.screen,
                            info.model.template, "", "", "", "", info.model.templateId, playSource,
                            otherParams = info.model.otherParams
                        )
                    itemData.add(
                        firstItemHolderData
                    )
                    adapter.notifyItemInserted(itemData.indexOf(firstItemHolderData))
                    recyclerView.visibility = View.VISIBLE
                    store?.dispatch(LiveAction.StatAction.FirstLiveItemModelAction(firstItemHolderData))
                    dispatch(LiveAction.CoreAction.ReqBegin)
                    log("enter_room", "enter first, request slidlist")
                }
            }

        }
    }

    /**
     * A null array is ignored and empty entries are skipped; the ids are added to the pending
     * list, repeats included.
     */
    private fun cacheCloseRoomIdList(roomIdJSONArray: JSONArray?) {
        if (roomIdJSONArray == null) return
        var cacheList = arrayListOf<String>()
        val size = roomIdJSONArray.length()
        for (i in 0 until size) {
            if (!TextUtils.isEmpty(roomIdJSONArray.optString(i))) {
                cacheList.add(roomIdJSONArray.optString(i))
            }
        }
        closeRoomIdList.addAll(cacheList)
    }

    /**
     * Removes every item whose roomId is pending and returns whether any was removed. The pending
     * list is cleared either way, so ids that match no current item are dropped. The caller has to
     * notify the adapter.
     */
    internal fun handleClosedLiveRoom(): Boolean {
        if (ListUtils.isEmpty(closeRoomIdList)) return false
        var needRemove = false
        val iterator = itemData.iterator()
        while (iterator.hasNext()) {
            if (closeRoomIdList.contains(iterator.next().roomId)) {
                iterator.remove()
                needRemove = true
            }
        }
        closeRoomIdList.clear()
        return needRemove
    }

    /**
     * Switches to another room in place: it reads type and template from the scheme, rebuilds the
     * intent extras, and then dispatches the actions that reload the list.
     */
    private fun jumpToNewLiveRoom(roomId: String?, cover: String?, scheme: String, from: String?, clickTime: Long, clickFrom: String?) {
        val schemeModel = store?.state?.intent?.schemeData
        val templateId: String?
        val roomType: String?
        if (!TextUtils.isEmpty(scheme)) {
            val uri = Uri.parse(scheme)
            // Prefers a non-empty "params" query parameter and otherwise converts the whole scheme
            // with paramsToJson; if neither gives a result, type and template become empty
            // strings.
            val result = if (uri.query != null && uri.query!!.contains(KEY_PARAMS) && !TextUtils.isEmpty(uri.getQueryParameter(KEY_PARAMS))) {
                uri.getQueryParameter(KEY_PARAMS)
            } else {
                scheme.paramsToJson()?.toString()
            }
            if (result != null) {
                val scheme = IntentData.parseSchemeData(result)
                templateId = scheme.templateId
                roomType = scheme.roomType
                // The stored intent model is replaced only when the parsed room type differs from
                // the current one.
                if (scheme.roomType != schemeModel?.roomType) {
                    store?.state?.intent?.model = scheme
                }
            } else {
                templateId = ""
                roomType = ""
            }
        } else {
            templateId = ""
            roomType = ""
        }
        val intent = Intent()
        intent.putExtra("roomId", roomId)
        val scheme = store?.state?.intent?.schemeData
        // Without schemeData, the new intent carries only the roomId extra.
        if (scheme != null) {
            val model =
                scheme.copy(
                    roomId, roomType, scheme.source, cover, "", "", "", "", "",
                    scheme.liveBackScheme, scheme.ext, scheme.extRequest, scheme.extLog, null,
                    scheme.extParams, "", templateId
                )
            val newIntentScheme = model.toSchemeParams()
            intent.putExtra(KEY_PARAMS, newIntentScheme)
            val liveRoomScheme = LiveSdkRuntime.getLiveContext().buildLiveScheme(roomId ?: "", scheme.source)
            MediaLivePluginLogger.getInstance().startLaunchInfoSigleLine(roomId, "lsComIntent")
            // Adds clickTime and clickFrom to the built room scheme; a null or empty result falls
            // back to the plain scheme.
            var clickScheme = liveRoomScheme.setSchemeParam(
                listOf(
                    Pair("clickTime", clickTime.toString()),
                    Pair("clickFrom", clickFrom)
                ),
                true
            ) ?: liveRoomScheme
            // setSchemeParam 返回空串时使用原始 scheme
            if (clickScheme.isNullOrEmpty()) {
                clickScheme = liveRoomScheme
            }
            intent.putExtra(
                "scheme",
                clickScheme
            )
        }
        // NewIntent goes before ReLoadLiveRoom because the reload handling reads the intent's
        // schemeData to decide whether to rebuild.
        store?.dispatch(LiveAction.IMAction.CloseIM)
        store?.dispatch(LiveAction.NewIntent(intent))
        store?.dispatch(LiveAction.ReLoadLiveRoom)
    }

    /**
     * Reads the same list that ListComponent changes, so it reflects each change once notified.
     */
    class ListAdapter(val data: List<LiveContainer.LiveItemModel>, val manager: ComponentArchManager) :
        RecyclerView.Adapter<LiveHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Maps the model to a view type. For example, "0" with templateId "2" gives
         * LIVE_TYPE_SHOPPING and "0" with any other templateId gives LIVE_TYPE_MEDIA. "1" gives
         * LIVE_TYPE_SHOW only when the live show context is available, otherwise LIVE_TYPE_MEDIA;
         * "4" gives LIVE_TYPE_AUDIO, and anything else gives LIVE_TYPE_MEDIA.
         */
        override fun getItemViewType(position: Int): Int {
            val liveItemModel = data[position]
            when (liveItemModel.liveType) {
                //普通直播间或者未知，使用老的视图
                "0" -> {
                    //直播间类型为0时，根据 templateId 选择对应的视图
                    when (liveItemModel.templateId) {
                        "1" -> {
                            return LIVE_TYPE_NEW_MEDIA
                        }
                        "2" -> {
                            return LIVE_TYPE_SHOPPING
                        }
                        "3" -> {
                            return LIVE_TYPE_CONSULT
                        }
                    }
                    return LIVE_TYPE_MEDIA
                }
                "1" -> {
                    if (LiveShowRuntime.getLiveShowContext().isAvailable()) {
                        return LIVE_TYPE_SHOW
                    }
                }

                "4" -> {
                    return LIVE_TYPE_AUDIO
                }
            }
            return LIVE_TYPE_MEDIA
        }

        override fun onBindViewHolder(holder: LiveHolder, position: Int) {
            // The position is stored both as the view tag and in the model's runtimeStatus; a
            // fallback FrameLayout gets only the tag.
            holder.view.tag = position
            (holder.view as? LiveContainer)?.run {
                val liveItemData = data[position]
                liveItemData.runtimeStatus.position = position
                bindData(liveItemData)
            }
        }

        /**
         * Inflates a named component view through the manager and sizes it to fill the page; it
         * returns null when the manager gives no view.
         */
        private fun inflateLiveView(viewName: String, randomViewId: Int): View? {
            val view = manager.inflateComponentView(viewName, randomViewId)
            view?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return view
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveHolder {
            // The view id is derived from the current time in milliseconds and passed on to the
            // inflated component.
            val randomViewId = Math.abs(System.currentTimeMillis().toInt())
            MediaLivePluginLogger.getInstance().logStartCreateMediaComponent()
            MediaLivePlayLogger.getInstance().logStartCreateMediaComponent()
            when (viewType) {
                LIVE_TYPE_MEDIA -> {
                    val view: View? = inflateLiveView("live_component", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
                LIVE_TYPE_SHOW -> {
                    MediaLivePluginLogger.getInstance().logLiveRoomLeave("liveShow")
                    val view: View? = inflateLiveView("live_show_component", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
                LIVE_TYPE_NEW_MEDIA -> {
                    val view: View? = inflateLiveView("live_component_new_media", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
                LIVE_TYPE_SHOPPING -> {
                    val view: View? = inflateLiveView("live_component_shopping", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
                LIVE_TYPE_CONSULT -> {
                    val view: View? = inflateLiveView("live_component_consult", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
                LIVE_TYPE_AUDIO -> {
                    val view: View? = inflateLiveView("live_audio_component", randomViewId)
                    if (view != null) return LiveHolder(view)
                }
            }

            // Used when inflation returned null or the type matched no branch, so a holder is
            // always returned.
            val view = FrameLayout(parent.context)
            view.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return LiveHolder(view)
        }
    }

    class LiveHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Serves both as the scheme query key that jumpToNewLiveRoom looks for and as the intent
         * extra name for the rebuilt parameters.
         */
        const val KEY_PARAMS = "params"

        /**
         * View type values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val LIVE_TYPE_MEDIA = 0

        private const val LIVE_TYPE_SHOW = 1

        private const val LIVE_TYPE_NEW_MEDIA = 3

        private const val LIVE_TYPE_SHOPPING = 4

        private const val LIVE_TYPE_CONSULT = 5

        private const val LIVE_TYPE_AUDIO = 6

    }
}
