/*
 * Holds one recommended live-room entry and builds it from a JSON object. parseJson reads each key
 * with org.json opt getters, so a missing key becomes a default instead of throwing. It then
 * passes the values to the constructor by position. All fields are vars, so a parsed instance can
 * be changed later, for example by setting showed.
 */
package com.baidu.searchbox.live.domain

import org.json.JSONArray
import org.json.JSONObject

//room_id	直播间id
//in_white_list	是否为白名单
//status	直播间状态
//host_name	主播昵称
//host_avatar	主播头像
//title	直播标题
//cover	直播封面
//user_count	累计观看人数
//online_user_count	在线看人数
//feed_id	视频id
//live_interact_tag	互动玩法tag
//time_length 视频时长
data class LiveRecommendMoreInfo(
    var status: String,
    var title: String,
    var cover: String,
    var roomId: String,
    var userCount: String,
    var onlineUserCount: String,
    var inWhiteList: Int,
    var hostName: String,
    var hostAvatar: String,
    var liveType: String,
    var feedId: String,
    var timeLength: String,
    var bottomTag: JSONArray?,
    var showed: Boolean = false,
    var cmd: String? = ""
) {
    companion object {
        /**
         * JSON keys read only by parseJson.
         */
        private const val RECOMMEND_MORE_STATUS = "status"
        private const val RECOMMEND_MORE_TITLE = "title"
        private const val RECOMMEND_MORE_COVER = "cover"
        private const val RECOMMEND_MORE_ROOM_ID = "room_id"
        private const val RECOMMEND_MORE_USER_COUNT = "user_count"
        private const val RECOMMEND_MORE_ONLINE_USER_COUNT = "online_user_count"
        private const val RECOMMEND_MORE_IN_WHITE_LIST = "in_white_list"
        private const val RECOMMEND_MORE_HOST_NAME = "host_name"
        private const val RECOMMEND_MORE_HOST_AVATAR = "host_avatar"
        private const val RECOMMEND_MORE_LIVE_TYPE = "live_type"
        private const val RECOMMEND_MORE_FEED_ID = "feed_id"
        private const val RECOMMEND_MORE_TIME_LENGTH = "time_length"
        private const val RECOMMEND_MORE_BOTTOM_TAG = "live_interact_tag"
        private const val RECOMMEND_MORE_CMD = "cmd"

        /**
         * Public tag names; parseJson does not read these.
         */
        const val BOTTOM_TAG_HONGBAO = "hongbao"
        const val BOTTOM_TAG_SPEECH = "speech"
        const val BOTTOM_TAG_LOTTERY = "lottery"
        const val BOTTOM_TAG_GOODS = "goods"
        const val BOTTOM_TAG_HOUR_TOP10 = "hour_top10"

        /**
         * JvmStatic lets Java call this as LiveRecommendMoreInfo.parseJson(obj).
         */
        @JvmStatic
        fun parseJson(itemObj: JSONObject?): LiveRecommendMoreInfo? {
            // A null itemObj skips this block and falls through to return null.
            itemObj?.let { item ->
                val status = item.optString(RECOMMEND_MORE_STATUS)
                val title = item.optString(RECOMMEND_MORE_TITLE)
                val cover = item.optString(RECOMMEND_MORE_COVER)
                val roomId = item.optString(RECOMMEND_MORE_ROOM_ID)
                // Counts stay strings; a missing key yields "0", not "".
                val userCount = item.optString(RECOMMEND_MORE_USER_COUNT, "0")
                val onLineUserCount = item.optString(RECOMMEND_MORE_ONLINE_USER_COUNT, "0")
                // A missing or non-numeric value gives 0; a numeric string such as "1" gives 1.
                val inWhiteList = item.optInt(RECOMMEND_MORE_IN_WHITE_LIST, 0)
                val hostName = item.optString(RECOMMEND_MORE_HOST_NAME)
                val hostAvatar = item.optString(RECOMMEND_MORE_HOST_AVATAR)
                val liveType = item.optString(RECOMMEND_MORE_LIVE_TYPE)
                val feedId = item.optString(RECOMMEND_MORE_FEED_ID)
                val timeLength = item.optString(RECOMMEND_MORE_TIME_LENGTH)
                // Null when the key is missing or holds a non-array value, which is why bottomTag
                // is nullable.
                val bottomTag = item.optJSONArray(RECOMMEND_MORE_BOTTOM_TAG)
                // A missing cmd becomes "", never null, even though the field allows null.
                val cmd = item.optString(RECOMMEND_MORE_CMD)
                // Positional arguments must match the constructor order. cmd is passed by name to
                // skip showed, which keeps false.
                return LiveRecommendMoreInfo(
                    status, title, cover, roomId, userCount, onLineUserCount,
                    inWhiteList, hostName, hostAvatar, liveType, feedId, timeLength, bottomTag,
                    cmd = cmd
                )
            }
            return null
        }

    }
}
