/*
 * Describes one consult pricing option read from a JSON item, plus two local fields the user fills
 * in while asking. parseJson builds an instance from the server fields and any coupon objects.
 * parseToChatItemBean copies a subset of those fields into the chat item bean as strings.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.data

import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean

import org.json.JSONObject

/**
 * As a data class with only conftype in its constructor, it uses conftype alone for equals,
 * hashCode, copy and toString. All other fields are ignored there, and copy does not carry them
 * over.
 */
data class LiveConsultListConfInfo(var conftype: Int) {

    companion object {
        const val IS_SP_OFF = 0
        const val IS_SP_ON = 1

        const val ITEM_TYPE_CONSULT_CONF_ASK = 0
        const val ITEM_TYPE_CONSULT_CONF_PAY = 1

        const val TYPE_FEE = 1
        const val TYPE_FREE = 0


        @JvmStatic
        fun parseJson(itemObj: JSONObject?, type: Int): LiveConsultListConfInfo {
            // conftype comes from the caller, not from the JSON; a null itemObj returns an
            // instance holding only that value and defaults.
            val info = LiveConsultListConfInfo(type)
            itemObj?.let {
                info.title = itemObj.optString("title")
                // A missing numeric key reads as 0, and a missing title reads as an empty string.
                info.type = itemObj.optInt("type")
                info.fee = itemObj.optInt("fee")
                info.sp_fee = itemObj.optInt("sp_fee")
                info.android_fee = itemObj.optInt("android_fee")
                info.android_sp_fee = itemObj.optInt("android_sp_fee")
                info.time = itemObj.optInt("time")
                info.is_sp = itemObj.optInt("is_sp")
                info.model = itemObj.optInt("model")
                // A coupon object is created only when its key holds a JSON object, so either
                // coupon may stay null.
                itemObj.optJSONObject("pay_coupon_info")?.let {
                    info.payCouponInfo = PayCouponInfo().apply {
                        parse(it)
                    }
                }
                itemObj.optJSONObject("ask_coupon_info")?.let {
                    info.askCouponInfo = AskCouponInfo().apply {
                        parse(it)
                    }
                }
            }
            return info
        }

        @JvmStatic
        fun parseToChatItemBean(confInfo: LiveConsultListConfInfo?): LivePayAudioChatItemBean? {
            confInfo?.let {
                val data = LivePayAudioChatItemBean()
                data.title = confInfo.title
                data.type = confInfo.type.toString()
                data.fee = confInfo.fee.toString()
                data.spFee = confInfo.sp_fee.toString()
                data.time = confInfo.time.toString()
                data.isSp = confInfo.is_sp.toString()
                data.model = confInfo.model.toString()
                return data
            }
            return null
        }

    }

    var title = ""
    var type: Int = 0
    var fee: Int = 0
    var sp_fee: Int = 0
    var android_fee: Int = 0
    var android_sp_fee: Int = 0
    var time: Int = 0
    var is_sp: Int = 0
    var model: Int = 0
    var payCouponInfo: PayCouponInfo? = null
    var askCouponInfo: AskCouponInfo? = null

    // 以下是本地定义的数据，不是接口下发的
    var isAnonymity = false // 匿名选项
    var askContent = "" // 提问内容
}
