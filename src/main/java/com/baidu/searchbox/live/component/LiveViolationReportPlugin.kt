/*
 * Handles violation reports in a live room. It subscribes to store state, and when a user-report
 * or room-report action arrives it opens a reason-picker popup. It then dispatches a request
 * action built from the chosen reason. Result actions come back through the same subscription,
 * show a toast and close the popup. Successful user reports are kept in an LRU cache, so an equal
 * report is refused. onCreate must run first, since the store and cache are only set there.
 */
package com.baidu.searchbox.live.component

import android.content.DialogInterface
import android.text.TextUtils
import android.util.LruCache
import android.widget.Toast

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.BdNetTypeUtil
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.report.LiveViolationReportAction
import com.baidu.searchbox.live.frame.report.LiveViolationReportParams
import com.baidu.searchbox.live.frame.report.LiveViolationReportReason
import com.baidu.searchbox.live.frame.report.LiveViolationReportReasonSelectorPopups
import com.baidu.searchbox.live.utils.ToastUtils

class LiveViolationReportPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    // 被举报原因选择弹层
    private var reportSeasonSelectorPopups: LiveViolationReportReasonSelectorPopups? = null

    /**
     * Keys are the origin actions of successful user reports, and the value is only a marker. It
     * is null before onCreate and after onDestroy, and then no report is treated as repeated.
     */
    private var requestReportUserViolationHistory: LruCache<LiveAction.ViolationReportAction.RequestReportUserViolation, Any>? = null

    /**
     * Always builds a fresh popup for the given reason type (1 for user reports, 2 for room
     * reports here), dismissing any previous one. It then queues it with the exclusion manager. It
     * returns without showing anything when the store is null.
     */
    private fun getViolationReportReason(type: Int, callback: (item: LiveViolationReportReason) -> Unit) {
        store?.apply {
            val popups = LiveViolationReportReasonSelectorPopups(context, this, type, callback)
            popups.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface) {
                    // Frees the LIVE_HOME_PANEL slot and clears the tracked popup so a later
                    // report starts clean.
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
                    setReportSeasonSelectorPopups(null)
                }
            })
            setReportSeasonSelectorPopups(popups)
        }?:return

        reportSeasonSelectorPopups?.apply {
            if (isShowing) {
                return
            }
        }

        // onShow runs once the exclusion manager grants the slot, possibly after waiting. It shows
        // whatever popup the field holds at that moment, so a popup dismissed meanwhile is not
        // shown.
        PopupExclusionManagerMap.getInstance().display("live_home",  object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3, true, true, true, System.currentTimeMillis()) {
            override fun onShow(haveWaited: Boolean) {
                if (reportSeasonSelectorPopups?.isShowing != true) {
                    reportSeasonSelectorPopups?.show()
                }
            }
        })
    }

    /**
     * The chosen reason's text is sent as the tag and its customize value as the reason.
     */
    private fun requestReportRoomViolation(action: LiveAction.ViolationReportAction.RequestReportRoomViolation) {
        getViolationReportReason(2) { reportReason: LiveViolationReportReason ->
            store?.dispatch(LiveAction.RequestAction(LiveViolationReportParams.RequestReportRoomViolation(
                audience_uid = action.audience_uid,
                audience_uname = action.audience_uname,
                anchor_uid = action.anchor_uid ,
                anchor_uname = action.anchor_uname,
                room_id = action.room_id,
                tag = reportReason.text,
                reason = reportReason.customize

            )))
        }
    }

    private fun requestReportUserViolation(state: LiveState, action: LiveAction.ViolationReportAction.RequestReportUserViolation) {
        // Refuses, before any popup opens, an action equal to one that already succeeded.
        if (requestReportUserViolationHistory?.get(action) != null) {
            ToastUtils.show(R.string.liveshow_violation_report_user_frequent_operation,Toast.LENGTH_SHORT)
            return
        }

        // Ubc flag: 1 when the reported author is the room's anchor, 2 otherwise. For example,
        // anchor uid "A" with author_id "A" gives 1.
        store?.dispatch(LiveAction.ViolationReportAction.Ubc.ReportButtonShow(if (state.liveBean?.anchorUserInfo?.uid == action.author_id) 1 else 2))
        getViolationReportReason(1) { reportReason: LiveViolationReportReason ->
            store?.dispatch(LiveAction.ViolationReportAction.Ubc.ReportButtonClick(if (state.liveBean?.anchorUserInfo?.uid == action.author_id) 1 else 2, reportReason.text))
            // With no message content, no request is dispatched. The user sees success only when
            // the network is up; otherwise a network-failure toast appears and the popup stays
            // open.
            if (TextUtils.isEmpty(action.dm_content)) {
                if (!BdNetTypeUtil.isNetWorkAvailable()) {
                    ToastUtils.show(com.baidu.live.component.tbeanbuy.R.string.sdk_net_fail_tip)
                } else {
                    ToastUtils.show(R.string.liveshow_violation_report_success)
                    reportSeasonSelectorPopups?.dismiss()
                }
            } else {
                // origin carries the triggering action so the success result can record it in the
                // history cache.
                store?.dispatch(LiveAction.RequestAction(LiveViolationReportParams.RequestReportUserViolation(
                        origin = action,
                        room_id = action.room_id,
                        author_id = action.author_id,
                        author_name = action.author_name,
                        dm_content = action.dm_content,
                        create_time = action.create_time,
                        message_id = action.message_id,
                        dm_source = action.dm_source,
                        us_author = action.us_author,
                        us_uid = action.us_uid,
                        us_type = reportReason.type,
                        us_words = reportReason.customize ?: reportReason.text)))
            }

        }
    }

    /**
     * Dismisses the old popup before replacing it, so only one popup is ever tracked; passing null
     * just closes and clears.
     */
    private fun setReportSeasonSelectorPopups(value: LiveViolationReportReasonSelectorPopups?) {
        reportSeasonSelectorPopups?.dismiss()
        reportSeasonSelectorPopups = value
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        // Capacity counts entries, because the default sizeOf of android.util.LruCache is 1 per
        // entry.
        requestReportUserViolationHistory = LruCache(REQUEST_REPORT_USER_VIOLATION_HISTORY_CACHE_MAX_SIZE)
    }

    /**
     * Unsubscribes after closing the popup so no further state reaches subscribe once the store
     * reference is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestReportUserViolationHistory = null
        reportSeasonSelectorPopups?.dismiss()
        store?.unsubscribe(this)
        store = null
    }

    /**
     * Reacts only to the action carried by the new state; any other action type is ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is LiveAction.ViolationReportAction.RequestReportUserViolation -> {
                requestReportUserViolation(state, action)
            }

            is LiveAction.ViolationReportAction.RequestReportRoomViolation -> {
                requestReportRoomViolation(action)
            }

            is LiveViolationReportAction.RequestReportUserViolationSuccess -> {
                ToastUtils.show(R.string.liveshow_violation_report_success, Toast.LENGTH_SHORT)
                reportSeasonSelectorPopups?.dismiss()
                // Only user reports are recorded; room reports can be repeated freely.
                requestReportUserViolationHistory?.put(action.origin, true)
            }
            is LiveViolationReportAction.RequestReportUserViolationFailure -> {
                // A failure code of exactly 100000 selects the frequent-operation message; any
                // other code gets the generic failure message.
                if (action.code != 100000) {
                    ToastUtils.show(R.string.liveshow_violation_report_failure, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(R.string.liveshow_violation_report_failure_frequent_operation, Toast.LENGTH_SHORT)
                }
                reportSeasonSelectorPopups?.dismiss()
            }

            is LiveViolationReportAction.RequestReportRoomViolationSuccess -> {
                ToastUtils.show(R.string.liveshow_violation_report_success, Toast.LENGTH_SHORT)
                reportSeasonSelectorPopups?.dismiss()
            }
            is LiveViolationReportAction.RequestReportRoomViolationFailure -> {
                if (action.code != 100000) {
                    ToastUtils.show(R.string.liveshow_violation_report_failure, Toast.LENGTH_SHORT)
                } else {
                    ToastUtils.show(R.string.liveshow_violation_report_failure_frequent_operation, Toast.LENGTH_SHORT)
                }
                reportSeasonSelectorPopups?.dismiss()
            }

            is LiveAction.Orientation -> {
                // Closes the popup without animation on an orientation change.
                reportSeasonSelectorPopups?.dismissNoAnimate()
            }
        }
    }

    companion object {
        const val REQUEST_REPORT_USER_VIOLATION_HISTORY_CACHE_MAX_SIZE = 100
    }
}
