/*
 * Room converter pair between a list of OperationItemsEntity and Gson JSON text, where any Gson
 * failure is printed and turned into a null result instead of thrown.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.OperationItemsEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OperationConverter {
    @TypeConverter
    fun fromActivitiesListToString(list: List<OperationItemsEntity>): String? {
        try {
            return Gson().toJson(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @TypeConverter
    fun fromStringToActivitiesList(json: String): List<OperationItemsEntity>? {
        try {
            // The type token makes elements OperationItemsEntity objects rather than generic maps.
            return Gson().fromJson<List<OperationItemsEntity>>(
                json,
                object : TypeToken<List<OperationItemsEntity>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
