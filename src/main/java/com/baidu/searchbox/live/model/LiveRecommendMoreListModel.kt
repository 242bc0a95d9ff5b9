/*
 * Parses a paged "more recommendations" response into a list, a has-more flag and a page session
 * token.
 */
package com.baidu.searchbox.live.model

import com.baidu.searchbox.live.domain.LiveRecommendMoreInfo
import org.json.JSONException
import org.json.JSONObject

class LiveRecommendMoreListModel {
    companion object {
        /**
         * The has_more value that means another page exists.
         */
        const val RECOMMEND_MORE_HAS_MORE = 1
    }

    var liveRecommendMoreList: ArrayList<LiveRecommendMoreInfo> = arrayListOf()
    /**
     * Stays true when the response has no "data" object.
     */
    var hasMore: Boolean = true
    var pageSession: String = ""

    fun parseJson(data: String?) {
        try {
            data?.let {
                val json = JSONObject(it)
                val jsonData = json.optJSONObject("data")
                jsonData?.let { jd ->
                    hasMore = jd.optInt("has_more") == RECOMMEND_MORE_HAS_MORE
                    pageSession = jd.optString("page_session")
                    val jsonArray = jd.optJSONArray("list")
                    jsonArray?.let { array ->
                        for (i in 0 until array.length()) {
                            val item = array.optJSONObject(i)
                            item?.let { json ->
                                LiveRecommendMoreInfo.parseJson(json)?.let { liveRecommendMoreList.add(it) }
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
