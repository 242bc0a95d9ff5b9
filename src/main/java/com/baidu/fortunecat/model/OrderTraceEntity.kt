/*
 * Holds a shipment trace: an ordered list of trace nodes parsed by ModelUtil into
 * OrderTraceItemEntity, plus the carrier and tracking-number strings from "trace_comp" and
 * "trace_no".
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderTraceEntity : FcObjectEntity {
    @SerializedName("trace")
    var trace: List<OrderTraceItemEntity>? = null
    @SerializedName("traceComp")
    var traceComp: String? = null
    @SerializedName("traceNo")
    var traceNo: String? = null

    internal constructor()

    /**
     * This calls the no-argument super(), so the JSON object is not handed to FcObjectEntity here,
     * unlike OrderStatusEntity.
     */
    constructor(jsonItem: JsonObject) : super() {
        trace = ModelUtil.parseModelList(jsonItem, "trace", OrderTraceItemEntity::class.java)
        traceComp = JsonUtil.getString(jsonItem, "trace_comp")
        traceNo = JsonUtil.getString(jsonItem, "trace_no")
    }
}
