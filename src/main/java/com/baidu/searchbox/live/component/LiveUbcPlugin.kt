/*
 * Turns live-room state changes into UBC statistics calls, keeping statistics apart from the
 * room's own logic. In onCreate the plugin subscribes itself to the manager's store, and every
 * dispatched LiveState reaches subscribe. There the action type picks a call into LiveUbc,
 * MediaLivePluginLogger or MediaLivePlayLogger. EnterLive caches the room's LiveBean, starts stay
 * timing and starts a repeating per-minute stay report; LeaveRoom stops both. onStart and onStop
 * pause and resume timing only while a room is entered. onDestroy unsubscribes, settles the
 * play-duration record, releases LiveUbc and stops the per-minute report.
 */
package com.baidu.searchbox.live.component

import android.os.Handler
import android.os.Looper
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.ConsultCouponUbcAction
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.PagerInfoService
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveUbc
import org.json.JSONObject

/**
 * 存储对应的统计Ubc，与逻辑隔离
 */
open class LiveUbcPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Created lazily on the main looper, so the per-minute stay runnable always runs on the main
     * thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Holds the runnable currently posted for the per-minute report, so it can be removed before a
     * new chain starts or when reporting stops.
     */
    private var ubcLiveStayRunnable: Runnable? = null

    /**
     * True from EnterLive until LeaveRoom. onStart and onStop check it, so moving to the
     * background or foreground outside an entered room never touches timing.
     */
    private var isRecordingDuration = false
    /**
     * LiveBean cached at EnterLive and passed to timing, stay and info-card reports. It stays null
     * until the first EnterLive and is kept after LeaveRoom until the next EnterLive replaces it.
     */
    private var liveData: LiveBean? = null

    /**
     * Taken from the manager in onCreate; its current state goes into each per-minute stay report.
     */
    var store: Store<LiveState>? = null

    /**
     * Subscribing here means later state dispatches reach subscribe. If getStore gives null,
     * nothing subscribes and no action-driven statistics are sent.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    /**
     * Any pending runnable is removed first, so repeated starts never leave two chains posting at
     * once. With start true, a stay segment begins and a runnable is posted 60,000 ms later. Each
     * time it runs, it ends the segment with liveData and the current store state, begins the next
     * one and reposts itself. Example: enter at 0 s, so segments close at 60 s and 120 s; leave at
     * 150 s, so the 180 s post is removed and a last 30 s segment is ended. With start false, the
     * current segment is only ended.
     */
    private fun ubcLiveStayPerMin(start: Boolean) {
        ubcLiveStayRunnable?.apply {
            handler.removeCallbacks(ubcLiveStayRunnable)
        }
        if (start) {
            LiveUbc.getInstance().beginStayPerMin()

            // An object expression is used instead of a lambda so that this inside run() is the
            // runnable itself, which lets it repost itself.
            ubcLiveStayRunnable = object : Runnable {
                override fun run() {
                    LiveUbc.getInstance().endStayPerMin(liveData, store?.state)
                    LiveUbc.getInstance().beginStayPerMin()
                    // 60 * 1000 = 60,000 ms, one minute between reports.
                    handler.postDelayed(this, 60 * 1000)
                }
            }
            handler.postDelayed(ubcLiveStayRunnable, 60 * 1000)
        } else {
            // Ends the open segment without beginning a new one, so after a stop nothing further
            // is reported until the next start.
            LiveUbc.getInstance().endStayPerMin(liveData, store?.state)
        }
    }

    /**
     * Unsubscribes before the final reports, so no further actions arrive while LiveUbc is being
     * settled and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // The play-duration record is ended only when a room was entered, its status is 0 and
        // isVideoServiceOpen is true. A bean with any other status or a closed video service
        // cancels it. If no EnterLive ever cached a bean, it is cancelled too.
        liveData?.let { data ->
            if (data.status == 0) {
                if (data.isVideoServiceOpen) {
                    LiveUbc.getInstance().endPlayDuration()
                } else {
                    LiveUbc.getInstance().cancelPlayDuration()
                }
            } else {
                LiveUbc.getInstance().cancelPlayDuration()
            }
        } ?: run {
            LiveUbc.getInstance().cancelPlayDuration()
        }
        LiveUbc.release()
        // Removes the pending per-minute post, so the runnable cannot fire after the plugin is
        // destroyed, and closes the last stay segment.
        ubcLiveStayPerMin(false)
    }

    /**
     * Resumes timing on return to the foreground, but only inside an entered room.
     */
    override fun onStart() {
        super.onStart()
        if (isRecordingDuration) {
            LiveUbc.getInstance().beginTiming()
        }
    }

    /**
     * Closes the current timing span with the cached bean when the page stops. onStart opens a new
     * one, so background time is excluded.
     */
    override fun onStop() {
        super.onStop()
        if (isRecordingDuration) {
            LiveUbc.getInstance().endTiming(liveData)
        }
    }

    /**
     * Builds a JSONObject in which every value is stored as its toString() text. A null value
     * becomes the text "null", and mapOf("type" to 2) gives {"type":"2"}.
     */
    private fun Map<String, Any?>.toJSONObject(): JSONObject {
        val ext = JSONObject()
        entries.forEach { ext.put(it.key, it.value.toString()) }
        return ext
    }

    /**
     * Matches the state's action type against the cases below and makes one reporting call per
     * match. The when is a statement, so actions with no case are ignored.
     */
    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.Loading -> {
                // Network status is reported on every Loading. The play-duration record tagged
                // "unsuccess" starts only when the state carries an intent, using that intent's
                // id.
                LiveUbc.getInstance().reportNetworkStatus()
                state.intent?.apply {
                    LiveUbc.getInstance().beginPlayDuration("unsuccess", id)
                }
            }
            is LiveAction.IMAction.EnterLive -> {
                // The bean is cached before enterRoom, so enterRoom and every later report for
                // this room use it.
                liveData = state.liveBean
                state.intent?.apply {
                    LiveUbc.getInstance().enterRoom(liveData, id, source, scheme, model.extLog)
                }
                // The flag is set before timing begins, so an onStop arriving right after entry
                // ends this timing span.
                isRecordingDuration = true
                LiveUbc.getInstance().beginTiming()
                ubcLiveStayPerMin(true)
                // 统计进入直播间上滑或下滑的行为
                val pagerInfo = manager.getService(PagerInfoService::class.java)
                pagerInfo?.let {
                    if (!it.isFromForward) {
                        LiveUbc.getInstance().reportSwipeLiveRoom(liveData, it.isUpSliding)
                    }
                }
            }
            is LiveAction.IMAction.LeaveRoom -> {
                // The flag is cleared first, so a later onStart or onStop does not restart or end
                // timing for a room that was left. The leave is logged with the reason
                // "pageChange".
                isRecordingDuration = false
                LiveUbc.getInstance().endTiming(liveData)
                MediaLivePluginLogger.getInstance().logLiveRoomLeave("pageChange")
                ubcLiveStayPerMin(false)
            }
            is LiveAction.UbcAction.BeginPlayDuration -> {
                // Handled by calling endPlayDuration, which closes the play-duration record
                // currently open in LiveUbc.
                LiveUbc.getInstance().endPlayDuration()
            }
            is LiveAction.UbcAction.EndPlayDuration -> {
                // Falls back to an empty id when no bean is cached yet or its roomId is null, then
                // starts a record tagged "success".
                val roomId = liveData?.roomId ?: ""
                LiveUbc.getInstance().beginPlayDuration("success", roomId)
            }
            is LiveAction.UbcAction.BeginVideoCarlton -> {
                LiveUbc.getInstance().beginVideoCarlton()
            }
            is LiveAction.UbcAction.EndVideoCarlton -> {
                // Ends the Carlton measurement with the cached bean and the server IP carried by
                // the action.
                LiveUbc.getInstance().endVideoCarlton(liveData, state.action.remoteServerIp)
            }
            is LiveAction.UbcAction.BeginVideoFirstFrame -> {
                LiveUbc.getInstance().beginVideoFirstFrame()
            }
            is LiveAction.UbcAction.EndVideoFirstFrame -> {
                // The first frame goes to both media loggers and to LiveUbc; only LiveUbc receives
                // the bean and server IP.
                MediaLivePluginLogger.getInstance().logLiveRoomFirstFrame()
                MediaLivePlayLogger.getInstance().logLiveRoomFirstFrame()
                LiveUbc.getInstance().endVideoFirstFrame(liveData, state.action.remoteServerIp)
            }
            is LiveAction.UbcAction.EndUIDraw -> {
                MediaLivePluginLogger.getInstance().logLiveRoomDrawUIFinish()
            }
            is LiveAction.UbcAction.ReportClick -> {
                LiveUbc.getInstance().reportClick(state.action.value)
            }
            is LiveAction.UbcAction.ReportAction -> {
                LiveUbc.getInstance().reportAction(state.action.type, state.action.value)
            }
            is LiveAction.UbcAction.EnterRoomAction -> {
                // This case reads state.liveBean, not the cached liveData. With org.json, put with
                // a null value removes the key, so a missing uid or author id is left out. A
                // missing enter time is sent as 0.
                val ext = JSONObject()
                ext.put("uid", state.liveBean?.loginUserInfo?.uid)
                ext.put("authorid", state.liveBean?.anchorUserInfo?.uid)
                ext.put("entertime", state.liveBean?.enterTime ?: 0L)
                LiveUbc.getInstance().reportCommonEvent("3635", "enter", "entry", ext, state)
            }
            is LiveAction.UbcAction.ExitRoomAction -> {
                val ext = JSONObject()
                ext.put("uid", state.liveBean?.loginUserInfo?.uid)
                ext.put("authorid", state.liveBean?.anchorUserInfo?.uid)
                // The leave time is wall-clock milliseconds at the moment this action is handled,
                // not a value carried in the state.
                ext.put("leavetime", System.currentTimeMillis())
                LiveUbc.getInstance().reportCommonEvent("3635", "leave", "entry", ext, state)
            }
            is LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleShow -> {
                // Each commonbar case passes an event id, an event type, a value naming the
                // element and the whole state, which LiveUbc uses for the rest of the record.
                LiveUbc.getInstance().reportCommonbarEvent("699", "show", "title", state)
            }
            is LiveAction.CommonbarUbcAction.TopBarLiveInfoTitleClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("699", "click", "title", state)
            }
            is LiveAction.CommonbarUbcAction.InputBoxShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("699", "show", "text_box", state)
            }
            is LiveAction.CommonbarUbcAction.InputBoxClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("699", "click", "text_box", state)
            }
            is LiveAction.CommonbarUbcAction.AudioChatBarShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_SHOW, "link_icon", state)
            }
            is LiveAction.CommonbarUbcAction.PayAudioChatBarShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_SHOW, "paylink_icon", state)
            }
            is LiveAction.CommonbarUbcAction.PayAudioChatGuideShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_SHOW, "paylink_guide", state)
            }
            is LiveAction.CommonbarUbcAction.AudioChatBarClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_CLICK, "link_icon", state)
            }
            is LiveAction.CommonbarUbcAction.PayAudioChatBarClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_CLICK, "paylink_icon", state)
            }
            is LiveAction.CommonbarUbcAction.PayAudioChatGuideClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1795", LiveUbc.UBC_CLICK, "paylink_guide", state)
            }
            is LiveAction.CommonbarUbcAction.GiftBarShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1394", LiveUbc.UBC_SHOW, "gifticon_show", state)
            }
            is LiveAction.CommonbarUbcAction.GiftBarClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1396", LiveUbc.UBC_CLICK, "gifticon_clk", state)
            }
            is LiveAction.CommonbarUbcAction.StarIconShow -> {
                // The value reflects the star state at display time: "cancel" when already
                // starred, "collect" otherwise.
                LiveUbc.getInstance().reportCommonbarEvent("1706", "show", if (state.action.isStar) "cancel" else "collect", state)
            }
            is LiveAction.CommonbarUbcAction.ShopCarShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1436", "show", "shopcar", state)
            }
            is LiveAction.CommonbarUbcAction.ShopCarClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1436", "click", "shopcar", state)
            }
            is LiveAction.CommonbarUbcAction.AskAnswerBarShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1721", "show", "QA", state)
            }
            is LiveAction.CommonbarUbcAction.AskAnswerBarClick -> {
                LiveUbc.getInstance().reportCommonbarEvent("1721", "click", "QA", state)
            }
            is LiveAction.CommonbarUbcAction.ShortCutChatReportAction -> {
                // Type, position and text come straight from the action; this plugin adds only the
                // state.
                LiveUbc.getInstance().reportShortCutChatEvent(state.action.type, state.action.pos, state.action.text, state)
            }
            is LiveAction.ActiveBannerUbcAction.ActiveBannerShowClick -> { // banner上报
                // Show and click share one case here; the action's type tells them apart, and its
                // data is passed on as given.
                LiveUbc.getInstance().reportActiveBannerEvent(state.action.type, state, state.action.data)
            }
            is LiveAction.ActiveBannerUbcAction.ActiveBannerClickClose -> {
                LiveUbc.getInstance().reportActiveBannerCloseEvent(state)
            }
            is LiveAction.WelfareWidgetUbcAction.WelfareWidgetShowClick -> {
                LiveUbc.getInstance().reportWelfareWidgetEvent(state.action.type, state, state.action.url)
            }
            is LiveAction.RecommendMoreUbcAction.RecommenMoreEvent -> {
                // The recommend-more cases forward the action's fields unchanged; the float show,
                // close and fling events carry only the state.
                LiveUbc.getInstance().reportRecommenMoreEvent(state.action.type, state)
            }
            is LiveAction.RecommendMoreUbcAction.RecommenMoreFloatShowEvent -> {
                LiveUbc.getInstance().reportRecommenMoreFlostShowEvent(state)
            }
            is LiveAction.RecommendMoreUbcAction.RecommenMoreFloatCloseEvent -> {
                LiveUbc.getInstance().reportRecommenMoreFlostCloseEvent(state)
            }
            is LiveAction.RecommendMoreUbcAction.RecommendMoreItemEvent -> {
                LiveUbc.getInstance().reportRecommendMoreItemEvent(state.action.type, state.action.pos, state.action.roomId, state.action.feedId, state)
            }
            is LiveAction.RecommendMoreUbcAction.RecommendMoreFlingEvent -> {
                LiveUbc.getInstance().reportRecommendMoreFlingEvent(state)
            }
            is LiveAction.CommonbarUbcAction.SendMsgClick -> {
                LiveUbc.getInstance().reportSendMsgClickEvent(state)
            }
            is LiveAction.PersonCardUbcAction.PersonCardShow -> {
                // The show is reported as "fuceng"; reply and dismiss are both reported as clicks,
                // told apart by the values "reply" and "close".
                LiveUbc.getInstance().reportPersonCardEvent(state, LiveUbc.UBC_SHOW, "fuceng", state.action.uid)
            }
            is LiveAction.PersonCardUbcAction.PersonCardAteClick -> {
                LiveUbc.getInstance().reportPersonCardEvent(state, LiveUbc.UBC_CLICK, "reply", state.action.uid)
            }
            is LiveAction.PersonCardUbcAction.PersonCardDismiss -> {
                LiveUbc.getInstance().reportPersonCardEvent(state, LiveUbc.UBC_CLICK, "close", state.action.uid)
            }
            is LiveAction.FollowBtnUbcAction.FollowBtnShow -> {
                // Whether the user already follows is sent with both show and click, so each
                // record carries the state seen at that moment.
                LiveUbc.getInstance().reportFollowBtnEvent(state, LiveUbc.UBC_SHOW, state.action.hasFollowed, state.action.uid, state.action.pos)
            }
            is LiveAction.FollowBtnUbcAction.FollowBtnClick -> {
                LiveUbc.getInstance().reportFollowBtnEvent(state, LiveUbc.UBC_CLICK, state.action.hasFollowed, state.action.uid, state.action.pos)
            }
            is LiveAction.LiveRankAction.ShowUserRankEntrance -> {
                // The rank, first-charge and link-choose-show reports pass null as ext, so only
                // the event id, type, value and state form the record.
                LiveUbc.getInstance().reportCommonEvent("1825", LiveUbc.UBC_SHOW, "rank_icon", null, state)
            }
            is LiveAction.LiveRankAction.ClickUserRankEntrance -> {
                LiveUbc.getInstance().reportCommonEvent("1825", LiveUbc.UBC_CLICK, "rank_icon", null, state)
            }
            is LiveAction.QueryAskAction.ShowQueryAskView -> {
                LiveUbc.getInstance().reportQueryAskEvent(LiveUbc.UBC_SHOW, state.action.content, state.action.value, state.action.source, state.action.uid, state)
            }
            is LiveAction.QueryAskAction.ClickQueryAskView -> {
                LiveUbc.getInstance().reportQueryAskEvent(LiveUbc.UBC_CLICK, state.action.content, state.action.value, state.action.source, state.action.uid, state)
            }
            is LiveAction.ViolationReportAction.Ubc.EntranceShow -> {
                // The violation-report ext goes through toJSONObject, so type is sent as text. The
                // button click adds reason, and a null reason becomes "null".
                LiveUbc.getInstance().reportCommonEvent("1968", LiveUbc.UBC_SHOW, "icon", mapOf("type" to state.action.type).toJSONObject(), state)
            }
            is LiveAction.ViolationReportAction.Ubc.EntranceClick -> {
                LiveUbc.getInstance().reportCommonEvent("1968", LiveUbc.UBC_CLICK, "icon", mapOf("type" to state.action.type).toJSONObject(), state)
            }
            is LiveAction.ViolationReportAction.Ubc.ReportButtonShow -> {
                LiveUbc.getInstance().reportCommonEvent("1968", LiveUbc.UBC_SHOW, "button", mapOf("type" to state.action.type).toJSONObject(), state)
            }
            is LiveAction.ViolationReportAction.Ubc.ReportButtonClick -> {
                LiveUbc.getInstance().reportCommonEvent("1968", LiveUbc.UBC_CLICK, "button", mapOf("type" to state.action.type, "reason" to state.action.reason).toJSONObject(), state)
            }
            is LiveAction.ExitGuideAction.Ubc.ShowExitGuide -> {
                // The value passed is null, so this event is told apart by its id alone.
                LiveUbc.getInstance().reportCommonbarEvent("2534", "show", null, state)
            }
            is LiveAction.LiveBookAction.UBCBookBtnShow -> {
                // As with following, the booked flag is sent with both show and click.
                LiveUbc.getInstance().reportBookBtnEvent(state, LiveUbc.UBC_SHOW, state.action.hasBooked)
            }
            is LiveAction.LiveBookAction.UBCBookBtnClick -> {
                LiveUbc.getInstance().reportBookBtnEvent(state, LiveUbc.UBC_CLICK, state.action.hasBooked)
            }
            is LiveAction.LiveBookAction.UBCBookShareBtnShow -> {
                LiveUbc.getInstance().reportBookShareBtnEvent(state, LiveUbc.UBC_SHOW)
            }
            is LiveAction.LiveBookAction.UBCBookShareBtnClick -> {
                LiveUbc.getInstance().reportBookShareBtnEvent(state, LiveUbc.UBC_CLICK)
            }
            is LiveAction.FristChargeUbcAction.FristChargeActiveShow -> {
                LiveUbc.getInstance().reportCommonEvent("2574", LiveUbc.UBC_SHOW, "room_float", null, state)
            }
            is LiveAction.FristChargeUbcAction.FristChargeActiveClick -> {
                LiveUbc.getInstance().reportCommonEvent("2574", LiveUbc.UBC_CLICK, "room_float", null, state)
            }
            is LiveAction.FristChargeUbcAction.FristChargeGiftPanelEntranceClick -> {
                LiveUbc.getInstance().reportCommonEvent("2574", LiveUbc.UBC_CLICK, "gift_float ", null, state)
            }
            is LiveAction.FristChargeUbcAction.FristChargeGiftPanelEntranceShow -> {
                LiveUbc.getInstance().reportCommonEvent("2574", LiveUbc.UBC_SHOW, "gift_float ", null, state)
            }
            is LiveAction.ShareBtnUbcAction.ShareBtnShow -> {
                LiveUbc.getInstance().reportShareBtnEvent(state, LiveUbc.UBC_SHOW, state.action.pos)
            }
            is LiveAction.ShareBtnUbcAction.ShareBtnClick -> {
                LiveUbc.getInstance().reportShareBtnEvent(state, LiveUbc.UBC_CLICK, state.action.pos)
            }
            is ConsultAction.UBCReportConsultListShow -> {
                // The consult cases pass the action's own value and ext through, with the event id
                // picking the panel: list 3085, ask 3092, pay 3087, comment 3088.
                LiveUbc.getInstance().reportCommonEvent("3085", LiveUbc.UBC_SHOW, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportConsultListClick -> {
                LiveUbc.getInstance().reportCommonEvent("3085", LiveUbc.UBC_CLICK, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportConsultAskShow -> {
                LiveUbc.getInstance().reportCommonEvent("3092", LiveUbc.UBC_SHOW, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportConsultAskClick -> {
                LiveUbc.getInstance().reportCommonEvent("3092", LiveUbc.UBC_CLICK, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportLinkChooseShow -> {
                // The link-choose show uses a fixed value; its click uses the value carried by the
                // action.
                LiveUbc.getInstance().reportCommonEvent("3093", LiveUbc.UBC_SHOW, "linksChoose_float", null, state)
            }
            is ConsultAction.UBCReportLinkChooseClick -> {
                LiveUbc.getInstance().reportCommonEvent("3093", LiveUbc.UBC_CLICK, state.action.value, null, state)
            }
            is ConsultAction.UBCReportPayPanelShow -> {
                LiveUbc.getInstance().reportCommonEvent("3087", LiveUbc.UBC_SHOW, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportPayPanelClick -> {
                LiveUbc.getInstance().reportCommonEvent("3087", LiveUbc.UBC_CLICK, state.action.value, state.action.ext, state)
            }
            is ConsultAction.UBCReportCommentPanelShow -> {
                LiveUbc.getInstance().reportCommonEvent("3088", LiveUbc.UBC_SHOW, "evaluate_float", state.action.ext, state)
            }
            is ConsultAction.UBCReportCommentPanelClick -> {
                LiveUbc.getInstance().reportCommonEvent("3088", LiveUbc.UBC_CLICK, "Submit_btn", state.action.ext, state)
            }
            is LiveAction.ShowInfoCardItem -> {
                // The info-card show passes a null template; the click passes the action's
                // template. Both add the cached liveData, not state.liveBean.
                LiveUbc.getInstance().reportInfoCardEvent("3042", LiveUbc.UBC_SHOW, "introduction", null, liveData, state)
            }
            is LiveAction.ClickInfoCardItem -> {
                LiveUbc.getInstance().reportInfoCardEvent("3042", LiveUbc.UBC_CLICK, "introduction", state.action.template, liveData, state)
            }
            is ConsultAction.UBCReportConsultList1V1Click -> {
                LiveUbc.getInstance().reportCommonEvent("3192", LiveUbc.UBC_CLICK, state.action.value, state.action.ext, state)
            }
            is ConsultCouponUbcAction.ConsultCouponPendantShow -> {
                // Each coupon show or click has its own event id, 3311 to 3314, and sends only the
                // action's value.
                LiveUbc.getInstance().reportCommonEvent("3311", LiveUbc.UBC_SHOW, state.action.value, null, state)
            }
            is ConsultCouponUbcAction.ConsultCouponPendantClick -> {
                LiveUbc.getInstance().reportCommonEvent("3312", LiveUbc.UBC_CLICK, state.action.value, null, state)
            }
            is ConsultCouponUbcAction.ConsultCouponDialogShow -> {
                LiveUbc.getInstance().reportCommonEvent("3313", LiveUbc.UBC_SHOW, state.action.value, null, state)
            }
            is ConsultCouponUbcAction.ConsultCouponDialogClick -> {
                LiveUbc.getInstance().reportCommonEvent("3314", LiveUbc.UBC_CLICK, state.action.value, null, state)
            }
            is LiveAction.CommonbarUbcAction.ClickConsultLiveHealthEnter -> { //点击健康入口
                LiveUbc.getInstance().reportCommonbarEvent("3711", LiveUbc.UBC_CLICK, "health", state)
            }
            is LiveAction.CommonbarUbcAction.ShowConsultLiveHealthEnter -> { //显示健康入口
                LiveUbc.getInstance().reportCommonbarEvent("3710", LiveUbc.UBC_SHOW, "health", state)
            }
            is LiveAction.CommonbarUbcAction.ConsultLiveHealthTab -> {
                // isShow selects the event: 3712 as a show when true, 3713 as a click when false,
                // with the action's value in both.
                if (state.action.isShow) {
                    LiveUbc.getInstance().reportCommonbarEvent("3712", LiveUbc.UBC_SHOW, state.action.value, state)
                } else {
                    LiveUbc.getInstance().reportCommonbarEvent("3713", LiveUbc.UBC_CLICK, state.action.value, state)
                }
            }
        }
    }
}
