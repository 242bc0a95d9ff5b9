/*
 * Holds one row of a live consult list. A row is either built from a server JSON object by
 * parseJson or is a title row from createConsultTitleItem. The constructor's type value picks the
 * kind of row (see the ITEM_TYPE constants). The nested ConsultListItemAnswerInfo holds the answer
 * part and is parsed from the item's answer_info object in the same pass. Parsing never touches
 * showTopDivider or localIndex, so they keep their declared defaults unless a caller sets them.
 */
package com.baidu.searchbox.live.consult

import org.json.JSONObject

/**
 * Only type is a constructor property, so the data-class equals, hashCode and copy look at type
 * alone: two rows of the same type compare equal whatever their other fields hold, and copy
 * carries none of the body fields over.
 */
data class LiveConsultListItemInfo(var type: Int) {
    companion object {
        const val ITEM_TYPE_CONSULT_UN_ANSWERED = 0
        const val ITEM_TYPE_CONSULT_ANSWERING = 1
        const val ITEM_TYPE_CONSULT_ANSWERED = 2
        const val ITEM_TYPE_CONSULT_TITLE = 3

        const val CONSULT_TYPE_CHAT = 1
        const val CONSULT_TYPE_ASK = 2

        const val STATUS_WAITING = 2
        const val STATUS_ANSWERED = 3

        const val ANONYMITY_OFF = 0
        const val ANONYMITY_ON = 1

        const val CHECK_STATUS_REVIEW = 1

        /**
         * Always returns a non-null row despite the nullable return type, with every field except
         * type at its default.
         */
        fun createConsultTitleItem(): LiveConsultListItemInfo? {
            return LiveConsultListItemInfo(ITEM_TYPE_CONSULT_TITLE)
        }

        @JvmStatic
        fun parseJson(itemObj: JSONObject?, type: Int): LiveConsultListItemInfo {
            val itemInfo = LiveConsultListItemInfo(type)
            itemObj?.let {
                itemInfo.uk = it.optString("uk")
                itemInfo.user_id = it.optString("user_id")
                // The JSON key read here is pay_order_id, not order_id.
                itemInfo.order_id = it.optString("pay_order_id")
                itemInfo.index = it.optInt("index")
                itemInfo.await_duration = it.optString("await_duration")
                itemInfo.nickname = it.optString("nickname")
                // The avatar URL sits one level down, under portrait.image_33; without a portrait
                // object the field stays empty.
                val portraitObject = it.optJSONObject("portrait")
                if (portraitObject != null) {
                    itemInfo.portrait = portraitObject.optString("image_33")
                }
                itemInfo.connect_status = it.optInt("connect_status")
                itemInfo.appid = it.optString("appid")
                itemInfo.cuid = it.optString("cuid")
                itemInfo.bim_uk = it.optString("bim_uk")
                itemInfo.subapp_version = it.optString("subapp_version")
                itemInfo.anonymity = it.optInt("anonymity")
                itemInfo.anonymity_name = it.optString("anonymity_name")
                itemInfo.pay = it.optInt("pay")
                itemInfo.pay_money = it.optInt("pay_money")
                itemInfo.title = it.optString("title")
                itemInfo.pay_du_value = it.optInt("pay_du_value")
                itemInfo.duration = it.optLong("duration")
                itemInfo.connect_time = it.optLong("connect_time")
                itemInfo.consult_type = it.optInt("consult_type")
                itemInfo.is_remind = it.optInt("is_remind")
                itemInfo.status = it.optInt("status")
                itemInfo.check_status = it.optInt("check_status")
                // The nested parseJson returns an object even when answer_info is absent, so after
                // a non-null itemObj answer_info is never null.
                itemInfo.answer_info = ConsultListItemAnswerInfo.parseJson(it.optJSONObject("answer_info"))
            }
            return itemInfo
        }
    }

    var index: Int = 0
    var await_duration: String = ""
    var nickname: String = ""
    var portrait: String = ""
    var connect_status: Int = 0// 接通状态
    var order_id: String = ""
    var appid: String = ""
    var cuid: String = ""
    var bim_uk: String = ""
    var uk: String = ""
    var user_id: String = ""
    var subapp_version: String = ""
    var anonymity: Int = 0// 是否匿名
    var anonymity_name: String = ""
    var title: String = ""
    var pay: Int = 0// 付费状态
    var pay_money: Int = 0// 付费金额
    var duration: Long = 0// 咨询时长
    var pay_du_value: Int = 0// 付费金额
    var connect_time: Long = 0// 咨询时间
    var is_remind: Int = 0// 是否提醒
        get() = field
        set(value) {
            field = value
        }

    /**
     * Set by callers, not by parseJson.
     */
    var showTopDivider: Boolean = true
    var localIndex: Int = 0

    var consult_type: Int = 0// 类型
    var status: Int = 0// 回答状态, 2: 待回答 3: 已回答
    var check_status: Int = 0// 审核状态
    var answer_info: ConsultListItemAnswerInfo? = null

    class ConsultListItemAnswerInfo {

        companion object {
            const val ANSWER_STATUS_WAITING = 0
            const val ANSWER_STATUS_ANSWERING = 1
            const val ANSWER_STATUS_ANSWERED = 2

            @JvmStatic
            fun parseJson(itemObj: JSONObject?): ConsultListItemAnswerInfo {
                val itemInfo = ConsultListItemAnswerInfo()
                itemObj?.let {
                    itemInfo.id = it.optString("id")
                    itemInfo.askId = it.optString("ask_id")
                    itemInfo.ask_content = it.optString("ask_content")
                    itemInfo.video_url = it.optString("video_url")
                    itemInfo.views_num = it.optInt("views_num")
                    itemInfo.duration = it.optLong("duration")
                    itemInfo.answer_status = it.optInt("answer_status")
                }
                return itemInfo
            }

        }

        var id: String = ""
        var askId: String = ""
        var ask_content: String = ""
        var video_url: String = ""
        var views_num: Int = 0
        var duration: Long = 0
        var answer_status: Int = 0
    }
}
