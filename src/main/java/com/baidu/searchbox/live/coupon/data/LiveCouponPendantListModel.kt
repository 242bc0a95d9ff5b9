/*
 * Builds a pendant list response from an error code, a message and a data object, parsing each
 * entry of the info array with LiveCouponPendantInfo.parseJson.
 */
package com.baidu.searchbox.live.coupon.data

import org.json.JSONObject

class LiveCouponPendantListModel {
    var errno: Int? = 0
    var errmsg: String? = ""
    var logid: Int? = 0
    var intervalTime = 30L
    var pendantList = arrayListOf<LiveCouponPendantInfo>()

    companion object {
        fun toModel(errno: Int, errmsg: String?, dataObj: JSONObject?): LiveCouponPendantListModel {
            val data = LiveCouponPendantListModel()
            data.errno = errno
            data.errmsg = errmsg
            dataObj?.let {
                // If refresh_time is absent, optLong yields 0 and replaces the 30 default, so the
                // default survives only when dataObj is null.
                data.intervalTime = dataObj.optLong("refresh_time")
                val list = dataObj.optJSONArray("info")
                if (list != null) {
                    for (i in 0 until list.length()) {
                        val item = list.optJSONObject(i)
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        item?.let {
                            val result = LiveCouponPendantInfo.parseJson(item)
                            data.pendantList.add(result)
                        }
                    }
                }
            }
            return data
        }
    }
}
