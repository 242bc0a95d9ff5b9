/*
 * Room converter pair that writes an IdCateEntity column as Gson JSON and reads it back with the
 * same nullable type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.IdCateEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IdCateConverter {
    @TypeConverter
    fun toData(value: String?): IdCateEntity? {
        val type = object : TypeToken<IdCateEntity?>() {}.type
        // Returns null when value is null or empty.
        return Gson().fromJson<IdCateEntity?>(value, type)
    }

    @TypeConverter
    fun toString(entity: IdCateEntity?): String? {
        val type = object : TypeToken<IdCateEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
