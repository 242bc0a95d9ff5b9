/*
 * Builds a UserDetailResult from a Gson tree, reading error fields from the root through
 * parseErrorData and then the author, tab list and coupon details from the data object. The
 * author's user_type decides which entity class the author is parsed into. Coupon values are
 * written onto that parsed user afterwards, so they depend on the author being parsed first. The
 * result always carries a Data object, which stays empty when the input or data is missing.
 */
package com.baidu.fortunecat.bean.deser

import com.baidu.fortunecat.bean.UserDetailResult
import com.baidu.fortunecat.deser.JsonUtil
import com.baidu.fortunecat.deser.ModelUtil
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.model.UserEntity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class UserDetailResultDeser : JsonDeserializer<UserDetailResult> {

    /**
     * Returns 1 when there is no author object, so a missing author never selects the type-2
     * class.
     */
    private fun getUserType(data: JsonObject?): Int {
        return if (data != null) {
            JsonUtil.getInt(data, "user_type")
        } else {
            1
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UserDetailResult {
        val result = UserDetailResult()
        val data = UserDetailResult.Data()

        val root = json?.asJsonObject
        if (root != null) {
            result.parseErrorData(root)

            val dataObj = root.getAsJsonObject("data")
            if (dataObj != null) {

                val authorObj = dataObj.getAsJsonObject("author")
                // Type 2 parses the author as IdentifierEntity, stored through the
                // UserEntity-typed class; every other value uses UserEntity.
                val userClass = if (getUserType(authorObj) == 2) {
                    IdentifierEntity::class.java as Class<UserEntity>
                } else {
                    UserEntity::class.java
                }
                data.user = ModelUtil.parseModel(dataObj, "author", userClass)

                data.tabList = ModelUtil.parseModelList(dataObj, "tab_list", TabEntity::class.java)

                val couponObj = dataObj.getAsJsonObject("coupon")
                if (couponObj != null) {
                    // Coupon values only land on an already parsed user, so a coupon without an
                    // author is dropped.
                    data.user?.apply {
                        couponNum = JsonUtil.getInt(couponObj, "num")
                    }
                    data.user?.apply {
                        couponUnread = JsonUtil.getBoolean(couponObj, "unread")
                    }
                }

            }
        }

        result.data = data
        return result
    }
}
