/*
 * Holds the status parsed from a YY change response and tells whether that status marks a possible
 * change.
 */
package com.baidu.searchbox.live.yy.model

import org.json.JSONObject

class LiveYYChangeModel {
    var status: Int? = 0 //2可以兑换

    companion object {
        fun toModel(dataObj: JSONObject?): LiveYYChangeModel {
            return LiveYYChangeModel().apply {
                if (dataObj != null) {
                    status = dataObj.optInt("status")
                }
            }
        }
    }

    /**
     * True only for status 2. A null dataObj or a missing key leaves status at 0, which gives
     * false.
     */
    fun hasChangeSuccess(): Boolean {
        if (status != null && status == 2) {
            return true
        }
        return false
    }
}
