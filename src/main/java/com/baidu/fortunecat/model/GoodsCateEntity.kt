/*
 * Models a goods category node with a name, ID, URL and child categories, which are parsed
 * recursively into the same type. Two categories are treated as equal when their ID and name
 * match.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class GoodsCateEntity : FcObjectEntity {

    @SerializedName("name")
    var name: String = ""

    @SerializedName("id")
    var cateId: Long = 0

    @SerializedName("url")
    var url: String? = null

    @SerializedName("child")
    var child: List<GoodsCateEntity>? = null

    constructor() : super()
    /**
     * Passes nothing from `jsonItem` to the base constructor; the ID is read from "cate_id", not
     * "id".
     */
    constructor(jsonItem: JsonObject) : super() {
        with(JsonUtil) {
            with(ModelUtil) {
                cateId = jsonItem.getLong("cate_id")
                name = jsonItem.getString("name")
                url = jsonItem.getString("url")
                child = jsonItem.parseModelList("child", GoodsCateEntity::class.java, true)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GoodsCateEntity && other.cateId == this.cateId && TextUtils.equals(other.name, this.name)) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // For example, `cateId` 5 and name "a" give 31 × 5 + 97 = 252, so equal objects hash
        // alike.
        return 31 * cateId.hashCode() + (name?.hashCode() ?: 0)
    }
}
