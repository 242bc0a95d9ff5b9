/*
 * Models one recommended followed live room, with a list-diff comparator and a JSON parser. The
 * comparator matches items by roomId. It reports which of avatar, name and view changed as
 * OR-combined bit flags, returned as the change payload. parseJson builds an instance from a
 * response object.
 */
package com.baidu.searchbox.live.domain

import com.baidu.searchbox.live.widget.LiveRecyclerAdapter

import org.json.JSONObject

data class LiveRecommendFollowRoomInfo(
    var name: String,
    var avatar: String,
    var view: Int,
    var roomId: String,
    var scheme: String)
{
    companion object {
        fun comparator(): LiveRecyclerAdapter.DataComparator<LiveRecommendFollowRoomInfo> {
            return object : LiveRecyclerAdapter.DataComparator<LiveRecommendFollowRoomInfo>{
                /**
                 * @return 只要areContentsTheSame返回true就不会回调getChangePayload方法，所以这里简单做逻辑。
                 */
                override fun areContentsTheSame(oldData: LiveRecommendFollowRoomInfo, newData: LiveRecommendFollowRoomInfo) = getChangePayload(oldData, newData) == null

                override fun areItemsTheSame(oldData: LiveRecommendFollowRoomInfo, newData: LiveRecommendFollowRoomInfo) = (oldData.roomId == newData.roomId)

                /**
                 * Example: if only name and view differ, the result is 2 or 4 = 6. If nothing
                 * differs, it returns null rather than 0.
                 */
                override fun getChangePayload(oldData: LiveRecommendFollowRoomInfo, newData: LiveRecommendFollowRoomInfo): Any? {
                    var payloadFlag: Int? = null

                    if (oldData.avatar != newData.avatar) {
                        payloadFlag = PAYLOAD_AVATAR
                    }
                    if (oldData.name != newData.name) {
                        payloadFlag = if (payloadFlag == null) PAYLOAD_NAME else payloadFlag.or(PAYLOAD_NAME)
                    }
                    if (oldData.view != newData.view) {
                        payloadFlag = if (payloadFlag == null) PAYLOAD_VIEW else payloadFlag.or(PAYLOAD_VIEW)
                    }

                    return payloadFlag
                }
            }
        }

        /**
         * These are distinct bits, so they combine with OR and can be tested with AND.
         */
        const val PAYLOAD_AVATAR = 1
        const val PAYLOAD_NAME = 1 shl 1
        const val PAYLOAD_VIEW = 1 shl 2

        /**
         * Missing keys do not throw: strings use optString's fallback and view becomes 0. roomId
         * is read from room_id and scheme from cmd.
         */
        fun parseJson(json: JSONObject): LiveRecommendFollowRoomInfo{
            val name = json.optString("name")
            val avatar = json.optString("avatar")
            val view = json.optInt("view")
            val roomId = json.optString("room_id")
            val scheme = json.optString("cmd")
            return LiveRecommendFollowRoomInfo(name, avatar, view, roomId, scheme)
        }

    }

}
