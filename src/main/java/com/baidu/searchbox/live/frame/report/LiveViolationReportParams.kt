/*
 * Holds the request inputs for reporting violations in a live room, as one immutable data class
 * per request: fetching the reason list by tag type, reporting a user, or reporting a room. Each
 * nested class extends BaseParams directly rather than the sealed parent, so the sealed class only
 * groups them under one name. Only us_words and reason may be null.
 */
package com.baidu.searchbox.live.frame.report

import com.baidu.searchbox.live.data.BaseParams
import com.baidu.searchbox.live.frame.LiveAction

/**
 * 定制请求入参，每个定制请求对应一个同名Params类
 */
sealed class LiveViolationReportParams: BaseParams() {

    companion object {
        /**
         * User is 1 and room is 2, the same numbers that FetchViolationReportTypeList's comment
         * gives for the user and anchor tag bars.
         */
        const val VIOLATION_REPORT_TYPE_USER = 1
        const val VIOLATION_REPORT_TYPE_ROOM = 2
    }

    /**
     * 拉取自定义ReportReason, 用户标签栏和主播标签栏的tag分别为1, 2
     */
    data class FetchViolationReportTypeList(val tag_type: Int): BaseParams()

    /**
     * 举报用户
     */
    data class RequestReportUserViolation(
        val origin: LiveAction.ViolationReportAction.RequestReportUserViolation,
        val room_id: String,
        val author_id: String,
        val author_name: String,
        val dm_content: String,
        val create_time: String,
        val message_id: String,
        val dm_source: String,
        val us_author: String,
        val us_uid: String,
        val us_type: String,
        val us_words: String?
    ): BaseParams()

    /**
     * 举报直播间
     */
    data class RequestReportRoomViolation(
        val audience_uid: String,
        val audience_uname: String,
        val anchor_uid: String,
        val anchor_uname: String,
        val room_id: String,
        val tag: String,
        val reason: String?
    ): BaseParams()
}
