/*
 * Turns the data object of a Q&A answer-list response into three typed lists and a pair of feature
 * switches. toModel walks answering_list, un_answered_list and answered_list in that order. It
 * parses each entry with LiveAskAnswerItemInfo.parseJson and tags it with the matching ITEM_TYPE
 * constant, so later code can tell the rows apart by type alone. A null data object, a missing
 * array or a non-object array entry only makes the result shorter and never causes a failure. Only
 * logid, the three lists and switch are filled here; errno, errmsg, page, total, time and duration
 * keep their defaults.
 */
package com.baidu.searchbox.live.qa.data

import java.util.ArrayList

import org.json.JSONObject

class LiveAskAnswerListModel {
    companion object {
        fun toModel(dataObj: JSONObject?): LiveAskAnswerListModel {
            return LiveAskAnswerListModel().also { answerListModel ->
                dataObj?.let {
                    // optInt gives 0 when logid is missing, so the nullable field is never null
                    // after parsing.
                    answerListModel.logid = it.optInt("logid")

                    val answeringListArray = it.optJSONArray("answering_list")
                    if (answeringListArray != null) {
                        for (i in 0 until answeringListArray.length()) {
                            // optJSONObject gives null for entries that are not objects, such as a
                            // bare string, and those entries are skipped. For example, an array of
                            // three entries that includes one string yields two items.
                            val answeringObj = answeringListArray.optJSONObject(i) ?: continue
                            answerListModel.answeringList.add(
                                LiveAskAnswerItemInfo.parseJson(
                                    answeringObj,
                                    LiveAskAnswerItemInfo.ITEM_TYPE_ANSWERING
                                )
                            )
                        }
                    }

                    val unAnsweredListArray = it.optJSONArray("un_answered_list")
                    if (unAnsweredListArray != null) {
                        for (i in 0 until unAnsweredListArray.length()) {
                            val unAnsweredObj = unAnsweredListArray.optJSONObject(i) ?: continue
                            answerListModel.unAnsweredList.add(
                                LiveAskAnswerItemInfo.parseJson(
                                    unAnsweredObj,
                                    LiveAskAnswerItemInfo.ITEM_TYPE_UN_ANSWERED
                                )
                            )
                        }
                    }

                    val answeredListArray = it.optJSONArray("answered_list")
                    if (answeredListArray != null) {
                        for (i in 0 until answeredListArray.length()) {
                            val answeredObj = answeredListArray.optJSONObject(i) ?: continue
                            answerListModel.answeredList.add(
                                LiveAskAnswerItemInfo.parseJson(
                                    answeredObj,
                                    LiveAskAnswerItemInfo.ITEM_TYPE_ANSWERED
                                )
                            )
                        }
                    }

                    val switch = it.optJSONObject("switch")
                    if (switch != null) {
                        // Without a switch object, the model keeps a Switch whose two beans are
                        // disabled and have empty text.
                        answerListModel.switch = Switch.parseJson(switch)
                    }
                }
            }
        }
    }

    var errno: Int? = 0
    var errmsg: String = ""
    var logid: Int? = 0
    var answeringList: ArrayList<LiveAskAnswerItemInfo> = arrayListOf()
    var unAnsweredList: ArrayList<LiveAskAnswerItemInfo> = arrayListOf()
    var answeredList: ArrayList<LiveAskAnswerItemInfo> = arrayListOf()
    var page: Int = 0
    var switch: Switch = Switch()

    class Switch {
        var noticeSwitch: SwitchBean = SwitchBean()
        var inputHintSwitch: SwitchBean = SwitchBean()

        companion object {
            @JvmStatic
            fun parseJson(itemObj: JSONObject?): Switch {
                return Switch().also { switch ->
                    itemObj?.let {
                        // toast_content feeds noticeSwitch and answer_box feeds inputHintSwitch. A
                        // missing key still yields a disabled SwitchBean, because
                        // SwitchBean.parseJson accepts null.
                        switch.noticeSwitch =
                            SwitchBean.parseJson(it.optJSONObject("toast_content"))
                        switch.inputHintSwitch =
                            SwitchBean.parseJson(it.optJSONObject("answer_box"))
                    }
                }
            }
        }
    }

    class SwitchBean {
        var isEnable: Boolean = false
        var text: String = ""

        companion object {
            @JvmStatic
            fun parseJson(itemObj: JSONObject?): SwitchBean {
                return SwitchBean().also { switch ->
                    itemObj?.let {
                        // The switch is enabled only when enable is exactly 1; for example, enable
                        // 2 or a missing key gives false.
                        switch.isEnable = it.optInt("enable", 0) == 1
                        switch.text = it.optString("text")
                    }
                }
            }
        }
    }

    var total: Int? = 0

    var time: Long? = 0

    var duration: Long? = 0
}
