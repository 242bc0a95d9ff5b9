/*
 * Converts a Gson tree into a UserListResult holding a has_more flag, a base string and a list of
 * UserEntity items, after parseErrorData reads error fields from the root. The result always has a
 * Data object, left at its defaults when the input or data is absent.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.UserListResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.UserEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class UserListResultDeser : JsonDeserializer<UserListResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserListResult {
        val result = UserListResult()
        val data = UserListResult.Data()

        val root = json?.asJsonObject
        if (root != null) {
            result.parseErrorData(root)

            // A data member that is not a JSON object is skipped rather than cast.
            val dataObj = root.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
            if (dataObj != null) {
                data.hasMore = JsonUtil.getBoolean(dataObj, "has_more")
                data.base = JsonUtil.getString(dataObj, "base")
                data.list = ModelUtil.parseModelList(dataObj, "list", UserEntity::class.java)
            }
        }

        result.data = data
        return result
    }

}
