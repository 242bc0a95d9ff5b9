/*
 * Describes one node of a shipment trace, with its title, description, time text, status code and
 * a flag that marks it as a child node. The JsonObject constructor reads these through JsonUtil
 * using snake_case keys.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class OrderTraceItemEntity : FcObjectEntity {
    @SerializedName("node")
    var node: String? = null
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("time")
    var time: String? = null
    @SerializedName("status")
    var status: Int = 0

    //是否子节点
    @SerializedName("is_child_node")
    var isChild: Boolean = false


    internal constructor()

    constructor(jsonItem: JsonObject) : super() {
        node = JsonUtil.getString(jsonItem, "node")
        desc = JsonUtil.getString(jsonItem, "desc")
        time = JsonUtil.getString(jsonItem, "time")
        status = JsonUtil.getInt(jsonItem, "status")
        // The JSON key "is_child_node" matches the Gson name, so both parsing paths read the flag
        // from the same key.
        isChild = JsonUtil.getBoolean(jsonItem, "is_child_node")
    }
}
