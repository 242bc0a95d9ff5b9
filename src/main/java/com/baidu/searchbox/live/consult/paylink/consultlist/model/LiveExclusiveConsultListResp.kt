/*
 * Turns the data object of the exclusive-consult list response into a LiveExclusiveConsultListResp
 * through the companion toModel. It reads the top-level texts, the goods array, the tag array and
 * an optional evaluation block, which has its own nested comment list and per-comment tags. A null
 * input yields a model with empty lists, isListEmpty true, null texts and empty instruction and
 * order strings.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.model

import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultEvaluateContentInfo
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultEvaluateInfo
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultGoodsInfo
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultGoodsTag
import org.json.JSONArray
import org.json.JSONObject

class LiveExclusiveConsultListResp {

    var name: String? = null
    var mainCopyWriting: String? = null
    var subCopyWriting: String? = null
    var goodsList: java.util.ArrayList<ExclusiveConsultGoodsInfo> = ArrayList()
    var tagList:java.util.ArrayList<ExclusiveConsultGoodsTag> = ArrayList()
    var valueInfo: ExclusiveConsultEvaluateInfo? = null
    /**
     * Starts true and is cleared by toModel only when at least one goods object is parsed; tags
     * and evaluations never affect it.
     */
    var isListEmpty: Boolean = true
    var consultInstructions: String ="";//咨询服务说明
    var mineConsult: String ="";//我的订单

    companion object {
        /**
         * Builds and returns a fresh, non-null model on every call; absent keys fall back to the
         * JSONObject opt defaults, such as an empty string for texts.
         */
        fun toModel(dataObj: JSONObject?): LiveExclusiveConsultListResp {
            val model = LiveExclusiveConsultListResp()
            dataObj?.apply {
                model.name = optString("name")
                val goodsArr: JSONArray? = optJSONArray("goodsList")
                goodsArr?.apply {
                    for (i in 0 until length()) {
                        // Entries that are not JSON objects are skipped, so a goodsList of [{...},
                        // 5, {...}] yields two goods.
                        val goodsObj: JSONObject? = optJSONObject(i)
                        goodsObj?.apply {
                            // Inside this apply, optString resolves to the goods JSON object while
                            // the assigned properties belong to the new goods item; the id is read
                            // from the key "goodsID".
                            ExclusiveConsultGoodsInfo()
                                .apply {
                                    goodsId = optString("goodsID")
                                    name = optString("name")
                                    detail = optString("detail")
                                    unit = optString("unit")
                                    unitCount = optString("unitCount")
                                    priceInfo = optString("priceInfo")
                                    goodRateInfo = optString("goodRateInfo")
                                    saleCount = optString("saleCount")
                                    scheme = optString("scheme")
                                    schemeName = optString("schemeName")
                                }.also {
                                    model.goodsList?.add(it)
                                }
                                // Runs once per parsed goods object, so a single valid entry is
                                // enough to mark the list non-empty.
                                model.isListEmpty = false
                        }
                    }
                }

                val tagListArr: JSONArray? = optJSONArray("tagList")
                tagListArr?.apply {
                    for (i in 0 until length()) {
                        val tagListObj: JSONObject? = optJSONObject(i)
                        tagListObj?.apply {
                            ExclusiveConsultGoodsTag().apply {
                                tagID = optString("tagID")
                                name = optString("name")
                            }.also {
                                model.tagList?.add(it)
                            }
                        }
                    }
                }

                // 评价
                optJSONObject("valueInfo")?.apply {
                    // A missing valueCount reads as 0 and a missing valueScore as NaN, following
                    // optInt and optDouble.
                    val valueModel = ExclusiveConsultEvaluateInfo().apply {
                        this.valueCount = optInt("valueCount")
                        this.valueScore = optDouble("valueScore")
                        this.valueUrl = optString("valueUrl")
                    }
                    optJSONArray("valueList")?.apply {
                        for (i in 0 until length()) {
                            optJSONObject(i)?.apply {
                                ExclusiveConsultEvaluateContentInfo().apply {
                                    // The timestamp is read from the snake_case key
                                    // "comment_time".
                                    time = optString("comment_time")
                                    score = optDouble("score")
                                    desc = optString("desc")
                                    userName = optString("userName")
                                    avatar = optString("avatar")
                                    // The item is added before its tags are filled; the list holds
                                    // the same object, so tags read from it later are present.
                                    valueModel.valueList.add(this)
                                    this.tags = ArrayList()
                                    var tagArr=  optJSONArray("tags")
                                    tagArr.let {
                                        // A missing tags array gives a loop count of 0, which
                                        // leaves an empty tag list.
                                        for(i in 0 until (tagArr?.length() ?: 0)){
                                            tags?.add(tagArr.optString(i))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // valueInfo stays null when the response has no valueInfo object.
                    model.valueInfo = valueModel
                }

                // These two fields read snake_case keys, unlike the camelCase keys used for the
                // other fields.
                model.consultInstructions = optString("consult_instructions")
                model.mineConsult = optString("my_order_list")

                model.mainCopyWriting = optString("mainCopyWriting");
                model.subCopyWriting= optString("subCopyWriting");


            }
            return model
        }
    }
}
