/*
 * Response body holding categories and identifier entries, with Gson mapping the JSON keys onto
 * differently named properties.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.google.gson.annotations.SerializedName

class IdentifyTabHomeResult : BaseBean() {
    var data: Data = Data()

    open class Data {
        @SerializedName("cate")
        var categories: List<IdCateEntity>? = null

        // An Int, not a Boolean; stays 0 if the key is absent.
        @SerializedName("has_more_identifier")
        var hasMoreIdentifier: Int = 0

        @SerializedName("appraisal_num")
        var count: String? = null

        @SerializedName("list")
        var identifierList: List<IdentifierEntity>? = null
    }
}
