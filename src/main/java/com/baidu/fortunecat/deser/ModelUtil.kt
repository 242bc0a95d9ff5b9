/*
 * Turns Gson JSON objects and arrays into card and model objects. parseCard picks a card class
 * from the gem_type or sku_id keys, and the list and mixed-card methods pass each array element
 * through it and drop results that fail isValid. parseModel and parseModelList build any model
 * class through its JsonObject constructor and call isValid by reflection through ReflectionUtils.
 * Every ignoreValid flag keeps items that fail that check, and the object holds no state, so calls
 * can come in any order.
 */
package com.baidu.fortunecat.deser

import android.text.TextUtils

import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.model.TopicAndGrassCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_LONG
import com.baidu.fortunecat.modelconst.CARD_TYPE_ARTICLE_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_GRASS
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_ARTICLE
import com.baidu.fortunecat.modelconst.CARD_TYPE_IDENTIFY_VIDEO
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE
import com.baidu.fortunecat.modelconst.CARD_TYPE_LIVE_IDENTIFY
import com.baidu.fortunecat.modelconst.CARD_TYPE_TOPIC
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SHORT
import com.baidu.fortunecat.modelconst.CARD_TYPE_VIDEO_SMALL
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ModelUtil {
    fun parseCard(data: JsonObject?): CardEntity? {
        if (data == null) {
            return null
        }

        // The gem keys are checked before sku_id, so an object with both gem keys and sku_id but
        // an unknown gem_type yields null, not a GoodsCardEntity; a missing or unreadable gem_type
        // falls to the default -1 and so to the else branch.
        return if (data.has("gem_id") && data.has("gem_type")) {
            when (JsonUtil.getInt(data, "gem_type", -1)) {
                CARD_TYPE_ARTICLE_LONG, CARD_TYPE_ARTICLE_SHORT, CARD_TYPE_IDENTIFY_ARTICLE -> ForumCardEntity(data)
                CARD_TYPE_VIDEO_SHORT, CARD_TYPE_VIDEO_SMALL, CARD_TYPE_IDENTIFY_VIDEO -> VideoCardEntity(data)
                CARD_TYPE_TOPIC, CARD_TYPE_GRASS -> TopicAndGrassCardEntity(data)
                CARD_TYPE_LIVE_IDENTIFY, CARD_TYPE_LIVE -> LiveCardEntity(data)
                else -> null
            }
        } else if (data.has("sku_id")) {
            GoodsCardEntity(data)
        } else {
            null
        }
    }

    fun parseCardList(jaList: JsonArray?, ignoreValid: Boolean = false): ArrayList<CardEntity> {
        val dataList = ArrayList<CardEntity>()
        jaList?.let {
            // A null array gives an empty list, and elements that are not JSON objects are
            // skipped; exceptions from parseCard or isValid are not caught here.
            for (e in jaList) {
                if (e is JsonObject) {
                    val item = parseCard(e.asJsonObject)
                    if (item != null && (item.isValid() || ignoreValid)) {
                        dataList.add(item)
                    }
                }
            }
        }

        return dataList
    }

    fun parseImgs(itemList: JsonArray): ArrayList<ImageEntity> {
        val list = ArrayList<ImageEntity>()
        for (item in itemList) {
            if (item.isJsonObject) {
                val img = ImageEntity(item.asJsonObject)
                // TextUtils.isEmpty is true for both null and "", so images with no URL are
                // dropped.
                if (!TextUtils.isEmpty(img.imageUrl)) {
                    list.add(img)
                }
            }
        }
        return list
    }

    fun parseMixedCard(obj: JsonObject?): CardEntity? {
        obj?.let { data ->
            if (data.has("data") && data.has("layout")) {
                // The inner return leaves parseMixedCard directly with parseCard's result, and
                // parseCard turns a missing nested object into null.
                return JsonUtil.getJsonObject(data, "data")?.let { cardJo ->
                    return parseCard(JsonUtil.getJsonObject(cardJo, JsonUtil.getString(cardJo, "_subType")))
                }
            }

        }
        return null
    }

    fun parseMixedCardList(jaList: JsonArray?, ignoreValid: Boolean = false, customParser: ((jo: JsonObject) -> CardEntity?)? = null): ArrayList<CardEntity> {
        val dataList = ArrayList<CardEntity>()
        jaList?.let {
            for (e in jaList) {
                if (e is JsonObject) {
                    var item: CardEntity? = null
                    try {
                        // The custom parser gets the first try and parseMixedCard is only the
                        // fallback when it returns null.
                        if (customParser != null) {
                            item = customParser(e.asJsonObject)
                            if (item == null) {
                                item = parseMixedCard(e.asJsonObject)
                            }
                        } else {
                            item = parseMixedCard(e.asJsonObject)
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                    if (item != null && (item.isValid() || ignoreValid)) {
                        dataList.add(item)
                    }
                }
            }
        }

        return dataList
    }

    fun <T> parseModel(data: JsonObject, key: String, clz: Class<T>, ignoreValid: Boolean = false): T? {
        JsonUtil.getJsonObject(data, key)?.let { itemData ->
            val con = clz.getDeclaredConstructor(JsonObject::class.java)
            con.isAccessible = true
            val obj = con.newInstance(itemData)
            // Models without an isValid method count as valid
            if (ReflectionUtils.invokeMethod(obj, clz, "isValid", arrayOf(), arrayOf(), true) == true || ignoreValid) {
                return obj
            }
        }

        return null
    }

    fun <T> parseModelList(data: JsonObject, key: String, clz: Class<T>, ignoreValid: Boolean = false): ArrayList<T> {
        val list = ArrayList<T>()
        JsonUtil.getJsonArray(data, key)?.let { array ->
            val con = clz.getDeclaredConstructor(JsonObject::class.java)
            con.isAccessible = true
            for (itemData in array) {
                if (!itemData.isJsonObject) continue
                val obj = con.newInstance(itemData)
                if (ReflectionUtils.invokeMethod(obj, clz, "isValid", arrayOf(), arrayOf(), true) == true || ignoreValid) {
                    list.add(obj)
                }
            }
        }

        return list
    }

    fun parseStrings(data: JsonObject, key: String): ArrayList<String> {
        val list = ArrayList<String>()
        JsonUtil.getJsonArray(data, key)?.let { array ->
            for (itemData in array) {
                // Elements are expected to be JSON primitives; other kinds can make asString
                // throw, and nothing here catches it.
                list.add(itemData.asString)
            }
        }

        return list
    }

    // Extension forms, for callers inside with(ModelUtil) { data.parseModelList("key", Clz::class.java) }.
    @JvmName("modelOf")
    fun <T> JsonObject.parseModel(key: String, clz: Class<T>, ignoreValid: Boolean = false): T? =
        ModelUtil.parseModel(this, key, clz, ignoreValid)

    /**
     * Each extension form would compile to the same JVM signature as the static method it wraps,
     * since the receiver becomes the first parameter, so JvmName gives these forms distinct JVM
     * names.
     */
    @JvmName("modelListOf")
    fun <T> JsonObject.parseModelList(key: String, clz: Class<T>, ignoreValid: Boolean = false): ArrayList<T> =
        ModelUtil.parseModelList(this, key, clz, ignoreValid)
}
