/*
 * Room type converter pair that stores a BannerEntity column as Gson JSON text and rebuilds it
 * from that text using the same nullable type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.BannerEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BannerConverter {
    @TypeConverter
    fun toData(value: String?): BannerEntity? {
        val type = object : TypeToken<BannerEntity?>() {}.type
        // A null or empty column value yields null.
        return Gson().fromJson<BannerEntity?>(value, type)
    }

    @TypeConverter
    fun toString(entity: BannerEntity?): String? {
        val type = object : TypeToken<BannerEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
