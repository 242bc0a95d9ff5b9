/*
 * Turns a JSON object into a titled list of ItemMix entries, one for each object element of its
 * "list" array, and records which entry is the current room. toModel builds the model field by
 * field, and checkValidate accepts the result once it holds at least one entry. ItemMix fields
 * stay mutable after parsing. The parser never sets hasDisplay, so it keeps its false default
 * until other code changes it.
 */
package com.baidu.searchbox.live.data.bean

import android.text.TextUtils
import org.json.JSONObject

class CollectionMixModel {
    // 标题
    var title: String? = ""
    // 具体的数据
    var lists: MutableList<ItemMix> = mutableListOf()
    // 当前开播的数据位置
    var currentPosition = 0

    companion object {
        
        @JvmStatic
        fun checkValidate(model: CollectionMixModel?): Boolean {
            // A null model or an empty list fails. One item is enough here, while CollectionModel
            // needs two.
            return model != null && model.lists.size >= 1
        }

        @JvmStatic
        fun toModel(obj: JSONObject?): CollectionMixModel {
            val model = CollectionMixModel()
            // A null object gives a model with its default fields rather than null, so callers
            // always get an instance.
            obj?.let {
                model.title = obj.optString("title")
                // 数据
                obj.optJSONArray("list")?.let { array ->
                    val len = array.length()
                    // Non-object elements are skipped, but i still advances, so position and
                    // currentPosition follow the raw array index rather than the lists index: with
                    // [obj, 5, obj], the second item added gets position 3.
                    for (i in 0 until len) {
                        array.optJSONObject(i)?.let { dataObj ->
                            val item = ItemMix()
                            // cover : 封面
                            item.cover = dataObj.optString("cover")
                            // title
                            item.title = dataObj.optString("title")
                            // 用户数
                            item.userCount = dataObj.optString("user_count")
                            // 状态
                            item.status = dataObj.optString("status")
                            // 房间号
                            item.roomId = dataObj.optString("room_id")
                            // feed_id
                            item.feedId = dataObj.optString("feed_id")
                            // cmd
                            item.cmd = dataObj.optString("cmd")
                            // host_avatar
                            item.hostAvatar = dataObj.optString("host_avatar")
                            // host_name
                            item.hostName = dataObj.optString("host_name")
                            // is_current_room
                            item.isCurrentRoom = TextUtils.equals("1", dataObj.optString("is_current_room"))
                            // Only the string "1" marks the current room (a JSON number 1 also
                            // reads as "1" through optString). If several entries are flagged, the
                            // last one wins. If none is flagged, currentPosition stays 0.
                            if (item.isCurrentRoom) {
                                // currentPosition is zero-based while position is one-based: i = 2
                                // gives currentPosition 2 and position 3.
                                model.currentPosition = i
                            }
                            // 位置
                            item.position = i + 1
                            model.lists.add(item)
                        }
                    }
                }
            }
            return model
        }

    }

    class ItemMix {
        // 封面
        var cover: String? = null
        // 标题
        var title : String? = null
        // 用户数
        var userCount : String? = null
        // 状态
        var status = ""
        // 房间号
        var roomId = ""
        // feedId
        var feedId = ""
        // cmd
        var cmd = ""
        // 用户头像
        var hostAvatar : String? = null
        // 用户的名字
        var hostName : String? = null
        // 是否是当前的房间
        var isCurrentRoom = false
        // 位置        
        var position : Int = 0
        // 是否曝光过了
        var hasDisplay : Boolean = false
        
        /**
         * feedId is left out of this text.
         */
        override fun toString(): String {
            return "ItemMix(title=$title, cover=$cover, status='$status', roomId='$roomId', userCount=$userCount, cmd='$cmd', hostAvatar=$hostAvatar, hostName=$hostName, isCurrentRoom=$isCurrentRoom, position=$position, hasDisplay=$hasDisplay)"
        }

    }

    override fun toString(): String {
        return "CollectionMixModel(title=$title, lists=$lists, currentPosition=$currentPosition)"
    }

}
