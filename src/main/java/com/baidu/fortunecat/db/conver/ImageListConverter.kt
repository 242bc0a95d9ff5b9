/*
 * Room converter pair storing a list of ImageEntity as a Gson JSON array and rebuilding typed
 * ImageEntity objects.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.ImageEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ImageListConverter {
    @TypeConverter
    fun toData(value: String?): List<ImageEntity>? {
        val listType = object : TypeToken<List<ImageEntity?>?>() {}.type
        // The token makes Gson build ImageEntity elements rather than generic maps.
        return Gson().fromJson<List<ImageEntity>>(value, listType)
    }

    @TypeConverter
    fun toString(list: List<ImageEntity>?): String? {
        // With no type token, Gson uses the list's runtime class; a null list becomes the text
        // null.
        return Gson().toJson(list)
    }
}
