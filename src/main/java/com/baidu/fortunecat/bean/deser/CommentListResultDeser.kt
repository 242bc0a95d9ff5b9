/*
 * Turns a comment list reply into CommentListResult. The more-pages flag, total count, base string
 * and comment list come from the data object, along with an optional top comment. When a top
 * comment exists, the list is rebuilt without any entry that has the same id, so that comment is
 * not shown twice. Data is attached even when data is missing.
 */
package com.baidu.fortunecat.bean.deser

import android.text.TextUtils

import com.baidu.fortunecat.bean.CommentListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.CommentEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.ArrayList

class CommentListResultDeser : JsonDeserializer<CommentListResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CommentListResult {
        val result = CommentListResult()
        val data = CommentListResult.Data()
        val jsonObject = json?.asJsonObject

        jsonObject?.let { jsonReplyObject ->
            result.parseErrorData(jsonReplyObject)
            JsonUtil.getJsonObject(jsonReplyObject, "data")?.let { dataJsonObject ->
                data.hasMore = JsonUtil.getBoolean(dataJsonObject, "has_more")
                data.totalCount = JsonUtil.getInt(dataJsonObject, "total_count")
                data.base = JsonUtil.getString(dataJsonObject, "base")
                data.list = ModelUtil.parseModelList(dataJsonObject, "list", CommentEntity::class.java)
                // topComment is nullable, and the filtering below runs only when it is non-null.
                data.topComment = ModelUtil.parseModel(dataJsonObject, "top", CommentEntity::class.java)

                // 移除列表中的置顶评论
                data.topComment?.let {
                    // A new list is built instead of removing entries in place, and the remaining
                    // comments keep their order.
                    val list = ArrayList<CommentEntity>()
                    data.list.forEach { commentEntity ->
                        if (!TextUtils.equals(it.commentId, commentEntity.commentId)) {
                            list.add(commentEntity)
                        }
                    }
                    data.list = list
                }
            }
        }

        result.data = data
        return result
    }
}
