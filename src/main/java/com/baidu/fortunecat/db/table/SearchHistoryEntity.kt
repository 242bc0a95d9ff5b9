/*
 * Search-history item holding one keyword, built either from a string or from a JSONObject.
 */
package com.baidu.fortunecat.db.table

import com.baidu.fortunecat.model.FcObjectEntity
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class SearchHistoryEntity : FcObjectEntity {

    constructor(keyword:String){
        this.keyword = keyword
    }

    constructor(jsonObject: JSONObject){
        // optString does not return null, so keyword is non-null after this constructor.
        keyword = jsonObject.optString("keyword")
    }

    @SerializedName("keyword")
    var keyword:String? = null
}
