/*
 * Holds one row of the live Q&A answer list and builds it from a JSON object. The row kind is
 * passed in separately rather than read from the JSON. Companion factories also make rows for the
 * divider and answered-set kinds, whose other fields all keep their defaults. The nested UserInfo
 * is parsed the same way from the userinfo object.
 */
package com.baidu.searchbox.live.qa.data

import org.json.JSONObject

data class LiveAskAnswerItemInfo(
    var type: Int
) {
    companion object {
        const val ITEM_TYPE_UN_ANSWERED = 0     //待回答
        const val ITEM_TYPE_ANSWERING = 1       //正在回答
        const val ITEM_TYPE_ANSWERED = 2        //已回答
        const val ITEM_TYPE_DIVIDE = 3          //分割线

        const val ITEM_TYPE_ANSWERED_SET = 4

        fun createAnsweredSetItem(): LiveAskAnswerItemInfo {
            return LiveAskAnswerItemInfo(ITEM_TYPE_ANSWERED_SET)
        }

        fun createDividerItem(): LiveAskAnswerItemInfo? {
            return LiveAskAnswerItemInfo(ITEM_TYPE_DIVIDE)
        }

        @JvmStatic
        fun parseJson(itemObj: JSONObject?, type: Int): LiveAskAnswerItemInfo {
            // With a null object only the type is set. With a missing key, org.json gives an empty
            // string or 0, so content and the other fields are never null after parsing.
            return LiveAskAnswerItemInfo(type).also { liveAskItemInfo ->
                itemObj?.let {
                    liveAskItemInfo.content = it.optString("content")
                    liveAskItemInfo.status = it.optInt("status")
                    liveAskItemInfo.askId = it.optString("ask_id")
                    liveAskItemInfo.totalMembers = it.optInt("total_members")
                    liveAskItemInfo.userInfo = UserInfo.parseJson(it.optJSONObject("userinfo"))
                    // Only the exact value 1 counts as checked; 0, 2 or a missing key all give
                    // false.
                    liveAskItemInfo.checked = it.optInt("checked") == 1
                    liveAskItemInfo.startAnswerTime = it.optInt("start_answer_time")
                    liveAskItemInfo.endAnswerTime = it.optInt("end_answer_time")
                    liveAskItemInfo.cTime = it.optInt("ctime")
                }
            }
        }
    }

    var content: String? = ""
    var status: Int = 0
    var askId: String = ""
    var totalMembers: Int = 0
    var userInfo: UserInfo = UserInfo()
    var checked: Boolean = false
    /**
     * parseJson never touches this field, so it starts as false.
     */
    var hasReportStatistics: Boolean = false
    var startAnswerTime: Int = 0
    var endAnswerTime: Int = 0
    var cTime: Int = 0

    class UserInfo {
        var uid: Int? = 0
        var nickname: String? = ""
        var avatar: String? = ""

        companion object {
            @JvmStatic
            fun parseJson(itemObj: JSONObject?): UserInfo {
                return UserInfo().also { userInfo ->
                    itemObj?.let {
                        // A missing uid gives 0, so the nullable uid is never null after parsing.
                        userInfo.uid = it.optInt("uid")
                        userInfo.nickname = it.optString("nickname")
                        userInfo.avatar = it.optString("avatar")
                    }
                }
            }
        }
    }
}
