/*
 * Connects the live room's state store to the chat list view. When a room is entered, the
 * component joins the chat and reliable IM cast rooms, and on each join status it registers to
 * receive messages and fetches the first page. Fetched, received and pushed messages go through
 * handleChatMessage or handleSystemMessage, are filtered and rewritten, and then pass through
 * updateMessage to the view on the UI thread. Mutable fields carry state across actions: the
 * detach flag, the query-ask guide flags, and answerQuestionStatus with aggrId, which link a
 * question-reply push to a later gift send. onCreate subscribes to the store, and onDestroy
 * unsubscribes and then releases the IM rooms.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.live.utils.StringUtils
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.author.getAuthorLevel
import com.baidu.searchbox.live.data.QuestionDetailParams
import com.baidu.searchbox.live.data.QuestionRewardParams
import com.baidu.searchbox.live.data.ala.ALAGroupChatMessage
import com.baidu.searchbox.live.data.ala.TbBBAChatMessage
import com.baidu.searchbox.live.data.bean.LiveIMTaskInfoBean
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.searchbox.live.lib.imx.utils.UiThreadUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.service.LiveShowChatService
import com.baidu.searchbox.live.utils.LivePermission
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.LiveChatView
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * A UI component that is also a store subscriber, so every dispatched LiveState reaches subscribe,
 * which branches on state.action.
 */
class LiveChatComponent : UiComponent(), Subscription<LiveState> {

    /**
     * True from a Detach action until the next Attach. release reads it to decide whether to log a
     * chat leave and whether to exit the live room.
     */
    private var detach = false
    /**
     * Handle returned by the store in onCreate and used in onDestroy to stop receiving states; it
     * stays null if the store is absent.
     */
    private var unSubscribe: Unsubscribe? = null

    /**
     * Built on first use by the provider object, which receives this component; the provider's
     * result is passed into the view.
     */
    private val chatItemClickListener by lazy { ChatItemClickListenerProvider(this)() }

    /**
     * The single chat view instance; the same object is handed to LiveShowChatService in
     * injectService and returned from createView.
     */
    private val view: LiveChatView by lazy {
        LiveChatView(
            context,
            null,
            0,
            chatItemClickListener,
            manager
        )
    }

    /**
     * Ensures the query-ask footer and ShowQueryAskView dispatch happen at most once per attach;
     * Detach resets it to false.
     */
    private var isQueryAskGuideShow = false
    private var queryAskString = ""
    internal var isFollowGuideClicked = false

    /**
     * Set outside this class when the query-ask guide is tapped. A later login result reads it to
     * send the question or open the ask scheme.
     */
    internal var isQueryAskGuideClicked = false
    /**
     * Status from the latest service type 717 reply, or -1 when parsing failed. The delayed gift
     * guide and the gift-sending branch proceed only while it equals 1.
     */
    private var answerQuestionStatus = 0
    /**
     * Written only inside the delayed gift-guide runnable. It must be non-empty before
     * SendingGiftInGiftPanel requests a question reward.
     */
    private var aggrId = "" // 保存最新的aggrId
    /**
     * Registering the service reads the lazy view, so the view is created here if it does not
     * exist yet.
     */
    override fun injectService() {
        manager.registerServices(
            LiveShowChatService::class.java,
            LiveShowChatService(view)
        )
    }

    override fun onCreate() {
        super.onCreate()
        unSubscribe = manager.store?.subscribe(this)
    }

    override fun createView(): LiveChatView {
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
        unSubscribe?.unsubscribe()
        manager.store?.state?.run {
            release(this, true)
        }
    }

