/*
 * Models a live-stream label with a name and an ID. Equality and hashing both use the ID and the
 * name, so a label can serve as a key in sets and maps.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GoodsLiveLabelEntity : FcObjectEntity {

    @SerializedName("name")
    var name: String = ""

    @SerializedName("label_id")
    var labelId: Long = 0

    constructor() : super()
    constructor(jsonItem: JsonObject) : super() {
        with(JsonUtil) {
            labelId = jsonItem.getLong("label_id")
            name = jsonItem.getString("name")
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GoodsLiveLabelEntity && other.labelId == this.labelId && TextUtils.equals(other.name, this.name)) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // For example, `labelId` 2 and name "a" give 31 × 2 + 97 = 159.
        return 31 * labelId.hashCode() + name.hashCode()
    }
}
