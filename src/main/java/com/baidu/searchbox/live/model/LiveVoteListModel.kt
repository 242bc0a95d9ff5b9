/*
 * Fills liveVoteList from a response string, adding each entry of data.list that
 * LiveVoteItemInfo.parseJson turns into an item. A null string, a missing data or list, or
 * malformed top-level JSON adds nothing.
 */
package com.baidu.searchbox.live.model

import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 直播间投票列表: 接口 data.list 中的每一个投票。
 */
class LiveVoteListModel {

    /**
     * parseJson appends to this list without clearing it, so parsing two responses keeps both sets
     * of entries.
     */
    var liveVoteList: ArrayList<LiveVoteItemInfo> = arrayListOf()

    fun parseJson(data: String?) {
        try {
            data?.let {
                val jsonData = JSONObject(it).optJSONObject("data")
                jsonData?.optJSONArray("list")?.let { array ->
                    for (i in 0 until array.length()) {
                        LiveVoteItemInfo.parseJson(array.optJSONObject(i))?.let { item ->
                            liveVoteList.add(item)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
