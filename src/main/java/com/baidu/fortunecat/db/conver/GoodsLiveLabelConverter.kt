/*
 * Room converter pair that stores a GoodsLiveLabelEntity column as JSON through Gson and rebuilds
 * it from that text with the same type token.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GoodsLiveLabelConverter {
    @TypeConverter
    fun toData(value: String?): GoodsLiveLabelEntity? {
        val type = object : TypeToken<GoodsLiveLabelEntity?>() {}.type
        return Gson().fromJson<GoodsLiveLabelEntity?>(value, type)
    }

    @TypeConverter
    fun toString(entity: GoodsLiveLabelEntity?): String? {
        // A null entity becomes the text null, which parses back to null.
        val type = object : TypeToken<GoodsLiveLabelEntity?>() {}.type
        return Gson().toJson(entity, type)
    }
}
