/*
 * Room converter for CardEntity columns whose Gson type is chosen per row from the cardType field,
 * which org.json reads before Gson parses the whole value.
 */
package com.baidu.fortunecat.db.conver

import androidx.room.TypeConverter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.utils.getCardModelType
import com.google.gson.Gson
import org.json.JSONObject

class CardConverter {

    @TypeConverter
    fun toData(value: String?): CardEntity? {
        // Stays null when value is null, has no cardType key or fails to parse; getCardModelType
        // then receives null.
        var cardType: Int? = null
        try {
            if (value != null) {
                val jsonObject = JSONObject(value)
                if (jsonObject.has("cardType")) {
                    cardType = jsonObject.getInt("cardType")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Gson().fromJson<CardEntity>(value, getCardModelType(cardType))
    }

    @TypeConverter
    fun toString(list: CardEntity?): String? {
        // Writes with the type picked from the entity's own cardType, the same key toData reads
        // back.
        return Gson().toJson(list, getCardModelType(list?.cardType))
    }
}
