/*
 * Groups the results of fetching report reason types and of reporting a user or a room, one
 * success and one failure class each, all both LiveAction and State. Failures keep only a code,
 * and the user-report success keeps the original request.
 */
package com.baidu.searchbox.live.frame.report

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction

sealed class LiveViolationReportAction : LiveAction() {
    class FetchViolationReportTypeListSuccess(val data: List<LiveViolationReportReason>) : LiveAction(), State
    class FetchViolationReportTypeListFailure(business : Boolean, val code : Int) : LiveAction(), State
    class RequestReportUserViolationSuccess(val origin : LiveAction.ViolationReportAction.RequestReportUserViolation) : LiveAction(), State
    class RequestReportUserViolationFailure(business: Boolean, val code: Int) : LiveAction(), State
    class RequestReportRoomViolationSuccess() : LiveAction(), State
    class RequestReportRoomViolationFailure(business: Boolean, val code: Int) : LiveAction(), State
}
