/*
 * Drives the consult entry in the live room's bottom bar. render reacts to store actions and keeps
 * a local list of pending ask items plus flags for voice-queue membership and for whether the
 * current user's own text or voice consultation is active, then recomputes the label through
 * changeStatues after each change. A click while live dispatches a panel-open action chosen from
 * the room's service switches. Outside live, a click routes to the one-to-one scheme when one
 * exists. The label text also serves as state: click and show tracking compare mShowText with the
 * waiting string to pick "pending" or "consultation", so initViews must run before render or any
 * click.
 */
package com.baidu.searchbox.live.consult.component.bottombar.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBgBbarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.IBottomPriorityBar

import org.json.JSONObject

class BbarConsultItemView : BaseBgBbarItemView {

    /**
     * Local ask items. ResSuccess replaces this with the response's own list object, which
     * filterList then edits in place. Single-item actions and IM pushes patch it afterwards, and
     * reset leaves it untouched.
     */
    private var mAskItemList: MutableList<LiveBean.LiveAskItem> = ArrayList()
    /**
     * Derived only inside changeStatues from whether mAskItemList is empty, so it is stale between
     * changes to the list and the next changeStatues call.
     */
    private var hasTextConsultation = false

    /**
     * Set by a 421 push with status 1 for the current user and cleared by status 2 or reset. While
     * it is true the label never shows the waiting text.
     */
    private var isMyTextConsultation = false
    /**
     * True from an audio chat connect with a logged-in user until disconnect or reset. While it is
     * set, clicks return early and the text is drawn in the dimmed style.
     */
    private var isMyChatConsultation = false

    /**
     * Voice-queue membership. It is set only by a join success with errorNo 0. Quit, a cancel for
     * this room, CancelConsultImAction with order_type 0, disconnect and reset clear it.
     */
    private var hasJoinChatQueue = false

    /**
     * needShow(state) returns this without looking at the state; only the Hide/Show QA card
     * actions and reset change it.
     */
    private var needShow = true

    /**
     * Bound in initViews; reading either view before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShowText: TextView
    private lateinit var mExemptiontTag: TextView

    override fun getType(): IBottomPriorityBar.BarType {
        return IBottomPriorityBar.BarType.LINE
    }

    constructor(context: Context) : super(context)

    /**
     * Returns the largest Long, so no other item can report a higher priority than this entry.
     */
    override fun getPriority(): Long {
        return Long.MAX_VALUE
    }

    override fun needShow(state: LiveState): Boolean {
        return needShow
    }

    /**
     * Binds the container and both text views from the layout inflated by inflateLayout and hides
     * the right divider.
     */
    override fun initViews() {
        mContainerView = findViewById(R.id.liveshow_bottombar_consult_layout)
        mShowText = findViewById(R.id.liveshow_bottombar_consult_text)
        mExemptiontTag = findViewById(R.id.liveshow_bottombar_consult_exemption)
        hideRightDivider()
    }