    /**
     * Leaves both IM cast rooms and may log a chat leave or exit the live room. The destroy flag
     * separates the onDestroy call (true) from Detach or a live-close push (false).
     */
    private fun release(state: LiveState, destroy: Boolean) {
        val floatingMode =
            manager.getService(LivePlayerService::class.java)?.player?.isFloatingMode ?: false
        // While the player is in floating mode nothing is released, and the rooms and view stay
        // alive.
        if (floatingMode) {
            return
        }
        view.release()
        state.liveBean?.liveImBean?.mCastIds?.chatMCastId?.let {
            manager.store?.dispatch(LiveAction.IMAction.LeaveRoom(it))
        }
        state.liveBean?.liveImBean?.mCastIds?.reliableMCastId?.let {
            manager.store?.dispatch(LiveAction.IMAction.LeaveRoom(it))
        }
        // A chat leave is logged only when exactly one of detach and destroy is true. For example,
        // a Detach sets detach to true and calls release(false), which logs. A later onDestroy
        // calls release(true) with detach still true, which logs nothing, so the leave is counted
        // once.
        if ((detach && !destroy) || (!detach && destroy)) {
            manager.store?.dispatch(LiveAction.IMAction.IMUbcLogChatLeave)
        }
        // ExitLive is sent only when the component is destroyed without a prior Detach, since a
        // detached room has already been released.
        if (destroy && !detach) {
            log("destroy && !detach")
            state.liveBean?.roomId?.let {
                manager.store?.dispatch(LiveAction.IMAction.ExitLive(it))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        view.removeBottomLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        view.registerBottomLayoutListener()
    }

    override fun subscribe(state: LiveState) {
        // Only the actions listed below are handled; any other action type is ignored.
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val replyInfo = action.data.skipReplayInfo
                val fromSearch = state.intent?.questionFromSearch
                val isLiveShopGoodWhiteList = action.data.isLiveShopGoodWhiteList
                // The question status is shown only when the room was opened with a question from
                // search and the room is on the shop whitelist.
                if (fromSearch.isNullOrEmpty() || !isLiveShopGoodWhiteList) {
                    return
                }
                view.updateQuestionStatus(replyInfo?.content, replyInfo?.answerStatus)
                // An empty room id is skipped, so no detail request is made without a room.
                state.liveBean?.roomId?.takeIf { it.isNotEmpty() }?.let {
                    manager.store?.dispatch(LiveAction.RequestAction(QuestionDetailParams(it)))
                }
            }
            is LiveAction.IMAction.EnterLive -> {
                // Joining the rooms comes first; the join result arrives later as JoinRoomStatus,
                // which starts the message fetch.
                state.liveBean?.let { startLive(it) }
                // A room in booking status gets no welcome messages.
                if (state.liveBean?.isBookStatus == false) {
                    state.liveBean?.let { addComeInMsg(state, it) }
                }
                if (state.isAskAnswerOpen() == true) {
                    // The guide is shown only in a live room whose query-ask has not succeeded and
                    // whose guide was not yet shown during this attach.
                    if (state.liveBean?.isInLive == true && state.isQueryAskSucess() == false && !isQueryAskGuideShow) {
                        try {
                            var queryAskJson = state.intent?.schemeData?.query
                            queryAskJson?.let {
                                // optString yields an empty string when "question" is missing, so
                                // the footer may be added with empty content.
                                queryAskString = it.optString("question")

                                view.addQueryAskFoot(getQueryAskMsg(queryAskString))

                                val newAskScheme =
                                    state.intent?.schemeData?.extParams?.optJSONObject("ext")
                                        ?.optString("askScheme")
                                // A null or empty ext.askScheme gives "ask"; any other value gives
                                // "advisory".
                                val askScheme = if (StringUtils.isNull(newAskScheme)) {
                                    "ask"
                                } else {
                                    "advisory"
                                }
                                val from = state.intent?.schemeData?.source ?: ""
                                val shopId = state.liveBean?.anchorUserInfo?.uid ?: ""
                                manager.store?.dispatch(
                                    LiveAction.QueryAskAction.ShowQueryAskView(
                                        queryAskString,
                                        askScheme,
                                        from,
                                        shopId
                                    )
                                )

                                isQueryAskGuideShow = true
                            }
                        } catch (exception: Exception) {
                        }
                    }
                }
                // Defaults to false when there is no live bean.
                val userProtect = state.liveBean?.run {
                    isSwitchUserProtect
                } ?: false
                view.setSwitchUserProtect(userProtect)
            }

            is LiveAction.IMAction.IMPushLiveClose -> {
                release(state, false)
            }
            is LiveAction.CoreAction.Attach -> {
                log("Attach")
                detach = false
            }
            is LiveAction.CoreAction.Detach -> {
                queryAskString = ""
                isQueryAskGuideClicked = false
                isFollowGuideClicked = false
                isQueryAskGuideShow = false
                detach = true
                log("Detach")
                release(state, false)
            }
            is LiveAction.IMAction.JoinRoomStatus -> {
                // Only join results are acted on. Each cast id is compared with the state's two
                // ids, and a result matching neither is ignored.
                if (action.actionType is LiveAction.IMAction.JoinRoom) {
                    if (action.castId == state.liveBean?.liveImBean?.mCastIds?.chatMCastId) {
                        log("进入直播成功，开始拉取消息！" + action.castId.toString())
                        // Only the chat room also binds the view's cast id and fetches history;
                        // the reliable room only receives pushes.
                        view.setCastId(action.castId)
                        registerReceiveMessage(action.castId)
                        fetchFirstMessages(action.castId)
                    } else if (action.castId == state.liveBean?.liveImBean?.mCastIds?.reliableMCastId) {
                        log("进入直播成功，开始拉取礼物消息！" + action.castId.toString())
                        registerReceiveMessage(action.castId)
                    }
                }
            }
            is LiveAction.IMAction.ForceRefresh -> {
                view.forceRefresh()
            }
            is LiveAction.IMAction.Result -> {
                handleChatMessage(state, state.liveBean, action)
            }
            is LiveAction.IMAction.IMPushServer -> {
                handleSystemMessage(state, action.actionType, state.liveBean, action.data)
            }
            is LiveAction.IMAction.IMPushStateMessage -> {
                handleSystemMessage(state, action.actionType, state.liveBean, action.data)
            }
            is LiveAction.LoginAction.Result -> {
                // A follow guide tapped before login is completed here after login succeeds. The
                // Follow action gets the inverse of the current follow status, and uk is passed in
                // both the second and third slots.
                if (state.isLogin && isFollowGuideClicked) {
                    val followState = manager.store?.state as LiveState?
                    followState?.liveBean?.let { liveBean ->
                        liveBean.anchorUserInfo.run {
                            manager.store?.dispatch(
                                LiveAction.FollowAction.Follow(
                                    followId ?: "",
                                    uk ?: "",
                                    uk ?: "",
                                    followType ?: "",
                                    !followState.followStatus!!,
                                )
                            )
                        }
                    }
                    // The pending follow flag is cleared on every login result, whether or not a
                    // follow was sent.
                    isFollowGuideClicked = false
                } else {
                    isFollowGuideClicked = false
                }

                if (state.isLogin) {
                    if (isQueryAskGuideClicked) {
                        // Without a network the branch returns before clearing
                        // isQueryAskGuideClicked or calling view.reset, so the next successful
                        // login result sends the question again.
                        if (!NetWorkUtils.isNetworkConnected(context)) {
                            ToastUtils.show(R.string.liveshow_error_network)
                            return
                        } else {
                            val liveState = manager.store?.state as LiveState?
                            liveState?.liveBean?.let {
                                var jumpScheme = manager.store?.state?.intent?.schemeData?.extParams?.optJSONObject(
                                    "ext"
                                )?.optString("askScheme")
                                // With no askScheme the question is posted with source "queryAsk".
                                // The Questioning result branches below match that source to
                                // update the footer; otherwise the scheme is opened through the
                                // router.
                                if (StringUtils.isNull(jumpScheme)) {
                                    manager.store?.dispatch(
                                        LiveAction.InputAction.Questioning(
                                            it.roomId,
                                            queryAskString,
                                            "queryAsk"
                                        )
                                    )
                                } else {
                                    manager.store?.dispatch(LiveAction.RouterAction(jumpScheme!!))
                                }
                            }
                        }
                        isQueryAskGuideClicked = false
                    }
                    view.reset()
                } else {
                    // A failed login with the guide tapped shows a failure toast, and the flag is
                    // cleared either way.
                    if (isQueryAskGuideClicked) {
                        ToastUtils.show(R.string.liveshow_ask_answer_query_ask_failed)
                    }
                    isQueryAskGuideClicked = false
                }
            }
            is LiveAction.FollowAction.Result -> {
                // Refreshes only when the follow result is for this room's anchor.
                if (state.liveBean?.anchorUserInfo?.followId == action.action.id) {
                    view.refreshAdapter()
                }
            }
            is LiveAction.ShareAction.ShareSucceedRefreshChat -> {
                state.liveBean?.liveShareInfo?.run {
                    // Refreshes only when sharing is on for this room and the action asks for a
                    // chat refresh.
                    if (this.isShare && action.isRefreshChat) {
                        view.refreshAdapter()
                    }
                }
            }
            is LiveAction.InputAction.QuestioningResultSuccess -> {
                // Results for questions from other sources are ignored; only the "queryAsk" source
                // set by the login branch updates the footer.
                if (TextUtils.equals(action.source, "queryAsk")) {
                    view.updateQueryAskFoot()
                    view.refreshAdapter()
                }
            }
            is LiveAction.InputAction.QuestioningResultError -> {
                if (TextUtils.equals(action.source, "queryAsk")) {
                    view.updateQueryAskFoot()
                    view.refreshAdapter()
                }
            }
            is LiveAction.QueryAskAction.QueryAskMessage -> {
                var message = action.message
                view.hideQueryAskFoot()

                // The pushed message is wrapped in a one-item list and still goes through
                // updateMessage's type filter, on the UI thread.
                val filter = arrayListOf<LiveMessageBean>()
                filter.add(message)
                UiThreadUtil.runOnUiThread(Runnable { updateMessage(state, TYPE_RECEIVE, state.liveBean,filter) })
            }
            is LiveAction.ChatViewLayoutType -> {
                view.refreshListLayout(action.layoutType)
            }
            is LiveAction.GoodsCardSection.ShowSectionPanelDone -> {
                // An open goods panel hides the chat. A closed panel shows it only when the chat
                // room service is open for this room; the two section branches and ShowIMArea
                // follow the same rule.
                if (action.isShow) {
                    view.visibility = View.INVISIBLE
                } else {
                    var isLiveInService = state.liveBean?.isChatRoomServiceOpen ?: false
                    if (isLiveInService) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                }
            }
            is LiveAction.AskAnswerSection.ShowSectionPanelDone -> {
                if (action.isShow) {
                    view.visibility = View.INVISIBLE
                } else {
                    var isLiveInService = state.liveBean?.isChatRoomServiceOpen ?: false
                    if (isLiveInService) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                }
            }
            is LiveAction.IMAction.ShowIMArea -> {
                var isLiveInService = state.liveBean?.isChatRoomServiceOpen ?: false
                if (isLiveInService) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.INVISIBLE
                }
            }
            is LiveAction.IMAction.HideIMArea -> {
                view.visibility = View.INVISIBLE
            }
            is LiveAction.LiveRankAction.SendingGiftInGiftPanel -> {
                val isLiveShopGoodWhiteList =
                    state.liveBean?.isLiveShopGoodWhiteList ?: false
                val roomId = state.liveBean?.roomId
                // All four conditions are needed. aggrId is non-empty only after the delayed 717
                // gift-guide runnable ran, and answerQuestionStatus must still be 1 from the
                // latest 717 reply.
                if (isLiveShopGoodWhiteList && aggrId.isNotEmpty() && !roomId.isNullOrEmpty() && answerQuestionStatus == 1) {
                    // An unfollowed anchor (followStatus 0) is followed before the reward request;
                    // with no relation info the follow is skipped but the reward request still
                    // goes out.
                    state.liveBean?.anchorUserInfo?.also { anchorUserInfo ->
                        state.liveBean?.liveRelationInfo?.followStatus?.let { followStatus ->
                            if (followStatus == 0) {
                                manager.store?.dispatch(
                                    LiveAction.FollowAction.Follow(
                                        anchorUserInfo.followId ?: "",
                                        anchorUserInfo.uid ?: "",
                                        anchorUserInfo.uk ?: "",
                                        anchorUserInfo.followType ?: "",
                                        true,
                                    )
                                )
                            }
                        }
                    }
                    manager.store?.dispatch(
                        LiveAction.RequestAction(
                            QuestionRewardParams(aggrId, roomId)
                        )
                    )
                }
            }
            is LiveAction.UpdateQuestionStatus -> {
                view.updateQuestionStatus(action.question, action.status)
            }
            is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick -> {
                // Clears the shown question before asking the server again; the detail result
                // branch below restores it when the status is 1.
                view.updateQuestionStatus(null)
                val isLiveShopGoodList =
                    state.liveBean?.isLiveShopGoodWhiteList == true
                val roomId = state.liveBean?.roomId
                if (!roomId.isNullOrEmpty() && isLiveShopGoodList) {
                    manager.store?.dispatch(
                        LiveAction.RequestAction(
                            QuestionDetailParams(
                                roomId
                            )
                        )
                    )
                }
            }
            is LiveAction.QuestionDetailAction.Result -> {
                // A null model or detail changes nothing; a detail with any status other than 1
                // clears the question.
                action.model?.questionDetail?.let {
                    if (it.status == 1) {
                        view.updateQuestionStatus(it.content, it.status)
                    } else {
                        view.updateQuestionStatus(null)
                    }
                }
            }
        }
    }

    /**
     * Final stage for every message batch. It keeps only displayable types, logs chat and gift
     * counts, marks author messages, orders by msgId and posts to the view on the UI thread.
     * updateType is one of the TYPE_ constants and tells the view how to merge the batch.
     */
    internal fun updateMessage(
        state: LiveState,
        updateType: Int,
        liveBean: LiveBean?,
        list: List<LiveMessageBean>,
        hasMore: LiveAction.IMAction.IMHasMore = LiveAction.IMAction.IMHasMore()
    ) {
        val filter = arrayListOf<LiveMessageBean>()
        for (item in list) {
            // Type "107" checks read item.data.serviceType without a null check, so such items
            // must carry data. Types rewritten by handleSystemMessage, such as "live_question" and
            // "live_question_reply", pass here.
            if (item.type == "1") {
                filter.add(item)
            } else if (item.type == "0" && item.message_type == "0") {
                filter.add(item)
            } else if (item.type == "101" && item.data.lastUserNames != null) {
                filter.add(item)
            } else if (item.type == "107" && item.data.serviceType == 10013) {
                filter.add(item)
            } else if (item.type == "107" && item.data.serviceType == 10024) {
                filter.add(item)
            } else if (item.type == "107" && item.data.serviceType == 422) {
                filter.add(item)
            } else if (item.type == "107" && item.data.serviceType == 430) {
                filter.add(item)
            } else if (item.type == "110014" || item.type == "110011" || item.type == "110012" || item.type == "110013") {
                filter.add(item)
            } else if (item.type == "live_query_ask"){
                filter.add(item)
            } else if (item.type == "live_question"){
                filter.add(item)
            } else if (item.type == "live_question_reply"){
                filter.add(item)
            }
        }

        // Both counts are dispatched even when they are zero, so every call to this method
        // produces one chat log and one gift log.
        manager.store?.run {
            val chat = filter.filter {
                it.type == "0" && it.message_type == "0"
            }
            dispatch(LiveAction.IMAction.IMUbcLogChatMsg(chat.size))
        }
        manager.store?.run {
            val gift = filter.filter {
                it.type == "107" && it.data.serviceType == 10024
            }
            dispatch(LiveAction.IMAction.IMUbcLogGiftMsg(gift.size))
        }
        if (filter.isNotEmpty()) {
            for (item in filter) {
                // Each kept message is compared with the anchor's uid and gets the viewer's author
                // level from the current state.
                item.isLiveAuthor = TextUtils.equals(item.uid, liveBean?.anchorUserInfo?.uid)
                item.authorLevel = state.getAuthorLevel()
            }
            // Sorting only happens when the first id is greater than the last. For example, ids
            // 30, 10, 20 become 10, 20, 30, but 10, 30, 20 stays as is because 10 is less than 20.
            if (filter.get(0).msgId > filter.get(filter.size - 1).msgId) {
                Collections.sort(filter) { o1, o2 -> o1.msgId.compareTo(o2.msgId) }
            }

            UiThreadUtil.runOnUiThread(Runnable { view.updateListMsgView(updateType, filter, hasMore) })
        } else if (updateType == TYPE_FETCH_FIRST || updateType == TYPE_FETCH_OLD) { // 注意这里对处理上下拉加载到空数据
            UiThreadUtil.runOnUiThread(Runnable { view.updateListMsgView(updateType, filter, hasMore) })
        }
    }

    /**
     * Validates and rewrites pushed system messages by type and service type, removes the rest,
     * and hands the survivors to updateMessage as a receive batch. Items are changed in place, so
     * the caller's message objects see the new names, uids and types.
     */
    private fun handleSystemMessage(
        state: LiveState,
        action: Action,
        liveBean: LiveBean?,
        msg: List<LiveMessageBean>
    ) {
        // First-page fetch results arriving through this path are ignored; they are handled by
        // handleChatMessage.
        if (action is LiveAction.IMAction.FetchFirstMessage) {
            return
        }
        // Works on a mutable copy, so removals do not touch the caller's list.
        val list = msg.toMutableList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            var addFlag = true
            // Service type 10013 stays only if a task bean is built below or the connect_pay case
            // turned it into a type "110014" message.
            if (item.type == "107" && item.data != null && item.data.serviceType == 10013) {
                var connectPayFlag = false
                if (item?.data != null && item?.data?.taskServiceInfo != null) { //user_name
                    try {
                        val object1 = JSONObject(item?.data?.taskServiceInfo)
                        val contentObj = object1.optJSONObject("content")
                        if (contentObj != null) {
                            // user_name is read from the outer object, while the content type and
                            // count come from the nested content object.
                            var userName = object1.optString("user_name")
                            var chatMsgStr: String? = null
                            val contentType: String = contentObj.optString("content_type")
                            contentType?.apply {
                                when (contentType) {
                                    "mix_share" -> {
                                        chatMsgStr =
                                            context.resources.getString(R.string.liveshow_chat_msg_share)
                                    }
                                    "mix_follow_anchor" -> {
                                        chatMsgStr =
                                            context.resources.getString(R.string.liveshow_chat_msg_follow)
                                    }
                                    "mix_zan" -> {
                                        chatMsgStr =
                                            context.resources.getString(R.string.liveshow_chat_msg_like)
                                    }
                                    "connect_pay" -> {
                                        // Only in non-consult rooms is connect_pay turned into a
                                        // group chat message. Its name comes from
                                        // content.nickname, and its type becomes "110014" so
                                        // updateMessage will show it.
                                        if (state?.liveBean?.isConsultLive == false) {
                                            chatMsgStr =
                                                context.resources.getString(R.string.liveshow_accelerat_audio_chat_used_im)
                                            userName = contentObj.optString("nickname")
                                            item.name = userName
                                            item.content = chatMsgStr
                                            item?.type = "110014"
                                            connectPayFlag = true
                                        }
                                    }
                                }
                            }
                            val num = contentObj.optInt("num")
                            val followGuide = contentObj.optInt("follow_guide")
                            // The task bean needs a non-empty name, a count of at least 1 and a
                            // known content type. For example, num 0 or an unknown type leaves no
                            // bean, and the item is then dropped unless connect_pay applied.
                            if (!TextUtils.isEmpty(userName) && !(num < 1) && !TextUtils.isEmpty(
                                    chatMsgStr
                                )
                            ) {
                                item.data.taskService = LiveIMTaskInfoBean(
                                    userName,
                                    num,
                                    chatMsgStr!!, followGuide
                                )
                                if (TextUtils.isEmpty(item.name)) {
                                    item.name = userName
                                }
                            }
                            if (TextUtils.isEmpty(item.uid)) {
                                item.uid = object1.optString("user_id")
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
                // This reads item.data directly, so it relies on the data null check in the branch
                // condition.
                if (!(item.data.taskService is LiveIMTaskInfoBean)) {
                    addFlag = connectPayFlag
                }
            } else if (item.type == "101") {
                val data = item.data
                val lastUserNames = data?.lastUserNames
                val lastUserUids = data?.lastUserUids
                // The first user is used only if both lists exist, are non-empty, the first name
                // is non-empty and the first uid is not 0; then name and uid are copied onto the
                // item.
                when {
                    lastUserNames == null || lastUserUids == null -> {
                        addFlag = false
                    }
                    lastUserNames.isEmpty() || lastUserUids.isEmpty() || TextUtils.isEmpty(lastUserNames[0]) -> {
                        addFlag = false
                    }
                    lastUserUids[0] != null && lastUserUids[0] == 0L -> {
                        addFlag = false
                    }
                    else -> {
                        item.name = lastUserNames[0]
                        item.uid = lastUserUids[0].toString()
                    }
                }
            } else if (item.data != null && item.type == "107" && item.data.serviceType == 10024) {
                // transServiceInfoNew is expected to fill extObj from the service info; if it
                // stays null the item is dropped below.
                if (item.extObj == null) {
                    TbBBAChatMessage.transServiceInfoNew(item)

                }
                var chatMsg = item.extObj
                if (chatMsg != null) {
                    chatMsg = chatMsg as ALAGroupChatMessage
                    // Local messages keep their own uid; remote ones take the sender's id from the
                    // gift message.
                    if (!item.localMsg) {
                        item.uid = chatMsg?.userId?.toString()
                    }
                    val msgUid = chatMsg?.userId?.toString()
                    val selfUid = manager.store?.state?.liveBean?.loginUserInfo?.uid
                    // Drops the viewer's own non-local gifts (the local copy is shown instead),
                    // any message type other than 24, and gifts that are missing or not marked to
                    // show.
                    if ((TextUtils.equals(msgUid, selfUid) && !item.localMsg) || chatMsg.msgType.toShort() != 24.toShort() || chatMsg.giftInfo == null || !chatMsg.giftInfo.isShow
                    ) {
                        addFlag = false
                    }
                } else {
                    addFlag = false
                }
            } else if (liveBean?.isLiveShopGoodWhiteList != true && item.type == "107" && item.data != null && item.data.serviceType == 422) {
                if (liveBean?.isAskAnswerServiceOpen != true) {
                    addFlag = false
                } else if (!TextUtils.isEmpty(item.data?.taskServiceInfo)) {
                    try {
                        val taskServiceInfo = item.data.taskServiceInfo
                        val jsonObject = JSONObject(taskServiceInfo)
                        item.uid = jsonObject.optString("uid")
                        val userJson = jsonObject.optString("userinfo")
                        val userObject = JSONObject(userJson)
                        // userinfo is a JSON string inside the task info and is parsed a second
                        // time; a missing or bad string throws and drops the item.
                        item.name = userObject.optString("nickname")
                        item.portrait = userObject.optString("avatar")
                    } catch (exception: Exception) {
                        if (LiveSdkRuntime.isDebug()) {
                            exception.printStackTrace()
                        }
                        addFlag = false
                    }
                } else {
                    addFlag = false
                }
            } else if ((item.type == "110014") || (item.type == "110011") || (item.type == "110012") || (item.type == "110013")
            ) { //不在这个房间的群内聊天消息不展示
                val topicId = item.room_id
                // Messages reaching this branch with these types directly from the push; a 10013
                // item converted to "110014" above does not pass through this room check.
                val liveRoomId = manager.store?.state?.liveBean?.roomId
                if (!(TextUtils.equals(topicId, liveRoomId) && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(
                        item.content
                    ))
                ) {
                    addFlag = false
                }
            } else if (item.type == "107" && item.data != null && item.data.serviceType == 430) {
                if (!TextUtils.isEmpty(item.data?.taskServiceInfo)) {
                    try {
                        val taskServiceInfo = item.data.taskServiceInfo
                        val jsonObject = JSONObject(taskServiceInfo)
                        item.uid = jsonObject.optString("uid")
                        item.name = jsonObject.optString("username")
                        // Only status 1 is shown; any other value, including a missing status read
                        // as 0, drops the item.
                        if (jsonObject.optInt("status") != 1) {
                            addFlag = false
                        }
                    } catch (exception: Exception) {
                        if (LiveSdkRuntime.isDebug()) {
                            exception.printStackTrace()
                        }
                        addFlag = false
                    }
                } else {
                    addFlag = false
                }
            } else if (item.type == "107") {
                // The remaining 107 service types are handled by question-related parsers that
                // rewrite the item's type so updateMessage accepts it.
                val serviceType = if (item.data != null) item.data.serviceType else 0
                when (serviceType) {
                    710 -> {
                        // Turns a received question into a "live_question" message stamped with
                        // the current time as msgId; a parse failure drops it.
                        addFlag = getRecvQuestionMsg(item)
                    }
                    711 -> {
                        // This item only updates the question status and is not shown in the
                        // chat. The rest of the batch is still checked and shown.
                        getReplyQuestionAggrStatusMsg(item)
                        addFlag = false
                    }
                    715 -> {
                        // Kept only when the reply is addressed to the viewer, and only then is
                        // the question list refreshed.
                        addFlag = getReplyRecvQuestionMsg(item)
                        if(addFlag){
                            manager.store?.dispatch(LiveAction.LiveAskAnswerPageAction.RefreshQuestionList)
                        }
                    }
                    717 -> {
                        // The status is stored even when the reply is not for the viewer, so any
                        // 717 push changes whether the gift guide and gift reward can run.
                        var (res, status, idAggr) = getReplyQuestionStatusMsg(item)
                        addFlag = res
                        answerQuestionStatus = status
                        if (res) {
                            if (status == 1) {
                                var askAnswer = liveBean?.goodsAskConf
                                // Defaults to -1 when the config or value is missing, which skips
                                // scheduling. For example, giftAfterQuestion 5 posts the guide
                                // after 5000 ms.
                                var freeSeconds = askAnswer?.giftAfterQuestion ?: -1
                                if (askAnswer != null && freeSeconds >= 0) {
                                    view.postDelayed({
                                        // Checked again when the delay ends, because a later 717
                                        // push may have changed the status in the meantime. aggrId
                                        // is stored only at this point.
                                        if (answerQuestionStatus == 1) {
                                            aggrId = idAggr
                                            var guideText =
                                                context.resources.getString(R.string.gift_guide_question_text)
                                            var action =
                                                LiveAction.LiveRankAction.ShowGiftPanelWithGuide(
                                                    guideText
                                                )
                                            manager.store?.dispatch(action)
                                        }
                                    }, freeSeconds * 1000L)
                                }
                            }
                        }
                        // This pushes this reply alone, at once.
                        // Setting addFlag to false then removes the reply, so the closing
                        // updateMessage does not show it again.
                        if (res && list.isNotEmpty()) {
                            updateMessage(state, TYPE_RECEIVE, liveBean, listOf(item))
                            addFlag = false
                        }
                        // Sent for every 717 push, whether or not the reply was for the viewer.
                        manager.store?.dispatch(LiveAction.LiveAskAnswerPageAction.RefreshQuestionList)
                    }
                    else -> {
                        addFlag = false
                    }
                }
            } else {
                addFlag = false
            }
            if (!addFlag) {
                iterator.remove() // 解决ConcurrentModificationException
            }
        }
        // A batch whose items were all removed sends nothing to updateMessage.
        if (list.isNotEmpty()) {
            updateMessage(state, TYPE_RECEIVE, liveBean, list)
        }
    }

    fun log(log: String) {
        LiveSdkRuntime.isDebug()
    }

    /**
     * The receive registration's later results come back as IMAction.Result with a ReceiveMessage
     * action type and are routed by handleChatMessage.
     */
    private fun registerReceiveMessage(castId: Long) {
        manager.store?.dispatch(LiveAction.IMAction.ReceiveMessage(castId))
    }

    /**
     * Asks for the first page with a count of -50, which the IM layer reads as a page size and
     * direction; the result comes back as a FetchFirstMessage result.
     */
    private fun fetchFirstMessages(castId: Long) {
        manager.store?.dispatch(LiveAction.IMAction.FetchFirstMessage(castId, -50))
    }

    /**
     * Keeps only messages for the current room and forwards them to updateMessage with the update
     * type that matches the originating IM action.
     */
    private fun handleChatMessage(
        state: LiveState,
        liveBean: LiveBean?,
        action: LiveAction.IMAction.Result
    ) {
        var tmp = action.data
        var list = arrayListOf<LiveMessageBean>()
        tmp.forEach {
            val message = it as LiveMessageBean
            // Every element of action.data is cast to LiveMessageBean, and one whose room_id
            // differs from the state's roomId is dropped.
            if (message.room_id == state?.liveBean?.roomId) {
                list.add(message)
            }
        }
        val actionType = action.actionType
        if (actionType is LiveAction.IMAction.FetchFirstMessage) { // 每次进入直播间后获得第一次拉取到的消息数据
            log("拉取到首屏消息!-> " + actionType.castId.toString())
            updateMessage(state, TYPE_FETCH_FIRST, liveBean, list, action.hasMore)
        } else if (actionType is LiveAction.IMAction.FetchMessage) { // 上下拉加载更多的数据
            log("接收到加载 更多/更新 消息!-> " + actionType.castId.toString())
            // Fetches in the new direction are not forwarded; only older-page results reach the
            // view here.
            if (!actionType.isNew) {
                updateMessage(state, TYPE_FETCH_OLD, liveBean, list, action.hasMore)
            }
        } else if (actionType is LiveAction.IMAction.ReceiveMessage) { // 接收到的消息
            log("接收到普通消息!-> " + actionType.castId.toString())
            updateMessage(state, TYPE_RECEIVE, liveBean, list)
        } else if (actionType is LiveAction.IMAction.SendMessage) { // 发送的消息
            log("发送普通消息!-> " + actionType.castId.toString())
            updateMessage(state, TYPE_RECEIVE, liveBean, list)
        }
    }

    /**
     * Stores the live bean in LivePermission, then dispatches a join for each cast room that has
     * an id, a pull URL and an interval. The interval is given in seconds and converted to
     * milliseconds, so 3 becomes 3000.
     */
    private fun startLive(liveBean: LiveBean) {
        val mChatCastId = liveBean.liveImBean?.mCastIds?.chatMCastId
        val mChatMsgHlsUrl = liveBean.liveImBean?.mCastIds?.chatMsgHlsUrl
        val mReliableCastId = liveBean.liveImBean?.mCastIds?.reliableMCastId
        val mReliableMsgHlsUrl = liveBean.liveImBean?.mCastIds?.reliableMsgHlsUrl
        val msgHlsPullInternalSecond = liveBean.liveImBean?.mCastIds?.msgHlsPullInternalInSecond
        LivePermission.getInstance().liveBean = liveBean
        if (mChatCastId != null && mChatMsgHlsUrl != null && msgHlsPullInternalSecond != null) {
            manager.store?.dispatch(
                LiveAction.IMAction.JoinRoom(
                    mChatCastId,
                    mChatMsgHlsUrl,
                    msgHlsPullInternalSecond * 1000
                )
            )
        }
        if (mReliableCastId != null && mReliableMsgHlsUrl != null && msgHlsPullInternalSecond != null) {
            manager.store?.dispatch(
                LiveAction.IMAction.JoinRoom(
                    mReliableCastId,
                    mReliableMsgHlsUrl,
                    msgHlsPullInternalSecond * 1000
                )
            )
        }
    }

    /**
     * Builds the optional comment warning (type "1") followed by an anchor message carrying the
     * room title, and sends them as an official batch. Both still pass updateMessage's type
     * filter.
     */
    private fun addComeInMsg(state: LiveState, liveBean: LiveBean) {
        val list = ArrayList<LiveMessageBean>()
        liveBean?.liveImBean?.commentWarning?.let {
            val commentWarning = LiveMessageBean().apply {
                type = "1"
                content = it
            }
            list.add(commentWarning)
        }

        liveBean?.let {
            val liveMessageBean = LiveMessageBean().apply {
                type = "0"
                portrait = it.anchorUserInfo?.portraitInfo?.image33
                uid = it.anchorUserInfo?.uid
                name = it.anchorUserInfo?.nickname
                message_body = LiveMessageBean.MessageBody()
                message_body.txt = LiveMessageBean.Txt()
                message_body.txt?.word = it.liveRoomDetailInfo?.title
                data = LiveMessageBean.Data()
            }
            list.add(liveMessageBean)
        }


        // Posted to the UI thread; updateMessage posts again from there when it hands the list to
        // the view.
        UiThreadUtil.runOnUiThread(Runnable { updateMessage(state, TYPE_OFFICIAL, liveBean, list) })
    }

    /**
     * Returns false and leaves the item unchanged if the task info is not JSON or has no userinfo
     * object, since optJSONObject then returns null and the nickname read throws.
     */
    private fun getRecvQuestionMsg(msg: LiveMessageBean): Boolean{
        return try {
            val json = JSONObject(msg.data.taskServiceInfo)
            val uid = json.optString("uid")
            val userInfo = json.optJSONObject("userinfo")
            val nickname = userInfo.optString("nickname")
            val avatar = userInfo.optString("avatar")
            val content = json.optString("content")
            msg.apply {
                this.uid = uid
                this.name = nickname
                this.portrait = avatar
                this.content = content
                this.type = "live_question"
                this.msgId = System.currentTimeMillis()
            }
            true
        }catch (e: Exception){
            if(LiveSdkRuntime.isDebug()){
                e.printStackTrace()
            }
            false
        }
    }

    /**
     * Updates the question shown in the view from a 711 push; the caller ignores the returned flag
     * and drops the item in both cases.
     */
    private fun getReplyQuestionAggrStatusMsg(msg: LiveMessageBean):Boolean{
        return try {
            val json = JSONObject(msg.data.taskServiceInfo)
            val status = json.optInt("status")
            val content = json.optString("content")

            view.updateQuestionStatus(content,status)
            true
        }catch (e: Exception){
            if(LiveSdkRuntime.isDebug()){
                e.printStackTrace()
            }
            false
        }
    }

    /**
     * Returns whether the reply targets the viewer, plus the status and aggr id. A missing user_id
     * array makes uids null, so the loop throws and the result is (false, -1, ""), as for any
     * other parse failure.
     */
    private fun getReplyQuestionStatusMsg(msg: LiveMessageBean): Triple<Boolean, Int, String> {
        return try {
            val json = JSONObject(msg.data.taskServiceInfo)
            val title = json.optString("reply_title")
            val content = json.optString("reply_content")
            val status = json.optInt("status")
            val uids = json.optJSONArray("user_id")
            val aggrId = json.optString("aggr_id")

            for (index in 0 until uids.length()) {
                // Only string elements are compared, and the first that matches the viewer
                // rewrites the message; numeric ids never match.
                var uid = uids.get(index) as? String
                if (uid != null && LiveUtils.isSelfByUid(uid)) {
                    msg.apply {
                        this.uid = uid
                        this.name = title
                        this.content = content
                        this.type = "live_question_reply"
                        this.msgId = System.currentTimeMillis()
                    }
                    return Triple(true, status, aggrId)
                }
            }
            Triple(false, status, aggrId)
        } catch (e: Exception) {
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
            Triple(false, -1, "")
        }
    }

    /**
     * Like the 717 parser, but with a single uid. A reply for another user returns false before
     * the message is changed.
     */
    private fun getReplyRecvQuestionMsg(msg: LiveMessageBean): Boolean{
        try {
            val json = JSONObject(msg.data.taskServiceInfo)
            val uid = json.optString("uid")
            if(!LiveUtils.isSelfByUid(uid)){
                return false
            }
            val title = json.optString("reply_title")
            val content = json.optString("reply_content")
            msg.apply {
                this.uid = uid
                this.name = title
                this.content = content
                this.type = "live_question_reply"
                this.msgId = System.currentTimeMillis()
            }
            return true
        }catch (e: Exception){
            if(LiveSdkRuntime.isDebug()){
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Builds the footer entry for the query-ask guide; the current time serves as msgId, so it
     * sorts after older messages.
     */
    private fun getQueryAskMsg(queryAskString: String): LiveMessageBean {
        return LiveMessageBean().apply {
            type = "live_query_ask"
            content = queryAskString
            msgId = System.currentTimeMillis()
        }
    }

    companion object {
        const val TAG = "LiveChatComponent"

        /**
         * The TYPE_ values are passed as updateType to updateMessage and on to the view.
         */
        const val TYPE_FETCH_FIRST = 1 // 拉取首屏
        const val TYPE_FETCH_NEW = 2
        const val TYPE_FETCH_OLD = 3
        const val TYPE_RECEIVE = 4 // 接收时（系统/普通消息）
        const val TYPE_OFFICIAL = 5

        const val TYPE_QUERY_ASK = 6

        const val NORMAL = 0
        const val REPLNORMAL = 1
        const val REPLYROBOT = 2

        const val HAVE_DATA = "1"
    }
}
