/*
 * Room converter pair that stores an IdentifierEntity column as Gson JSON text and rebuilds it
 * from that text with a matching type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.IdentifierEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IdentifierConverter {
    @TypeConverter
    fun toData(value: String?): IdentifierEntity? {
        val listType = object : TypeToken<IdentifierEntity?>() {}.type
        // A null or empty column value yields null rather than an exception.
        return Gson().fromJson<IdentifierEntity?>(value, listType)
    }

    @TypeConverter
    fun toString(entity: IdentifierEntity?): String? {
        val type = object : TypeToken<IdentifierEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
