/*
 * Builds a LiveConsultListResp from the data object of a consult list response. toModel is the
 * entry point. It fills a fresh instance field by field and passes nested objects to
 * GoodsInfo.parseJson, ConsultWidget.parseJson and the parseJson methods of the item and conf info
 * classes. A null input gives an all-default model whose isListEmpty stays true.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.model

import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class LiveConsultListResp {
    var isConfInvalid: Boolean = false
    /**
     * Counts only the entries added to waitingList, so after toModel it equals waitingList.size.
     */
    var waitingcount: Int = 0
    var answeringList: ArrayList<LiveConsultListItemInfo> = ArrayList()
    var waitingList: ArrayList<LiveConsultListItemInfo> = ArrayList()
    var answeredList: ArrayList<LiveConsultListItemInfo> = ArrayList()
    var consultWidget = ConsultWidget()
    var goodsInfo = GoodsInfo()
    var consultInstructions: String = ""
    var mineConsult: String = ""
    val confAskList: ArrayList<LiveConsultListConfInfo> = ArrayList()
    val confChatList: ArrayList<LiveConsultListConfInfo> = ArrayList()
    /**
     * Starts true and turns false as soon as any of the "top", "list" or "replay" arrays yields an
     * object. For example, one object in "top" and an empty "list" gives false.
     */
    var isListEmpty: Boolean = true
    /**
     * These "0" defaults survive only when toModel gets a null object. Otherwise optString
     * replaces them, and a missing key gives "".
     */
    var pendUserCount: String = "0"
    var totalUserCount: String = "0"
    var moreSchema: String = ""
    var moreSchemaText: String = ""
    var valueScore: String = ""

    class GoodsInfo {
        var goodsID: String = ""
        var name: String = ""
        var detail: String = ""
        var unit: String = ""
        var unitCount: String = ""
        var priceInfo: String = ""
        var goodRateInfo: String = ""
        var saleCount: String = ""
        var scheme: String = ""
        var schemeText: String = ""
        var discountName: String = ""

        companion object {
            @JvmStatic
            fun parseJson(itemObj: JSONObject?): GoodsInfo {
                val obj = GoodsInfo()
                itemObj?.let {
                    obj.goodsID = it.optString("goodsID")
                    obj.name = it.optString("name")
                    obj.detail = it.optString("detail")
                    obj.unit = it.optString("unit")
                    obj.unitCount = it.optString("unitCount")
                    obj.priceInfo = it.optString("priceInfo")
                    obj.goodRateInfo = it.optString("goodRateInfo")
                    obj.saleCount = it.optString("saleCount")
                    obj.scheme = it.optString("scheme")
                    // Reads the key "schemeName", not "schemeText".
                    obj.schemeText = it.optString("schemeName")
                    obj.discountName = it.optString("discountName")
                }
                return obj
            }
        }
    }

    class ConsultWidget {
        var wapUrl: String = ""
        var swanUrl: String = ""
        var name: String = ""

        companion object {
            @JvmStatic
            fun parseJson(itemObj: JSONObject?): ConsultWidget {
                val obj = ConsultWidget()
                itemObj?.let {
                    obj.wapUrl = it.optString("wapUrl")
                    obj.swanUrl = it.optString("swanUrl")
                    obj.name = it.optString("name")
                }
                return obj
            }
        }
    }

    companion object {

        /**
         * Reads the three item arrays first, then the widget, the display strings, goodsInfo and
         * conf. Nested objects that are absent keep the defaults set in the constructor, not null.
         */
        fun toModel(dataObj: JSONObject?): LiveConsultListResp {
            val obj = LiveConsultListResp()
            dataObj?.let {
                // Holds the "widget", "goodsInfo" and "conf" objects in turn. Each one is consumed
                // before the next is read.
                var confObj: JSONObject?
                var confShowCount = 0

                val answeringArray = it.optJSONArray("top")
                if (answeringArray != null) {
                    for (i in 0 until answeringArray.length()) {
                        // Non-object elements are skipped, so an index in the JSON array need not
                        // match a position in answeringList.
                        val itemObj = answeringArray.optJSONObject(i) ?: continue
                        // Each item is tagged with its section type, so "top" entries are marked
                        // as answering, "list" entries as unanswered and "replay" entries as
                        // answered.
                        obj.answeringList.add(LiveConsultListItemInfo.parseJson(itemObj, LiveConsultListItemInfo.ITEM_TYPE_CONSULT_ANSWERING))
                        obj.isListEmpty = false
                    }
                }

                val waitingArray = it.optJSONArray("list")
                if (waitingArray != null) {
                    for (i in 0 until waitingArray.length()) {
                        val itemObj = waitingArray.optJSONObject(i) ?: continue
                        obj.waitingList.add(LiveConsultListItemInfo.parseJson(itemObj, LiveConsultListItemInfo.ITEM_TYPE_CONSULT_UN_ANSWERED))
                        obj.waitingcount++
                        obj.isListEmpty = false
                    }
                }

                val answeredArray = it.optJSONArray("replay")
                if (answeredArray != null) {
                    for (i in 0 until answeredArray.length()) {
                        val itemObj = answeredArray.optJSONObject(i) ?: continue
                        obj.answeredList.add(LiveConsultListItemInfo.parseJson(itemObj, LiveConsultListItemInfo.ITEM_TYPE_CONSULT_ANSWERED))
                        obj.isListEmpty = false
                    }
                }

                // The default ConsultWidget is replaced only when "widget" is a JSON object.
                confObj = it.optJSONObject("widget")
                confObj?.let {
                    obj.consultWidget = ConsultWidget.parseJson(it)
                }

                obj.consultInstructions = it.optString("consult_instructions")
                obj.mineConsult = it.optString("my_order_list")
                // The counts stay strings and are stored as sent, without any number parsing.
                obj.pendUserCount = it.optString("pendUserCount")
                obj.totalUserCount = it.optString("totalUserCount")
                obj.valueScore = it.optString("valueScore")

                obj.moreSchema = it.optString("more_service_url")
                obj.moreSchemaText = it.optString("more_service_name")

                confObj = it.optJSONObject("goodsInfo")
                confObj?.let {
                    obj.goodsInfo = GoodsInfo.parseJson(it)
                }

                // The conf block is parsed only when "conf" is an object. Without it, both conf
                // lists stay empty and isConfInvalid stays false.
                confObj = it.optJSONObject("conf")
                confObj?.let {
                    val confAsk = it.optJSONArray("ask")
                    if (confAsk != null) {
                        for (i in 0 until confAsk.length()) {
                            val itemObj = confAsk.optJSONObject(i) ?: continue
                            // Counts every object accepted from "ask" and "pay" together, which is
                            // what decides isConfInvalid below.
                            confShowCount++
                            obj.confAskList.add(LiveConsultListConfInfo.parseJson(itemObj, 0))
                        }
                    }

                    val confPay = it.optJSONArray("pay")
                    if (confPay != null) {
                        for (i in 0 until confPay.length()) {
                            val itemObj = confPay.optJSONObject(i) ?: continue
                            confShowCount++
                            obj.confChatList.add(LiveConsultListConfInfo.parseJson(itemObj, 1))
                        }
                    }

                    // Flags conf as invalid only when it exists yet neither array gave an object.
                    // For example, "ask": [] with "pay": [5] leaves the count at 0 and sets the
                    // flag.
                    if (confShowCount == 0) {
                        obj.isConfInvalid = true
                    }
                }
            }

            return obj
        }
    }
}
