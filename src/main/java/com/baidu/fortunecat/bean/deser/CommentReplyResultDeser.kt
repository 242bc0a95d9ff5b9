/*
 * Deserializes a comment reply response. Error fields come from the top level, and the new reply
 * id comes from the data object.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.CommentReplyResult
import com.baidu.fortunecat.deser.JsonUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class CommentReplyResultDeser : JsonDeserializer<CommentReplyResult> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): CommentReplyResult {
        val result = CommentReplyResult()
        val data = CommentReplyResult.Data()
        val jsonObject = json?.asJsonObject

        jsonObject?.let { jsonReplyObject ->
            result.parseErrorData(jsonReplyObject)
            val dataJsonObject = jsonReplyObject.getAsJsonObject("data")
            dataJsonObject?.let {
                // The server's reply_id is stored in commentId. When data is absent, commentId
                // keeps the default set by Data.
                data.commentId = JsonUtil.getString(dataJsonObject, "reply_id")
            }
        }

        result.data = data
        return result
    }
}