    /**
     * With attachToRoot true, inflate adds the layout to this view and returns this view as the
     * root, not the layout's top element.
     */
    override fun inflateLayout(): View {
        return LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_consult, this, true)
    }

    override fun getIconIdForMore(): Int {
        return 0
    }

    /** The consult entry stays in the portrait bar. */
    override fun isForHFullScreenUse(): Boolean = false

    override fun getViewTitle(): String {
        return "付费咨询"
    }

    /**
     * While live, the click opens a consult list and tags the click by the current label. Outside
     * live, it only acts when a one-to-one scheme is present. Both paths end with
     * ClickBbarConsult, except the early return below.
     */
    override fun getClickEvent() {
        if (liveStore?.state?.getLiveBean()?.isInLive() == true) {
            // The user is already in their own voice consultation, so the click does nothing, not
            // even the ClickBbarConsult dispatch at the end.
            if (isMyChatConsultation) {
                return
            }
            val isAskServiceOpen = liveStore?.state?.getLiveBean()?.isAskAnswerServiceOpen()
            val isChatServiceOpen = liveStore?.state?.getLiveBean()?.isSwitchAudioChat()
            // The ask and chat switches are compared with == false, so a null result counts as not
            // closed and falls through to the general OpenConsultListPanel. For example, exclusive
            // on, ask false and chat null opens the general panel.
            val isCousultLiveOpen = liveStore?.state?.getLiveBean()?.isCousultLiveOpen() == true
            // 开启了专属服务，且问答服务与语音连麦都未开启时，打开专属咨询列表
            if (isCousultLiveOpen && isAskServiceOpen == false && isChatServiceOpen == false) {
                liveStore?.dispatch(ConsultAction.OpenExclusiveConsultListPanel)
            } else {
                liveStore?.dispatch(ConsultAction.OpenConsultListPanel)
            }

            // The label holds the only record of waiting state here, so the tracking tag follows
            // whatever changeStatues last wrote.
            if (mShowText.text == getContext().getText(R.string.liveshow_bottombar_waiting_consult_text)) {
                liveStore?.dispatch(LiveUbcExtAction.ClickBBarConsultItem("pending"))
            } else {
                liveStore?.dispatch(LiveUbcExtAction.ClickBBarConsultItem("consultation"))
            }
        } else {
            // An empty or null scheme skips both routing and click tracking, but ClickBbarConsult
            // is still dispatched below.
            val oneToOneScheme = liveStore?.state?.getLiveBean()?.getOneToOneScheme()
            if (!TextUtils.isEmpty(oneToOneScheme)) {
                val routerService = ServiceManager.getService(RouterService.SERVICE_REFERENCE)
                routerService?.invoke(context, liveStore?.state?.getLiveBean()?.getOneToOneScheme()!!)
                if (mShowText.text == getContext().getText(R.string.liveshow_bottombar_waiting_consult_text)) {
                    liveStore?.dispatch(LiveUbcExtAction.ClickBBarConsultItem("pending"))
                } else {
                    liveStore?.dispatch(LiveUbcExtAction.ClickBBarConsultItem("consultation"))
                }
            }
        }
        // Reached on every path except the early return for an active voice consultation.
        liveStore?.dispatch(LiveAction.ConsultAction.ClickBbarConsult)
    }

    /**
     * Each action patches the local state and then calls changeStatues where the label may change.
     * Actions not matched here are ignored.
     */
    override fun render(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // While live, the item is shown and, when the response carries data, the exemption
                // tag and ask list are refreshed. If the data is null, both keep their previous
                // contents.
                if (state.getLiveBean()?.isInLive() == true) {
                    visibility = View.VISIBLE
                    state.action.data?.let {
                        if (state.getLiveBean()?.isInLive() == true) {
                            // Values 1 and 2 show the tag with different strings and 0 hides it.
                            // Any other value leaves the tag exactly as the last response set it.
                            when (it.liveRoomDetailInfo.discountStatus) {
                                //1: 有专属 普通 0:无 2: 只有限时优惠
                                0 -> {
                                    mExemptiontTag.visibility = View.GONE
                                }
                                1 -> {
                                    mExemptiontTag.setText(getContext().getText(R.string.liveshow_bottombar_consult_exemption_text))
                                    mExemptiontTag.visibility = View.VISIBLE
                                }
                                2 -> {
                                    mExemptiontTag.setText(getContext().getText(R.string.liveshow_bottombar_consult_exemption_sp_text))
                                    mExemptiontTag.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            mExemptiontTag.visibility = View.GONE
                        }
                        // Example: items (answerStatus 0, status 1), (answerStatus 1) and (status
                        // 3) leave only the first after filterList. hasTextConsultation then
                        // becomes true and the label shows waiting unless an own consultation flag
                        // is set.
                        mAskItemList = it.liveAskList
                        filterList(mAskItemList)
                        changeStatues()
                    }
                } else {
                    // When not live, the entry stays visible only if a one-to-one scheme exists,
                    // and the exemption tag is always hidden.
                    if (!TextUtils.isEmpty(state.getLiveBean()?.getOneToOneScheme())) {
                        visibility = View.VISIBLE
                        mExemptiontTag.visibility = View.GONE
                    } else {
                        mExemptiontTag.visibility = View.GONE
                        visibility = View.GONE
                    }
                }

                // Show tracking fires for every ResSuccess, including the case where the item was
                // just hidden, using the label left from earlier renders.
                if (mShowText.text == getContext().getText(R.string.liveshow_bottombar_waiting_consult_text)) {
                    liveStore?.dispatch(LiveUbcExtAction.ShowBBarConsultItem("pending"))
                } else {
                    liveStore?.dispatch(LiveUbcExtAction.ShowBBarConsultItem("consultation"))
                }

                // 新手引导
                if (state.getLiveBean()?.isInLive() == true || !TextUtils.isEmpty(state.getLiveBean()?.getOneToOneScheme())) {
                    // Passes this view itself with the guide action, for both the live case and
                    // the scheme case.
                    liveStore?.dispatch(LiveAction.ConsultAction.ShowConsultNoviceGuide(this))
                }
            }
            is LiveAction.InputAction.QuestioningResultSuccess -> {
                // In a consult live, results whose source is "queryAsk" are ignored and the list
                // is not touched.
                if (state.getLiveBean()?.isConsultLive() == true && state.action.source == "queryAsk") {
                    return
                }
                // Upsert by qid: an existing item gets status 1, otherwise a new item with status
                // 1 is added. The list is then non-empty, so the label goes to waiting unless an
                // own consultation is active.
                val id = state.action.qid
                val askItem = mAskItemList.firstOrNull { TextUtils.equals( it.askId, id ) }
                if (askItem != null) {
                    askItem.status = 1
                } else {
                    val askItem = LiveBean.LiveAskItem()
                    askItem.askId = id
                    askItem.status = 1
                    mAskItemList.add( askItem )
                }
                changeStatues()
            }
            is ConsultAction.AskConsultCancelSuccess -> {
                // Removes the first item whose askId matches. An unknown id leaves the list
                // unchanged, but the label is still recomputed.
                val askItem = mAskItemList.firstOrNull { TextUtils.equals(it.askId, state.action.ask_id) }
                askItem?.let {
                    mAskItemList.remove(it)
                }
                changeStatues()
            }
            is LiveAction.VoiceAction.LiveAudioChatConnected -> {
                // Without a logged-in user the connect is ignored, so the flag, styling and label
                // stay as they were.
                if(state.getLiveBean()?.loginUserInfo == null) {
                    return
                }
                isMyChatConsultation = true
                setViewClickable(false)
                changeStatues()
            }
            is LiveAction.VoiceAction.LiveAudioChatDisConnected -> {
                // Restores the normal styling for both text views before clearing the voice flags.
                // Clearing hasJoinChatQueue lets the label fall back to the text-ask state alone.
                setViewClickable(true)
                isMyChatConsultation = false
                hasJoinChatQueue = false
                changeStatues()
            }
            is LiveAudioChatModelAction.LiveAudioChatJoinQueueSuccess -> {
                // Only errorNo 0 counts as joined. Any other result leaves the flag and label
                // unchanged.
                if (state.action.result.errorNo == 0) {
                    hasJoinChatQueue = true
                    changeStatues()
                }
            }
            is ConsultAction.ChatConsultCancelSuccess -> {
                // Cancels for other rooms are ignored, compared by roomId string.
                if (TextUtils.equals(state.getLiveBean()?.roomId, state.action.roomId)) {
                    hasJoinChatQueue = false
                    changeStatues()
                }
            }
            is LiveAudioChatModelAction.LiveAudioChatQuitQueueSuccess -> {
                if(state.action.result.errorNo == 0) {
                    hasJoinChatQueue = false
                    changeStatues()
                }
            }
            is LiveAction.CancelConsultImAction  -> {
                // order_type 0 is treated as leaving the voice queue. Any other value removes the
                // text ask whose askId equals the action's id.
                if(state.action.order_type == 0) {
                    hasJoinChatQueue = false
                    changeStatues()
                } else {
                    val askItem = mAskItemList.firstOrNull { TextUtils.equals( it.askId, state.action.id ) }
                    askItem?.let {
                        mAskItemList.remove(it)
                    }
                    changeStatues()
                }
            }
            is ConsultQaCardAction.HideConsultBottomBar -> {
                // Setting needShow false makes needShow(state) report hidden, and notifyRefresh
                // asks the bar to re-evaluate.
                visibility = View.GONE
                needShow = false
                // UI通知去刷新
                notifyRefresh()
            }
            is ConsultQaCardAction.ShowConsultBottomBar -> {
                visibility = View.VISIBLE
                needShow = true
                // UI通知去刷新
                notifyRefresh()
            }
            is LiveAction.IMAction.IMPushServer -> {
                // Walks each pushed message and acts only on type "107" with service type 421, 422
                // or 471 and a non-empty taskServiceInfo. Each message's JSON is parsed
                // separately, so one bad payload does not stop the rest.
                if (state.getLiveBean() == null) {
                    return
                }
                // Messages delivered by the first-message fetch are skipped entirely.
                if (state.action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                    return
                }
                state.action.data.forEach {
                    if (it == null) {
                        return@forEach
                    }
                    // Null messages are skipped one by one with return@forEach, so later messages
                    // in the same push are still processed.
                    if (!TextUtils.equals(107.toString(), it.type) || it.data == null || (it.data.serviceType != 422 &&
                                    it.data.serviceType != 471 &&
                                    it.data.serviceType != 421 )) {
                        return@forEach
                    }
                    if (TextUtils.isEmpty(it.data.taskServiceInfo)) {
                        return@forEach
                    }

                    when (it.data.serviceType) {
                        422 -> {
                            // A JSON parse failure is caught here and is only printed in debug
                            // builds, and the loop moves on to the next message.
                            try {
                                val curSendStr = it.data.taskServiceInfo
                                val json = JSONObject(curSendStr)
                                val uid = json.optString("uid")
                                // Pushes about other users are ignored.
                                if (!LiveUtils.isSelfByUid(uid)) {
                                    return@forEach
                                }
                                val ask_id = json.optString("ask_id")
                                val ask_source = json.optInt("ask_source", 0)

                                // Upsert by ask_id with status 2, mirroring
                                // QuestioningResultSuccess but with a different status value.
                                val askItem = mAskItemList.firstOrNull { TextUtils.equals( it.askId, ask_id ) }
                                askItem?.let {
                                    it.status = 2
                                } ?: let {
                                    val newAskItem = LiveBean.LiveAskItem()
                                    newAskItem.askId = ask_id
                                    newAskItem.status = 2
                                    mAskItemList.add( newAskItem )
                                }
                                // 专属咨询直播中 ask_source 为 1 时不刷新状态
                                if (liveStore?.state?.getLiveBean()?.isConsultLive() == true && ask_source == 1) {
                                    // The list has already been updated at this point; only the
                                    // label refresh is skipped.
                                    return@forEach
                                }
                                changeStatues()
                            } catch (e: Exception) {
                                if (LiveSdkRuntime.isDebug()) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        471 -> {
                            try {
                                val curSendStr = it.data.taskServiceInfo
                                val json = JSONObject(curSendStr)
                                val uid = json.optString("uid")
                                if (!LiveUtils.isSelfByUid(uid)) {
                                    return@forEach
                                }
                                val ask_id = json.optString("ask_id")
                                val ask_source = json.optInt("ask_source", 0)

                                // Removes the matching ask. Label refresh is again skipped for
                                // ask_source 1 in a consult live, even though the item is already
                                // gone.
                                val askItem = mAskItemList.firstOrNull { TextUtils.equals( it.askId, ask_id ) }
                                askItem?.let {
                                    mAskItemList.remove(it)
                                }

                                // 专属咨询直播中 ask_source 为 1 时不刷新状态
                                if (liveStore?.state?.getLiveBean()?.isConsultLive() == true && ask_source == 1) {
                                    return@forEach
                                }
                                changeStatues()
                            } catch (e: Exception) {
                                if (LiveSdkRuntime.isDebug()) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        //文字问答的跟踪消息
                        421 -> {
                            try {
                                val curSendStr = it.data.taskServiceInfo
                                val json = JSONObject(curSendStr)
                                // This payload names the user with "user_id", not "uid" as in the
                                // other two types.
                                val uid = json.optString("user_id")
                                if (!LiveUtils.isSelfByUid(uid)) {
                                    return@forEach
                                }
                                // optInt defaults to 0 when the key is missing, and any status
                                // other than 1 or 2 changes nothing.
                                val status = json.optInt("status")
                                when {
                                    status == 1 -> { //文字问答将要接通
                                        isMyTextConsultation = true
                                        changeStatues()
                                    }
                                    status == 2 -> { //文字问答结束
                                        isMyTextConsultation = false
                                        val ask_id = json.optString("ask_id")
                                        val askItem = mAskItemList.firstOrNull { TextUtils.equals( it.askId, ask_id ) }
                                        askItem?.let {
                                            mAskItemList.remove(it)
                                        }
                                        changeStatues()
                                    }
                                }
                            } catch (e: Exception) {
                                if (LiveSdkRuntime.isDebug()) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // Clears the flags but not mAskItemList, the label text or the dimmed styling.
                reset()
            }
        }
    }

    /**
     * The label shows waiting only when the user is queued for voice or has a pending text ask and
     * is not yet in either own consultation. Example: queued with an empty list and no own session
     * gives waiting. Once connected to voice, isMyChatConsultation makes it the normal text again.
     */
    private fun changeStatues() {
        hasTextConsultation = !mAskItemList.isNullOrEmpty()
        if ((hasJoinChatQueue || hasTextConsultation) && !isMyTextConsultation && !isMyChatConsultation) {
            mShowText.text = getContext().getText(R.string.liveshow_bottombar_waiting_consult_text)
        } else {
            mShowText.text = getContext().getText(R.string.liveshow_bottombar_consult_text)
        }
    }

    /**
     * needShow returns to true without calling notifyRefresh, so the bar sees the change only on
     * its next check.
     */
    fun reset() {
        needShow = true
        isMyTextConsultation = false
        isMyChatConsultation = false
        hasJoinChatQueue = false
        hasTextConsultation = false
    }

    /**
     * Disabling dims mShowText only and leaves the exemption tag's colors unchanged. Enabling
     * restores the styles of both views.
     */
    private fun setViewClickable(isClickable: Boolean) {
        if (isClickable) {
            SkinUtils.setViewTextColor(mShowText, R.color.liveshow_alc85)
            SkinUtils.setBackgroundResource( mShowText, R.drawable.liveshow_bottombar_consult_bg)

            SkinUtils.setViewTextColor(mExemptiontTag, R.color.liveshow_consult_exemption_text_color)
            SkinUtils.setBackgroundResource( mExemptiontTag, R.drawable.liveshow_bottom_bar_exemption_bd)
        } else {
            SkinUtils.setViewTextColor(mShowText, R.color.liveshow_alc85_alpha30)
            SkinUtils.setBackgroundResource( mShowText, R.drawable.liveshow_bottombar_consult_bg_unfocused)
        }
    }

    /**
     * Removes, in place, items whose answerStatus is not 0 or whose status is 3, and in a consult
     * live also those with askSource 1. Null elements stay in the list, and a null or empty list
     * returns at once.
     */
    private fun filterList(list: MutableList<LiveBean.LiveAskItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        val iterator = list!!.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item?.let {
                if (item.answerStatus != 0 || item.status == 3) {
                    iterator.remove()
                } else if (liveStore?.state?.getLiveBean()?.isConsultLive() == true && item.askSource == 1) {
                    // 专属咨询直播中过滤 askSource 为 1 的问答
                    iterator.remove()
                }
            }
        }
    }

    /**
     * True only for a message of type "107" whose data has serviceType 421.
     */
    private fun isAskAnswerMsg(liveMessageBean: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), liveMessageBean.type)) {
            val msgBean = liveMessageBean.data
            if (msgBean != null && msgBean.serviceType == 421) {
                return true
            }
        }
        return false
    }

    /**
     * True only for a message of type "107" whose data has serviceType 422.
     */
    private fun isAskAnswerAuditMsg(liveMessageBean: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), liveMessageBean.type)) {
            val msgBean = liveMessageBean.data
            if (msgBean != null && msgBean.serviceType == 422) {
                return true
            }
        }
        return false
    }

    /**
     * True only for a message of type "107" whose data has serviceType 471.
     */
    private fun isAskAnswerAuditFailedMsg(liveMessageBean: LiveMessageBean): Boolean {
        if (TextUtils.equals(107.toString(), liveMessageBean.type)) {
            val msgBean = liveMessageBean.data
            if (msgBean != null && msgBean.serviceType == 471) {
                return true
            }
        }
        return false
    }
}
