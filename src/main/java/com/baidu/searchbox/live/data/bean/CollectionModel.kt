/*
 * Turns a JSON object into a titled list of Item entries, reading each entry's fields from the
 * nested "data" object of every element of the "list" array. Elements without an object under
 * "data" are dropped. toModel numbers the entries and flags the current room, and checkValidate
 * demands at least two entries.
 */
package com.baidu.searchbox.live.data.bean

import android.text.TextUtils
import org.json.JSONObject

class CollectionModel {
    // 标题
    var title: String? = ""
    // 具体的数据
    var lists: MutableList<Item> = mutableListOf()
    // 当前开播的数据位置
    var currentPosition = 0

    companion object {
        @JvmStatic
        fun checkValidate(model: CollectionModel?): Boolean {
            // A null model, or one with fewer than two items, is rejected.
            return model != null && model.lists.size >= 2
        }

        @JvmStatic
        fun toModel(obj: JSONObject?): CollectionModel {
            val model = CollectionModel()
            obj?.let {
                model.title = obj.optString("title")
                // 数据
                obj.optJSONArray("list")?.let { array ->
                    val len = array.length()
                    for (i in 0 until len) {
                        // A skipped element still uses up an index, so position and
                        // currentPosition track the raw array index: if element 0 lacks "data",
                        // the first item added gets position 2.
                        array.optJSONObject(i)?.let { dataObj ->
                            // 数据
                            dataObj.optJSONObject("data")?.let {
                                val item = Item()
                                // The poster value is read from the feed_cover key.
                                item.poster = it.optString("feed_cover")
                                item.title = it.optString("title")
                                // 用户数
                                item.userNum = it.optString("user_num")
                                // 房间号
                                item.roomId = it.optString("room_id")
                                // cmd
                                item.cmd = it.optString("cmd")
                                // type
                                item.type = it.optString("live_type")
                                item.isCurrentRoom = TextUtils.equals("1", it.optString("is_current_room"))
                                if (item.isCurrentRoom) {
                                    // Zero-based index of the last flagged element. It stays 0
                                    // when no element is flagged.
                                    model.currentPosition = i
                                }
                                // 位置
                                item.position = i + 1
                                model.lists.add(item)
                            }
                        }
                    }
                }
            }
            return model
        }

    }

    class Item {
        // 来自数据节点的live_type
        var type = ""
        var poster: String? = null
        var title : String? = null
        var userNum : String? = null
        var roomId = ""
        var cmd = ""
        // 是否是当前的房间
        var isCurrentRoom = false
        // 位置        
        var position : Int = 0
        // 是否曝光过了
        var hasDisplay : Boolean = false
    }

}
