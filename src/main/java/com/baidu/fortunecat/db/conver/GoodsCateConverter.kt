/*
 * Room converter pair storing a GoodsCateEntity column as Gson JSON text and parsing it back with
 * the matching type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.GoodsCateEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GoodsCateConverter {
    @TypeConverter
    fun toData(value: String?): GoodsCateEntity? {
        val type = object : TypeToken<GoodsCateEntity?>() {}.type
        // Gson gives null for a null or empty column value.
        return Gson().fromJson<GoodsCateEntity?>(value, type)
    }

    @TypeConverter
    fun toString(entity: GoodsCateEntity?): String? {
        val type = object : TypeToken<GoodsCateEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
