package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

// Nested action types for reporting violations, entrance and report-button events,
// and the web and pendant actions.
open class LiveAction : Action {

    object CommonWebHideAction : LiveAction()
    data class CommonWebAction(val title: String?, val screen: Int, val scheme: String, val enableUpRound: Boolean, val enableLeftRound: Boolean = false) : LiveAction()

    /**
     * Abstract with a private constructor, so it is never instantiated; it only groups the report
     * actions. They extend LiveAction directly, so an `is ViolationReportAction` check never
     * matches them.
     */
    abstract class ViolationReportAction private constructor() : LiveAction() {
        data class RequestReportRoomViolation(
            val audience_uid: String,
            val audience_uname: String,
            val anchor_uid: String,
            val anchor_uname: String,
            val room_id: String

        ) : LiveAction()


        data class RequestReportUserViolation(
            val room_id: String,
            val author_id: String,
            val author_name: String,
            val dm_content: String,
            val create_time: String,
            val message_id: String,
            val us_author: String,
            val us_uid: String,
            val dm_source: String = "live"
        ) : LiveAction()

        /**
         * Also a grouping type only. The events below extend LiveAction, not Ubc, so dispatch must
         * match each class by name.
         */
        abstract class Ubc private constructor() {

            companion object {

                const val ENTRANCE_TYPE_MASTER = 1

                const val ENTRANCE_TYPE_AUDIENCE =2
            }

            data class ReportButtonClick(val type: Int, val reason: String) : LiveAction()

            data class ReportButtonShow(val type: Int) : LiveAction()

            data class EntranceClick(val type: Int) : LiveAction()

            data class EntranceShow(val type: Int) : LiveAction()
        }
    }

    data class AllPendantHide(val isAllHide: Boolean, val pendantType: Int) : LiveAction()
    data class FirstPendantHide(val isHide: Boolean) : LiveAction()
}
