/*
 * Builds the list of violation report types from a JSON response's "data" array.
 */
package com.baidu.searchbox.live.model

import org.json.JSONObject

class LiveViolationReportTypeListModel(json: JSONObject) {

    class LiveViolationReportTypeInfo(item: JSONObject) {
        /**
         * A missing field gives "", not null.
         */
        val type: String = item.optString("type")
        val value: String = item.optString("value")
    }

    val data = ArrayList<LiveViolationReportTypeInfo>()

    init {
        // Throws JSONException when "data" is missing or not an array, so construction fails.
        val array = json.getJSONArray("data")
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i)
            item?.let {
                data.add(LiveViolationReportTypeInfo(it))
            }
        }
    }
}
