/*
 * Model for one row of the live Q&A question list. The type field separates header rows
 * (TITLE_TYPE) from question rows (QUESTION_TYPE). parseJson fills a question row from a server
 * JSON object, and createTitleModel builds a header row that holds only its text. The top-level
 * convertPublishTime turns a stored time value into display text.
 */
package com.baidu.searchbox.live.qa.data

import com.baidu.live.utils.StringHelper
import org.json.JSONObject

/**
 * type is meant to be TITLE_TYPE or QUESTION_TYPE. The other fields only get server values when
 * the item is built through parseJson.
 */
class LiveAskQuestionItemInfo(var type:Int) {
    var content:String? = null
    var questionId:Int = 0
    var createTime:Int = 0
    var startTime:Int = 0
    var endTime:Int = 0
    var status:Int = 0
    var rank:Int = 0
    var heat:Int = 0
    var questionerCount:Int = 0
    var giftCount:Int = 0
    var roomId:String? = null
    var anchorId:Int = 0
    var replayAddress = ""

    companion object {
        const val TITLE_TYPE = 0
        const val QUESTION_TYPE = 1
        /**
         * Possible values of status, which parseJson reads from the "status" key.
         */
        const val QUESTION_WAIT_EXPLAIN_STATUS = 0
        const val QUESTION_EXPLAIN_ING_STATUS = 1
        const val QUESTION_WAIT_HAS_EXPLAINED_STATUS = 2
        const val QUESTION_VERIFY_ING_STATUS = 3
        @JvmStatic
        fun parseJson(itemObj: JSONObject?, type:Int = 1): LiveAskQuestionItemInfo {
            var questionItemInfo = LiveAskQuestionItemInfo(type)
            if (null != itemObj) {
                questionItemInfo.questionId = itemObj.optInt("id")
                questionItemInfo.content = itemObj.optString("content")
                questionItemInfo.status = itemObj.optInt("status")
                questionItemInfo.createTime = itemObj.optInt("created_at")
                questionItemInfo.startTime = itemObj.optInt("start_time")
                questionItemInfo.endTime = itemObj.optInt("end_time")
                questionItemInfo.rank = itemObj.optInt("rank")
                questionItemInfo.heat = itemObj.optInt("heat")
                questionItemInfo.questionerCount = itemObj.optInt("questioner_count")
                questionItemInfo.giftCount = itemObj.optInt("gift_count")
                questionItemInfo.roomId = itemObj.optString("room_id")
                questionItemInfo.anchorId = itemObj.optInt("anchor_id")
                questionItemInfo.replayAddress = itemObj.optString("replay_address")
            }
            return questionItemInfo
        }

        /**
         * Header row: only content is set, so questionId, status and all counts stay 0.
         */
        fun createTitleModel(titleText:String): LiveAskQuestionItemInfo {
            var questionItemInfo = LiveAskQuestionItemInfo(TITLE_TYPE)
            questionItemInfo.content = titleText
            return questionItemInfo
        }
    }
}

/**
 * A time of 0 is treated as unset and returns "刚刚". Any other value is widened to Long and
 * formatted by StringHelper.getTimeInterval.
 */
fun convertPublishTime(time:Int):String {
    var publishTime = "刚刚"
    time.takeIf { 0 != it }?.let {
        publishTime = StringHelper.getTimeInterval(it.toLong())
    }
    return publishTime
}
