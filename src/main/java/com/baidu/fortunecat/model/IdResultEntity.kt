/*
 * Carries the outcome of one appraisal: its id, result code, an optional estimated price range,
 * review text, time, appraiser, share cover and text-to-speech settings. The JsonObject
 * constructor reads each key in turn and hands nested objects to ModelUtil, which builds the
 * IdentifierEntity and ImageEntity instances.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class IdResultEntity : FcObjectEntity{
    @SerializedName("appraisal_id")
    var appraisalId: String? = null
    @SerializedName("result")
    var result: Int? = null

    @SerializedName("can_estimate_price")
    var canEstimatePrice:Boolean? = null
    @SerializedName("estimate_price_start")
    var estimatePriceStart:Long? = null
    @SerializedName("estimate_price_end")
    var estimatePriceEnd:Long? = null

    @SerializedName("review")
    var review: String? = null
    @SerializedName("appraisal_time")
    var appraisalTime: Long? = null
    /**
     * The field is named identifier but is bound to the "appraiser" key in both parsing paths.
     */
    @SerializedName("appraiser")
    var identifier: IdentifierEntity? = null
    @SerializedName("share_cover")
    var appraisalCover:ImageEntity? = null
    @SerializedName("price_text")
    var priceText:String? = null
    /**
     * Gson binds these two fields to camel-case keys, while the JsonObject constructor reads
     * "tts_forbidden" and "tts_text".
     */
    @SerializedName("ttsForbidden")
    var isTTSForbidden: Boolean? = false
    @SerializedName("ttsText")
    var ttsText: String? = null

    constructor(jsonItem: JsonObject) : super() {
        appraisalId = JsonUtil.getString(jsonItem, "appraisal_id")
        result = JsonUtil.getInt(jsonItem, "result")
        canEstimatePrice = JsonUtil.getBoolean(jsonItem,"can_estimate_price")
        estimatePriceStart = JsonUtil.getLong(jsonItem, "estimate_price_start")
        estimatePriceEnd = JsonUtil.getLong(jsonItem, "estimate_price_end")
        review = JsonUtil.getString(jsonItem, "review")
        appraisalTime = JsonUtil.getLong(jsonItem, "appraisal_time")
        identifier = ModelUtil.parseModel(jsonItem, "appraiser", IdentifierEntity::class.java)
        priceText = JsonUtil.getString(jsonItem, "price_text")
        isTTSForbidden = JsonUtil.getBoolean(jsonItem,"tts_forbidden")
        ttsText = JsonUtil.getString(jsonItem, "tts_text")
        // The share cover is parsed last, with an extra false argument that the appraiser parse
        // does not pass.
        appraisalCover = ModelUtil.parseModel(jsonItem, "share_cover", ImageEntity::class.java, false)
    }
}
