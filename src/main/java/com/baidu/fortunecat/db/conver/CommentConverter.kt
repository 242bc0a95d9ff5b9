/*
 * Room converter pair that turns a CommentEntity column into Gson JSON and back, with both sides
 * using the same nullable type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.CommentEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CommentConverter {
    @TypeConverter
    fun toData(value: String?): CommentEntity? {
        val type = object : TypeToken<CommentEntity?>() {}.type
        return Gson().fromJson<CommentEntity?>(value, type)
    }

    @TypeConverter
    fun toString(list: CommentEntity?): String? {
        val type = object : TypeToken<CommentEntity?>() {}.type
        // A null entity is written as the text null, which toData reads back as null.
        return Gson().toJson(list, type)
    }
}
