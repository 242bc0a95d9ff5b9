/*
 * Describes an identification category with its name, description, id, image and required items,
 * parsed by Gson or from a JsonObject. Two instances are equal when their id and name match, so
 * the other fields never affect set or map lookups.
 */
package com.baidu.fortunecat.model

import android.text.TextUtils
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class IdCateEntity : FcObjectEntity {

    @SerializedName("name") var name: String = ""
    @SerializedName("desc") var desc: String = ""
    @SerializedName("cate_id") var cateId: Long = 0
    @SerializedName("img") var img: ImageEntity? = null
    @SerializedName("required") var requiredList: List<ApplyIdentifyRequiredEntity>? = null

    constructor() : super()

    constructor(jsonItem: JsonObject) : super() {
        cateId = JsonUtil.getLong(jsonItem, "cate_id")
        name = JsonUtil.getString(jsonItem, "name")
        desc = JsonUtil.getString(jsonItem, "desc")
        img = ModelUtil.parseModel(jsonItem, "img", ImageEntity::class.java)
        requiredList = ModelUtil.parseModelList(jsonItem, "required", ApplyIdentifyRequiredEntity::class.java)
    }

    /**
     * Only cateId and name decide equality, and desc, img and requiredList are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is IdCateEntity && other.cateId == cateId && TextUtils.equals(other.name, name)) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal objects share a hash. For example, cateId 2
        // and name "a" give 31 * 2 + 97 = 159.
        return 31 * cateId.hashCode() + (name ?: "").hashCode()
    }

}
