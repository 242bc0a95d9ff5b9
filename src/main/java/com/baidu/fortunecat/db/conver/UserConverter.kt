/*
 * Room converter pair that stores a UserEntity column as Gson JSON text and parses it back with
 * the same nullable type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.UserEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class UserConverter {
    @TypeConverter
    fun toData(value: String?): UserEntity? {
        val listType = object : TypeToken<UserEntity?>() {}.type
        // A null or empty value gives null.
        return Gson().fromJson<UserEntity?>(value, listType)
    }

    @TypeConverter
    fun toString(entity: UserEntity?): String? {
        val type = object : TypeToken<UserEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
