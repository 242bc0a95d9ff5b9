/*
 * Extends a user with appraiser details: title, category skills, appraisal count and appraiser
 * type. The JSON constructor lets UserEntity parse the shared user fields first. Then parUserInfo
 * reads the appraiser keys from the same object.
 */
package com.baidu.fortunecat.model

import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class IdentifierEntity : UserEntity  {

    @SerializedName("title") var title: String? = null
    @SerializedName("skills") var skills: ArrayList<IdCateEntity>? = null

    @SerializedName("identifyNum") var identifyNum: Int = 0

    @SerializedName("appraiserType" ) var appraiserType : Int = 1

    constructor() : super()

    constructor(jsonItem: JsonObject) : super(jsonItem) {
        parUserInfo(jsonItem)
    }

    private fun parUserInfo(jsonItem: JsonObject){
        title = JsonUtil.getString(jsonItem, "appraiser_title")
        skills = ModelUtil.parseModelList(jsonItem, "appraisal_cate", IdCateEntity::class.java)
        identifyNum = JsonUtil.getInt(jsonItem, "appraisal_count")
        // 1 is passed as the fallback value, matching the field's default.
        appraiserType = JsonUtil.getInt(jsonItem, "appraiser_type",1)
    }
}
