package com.baidu.fortunecat.deser

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Reads typed values from a Gson object. A missing key, a JSON null or a value of another type
 * gives the default.
 */
object JsonUtil {

    private fun get(obj: JsonObject?, key: String?): JsonElement? {
        if (obj == null || key == null) {
            return null
        }
        val e = obj.get(key)
        return if (e == null || e.isJsonNull) null else e
    }

    private inline fun <T> read(obj: JsonObject?, key: String?, default: T, block: (JsonElement) -> T): T {
        val e = get(obj, key) ?: return default
        return try {
            block(e)
        } catch (ex: Exception) {
            default
        }
    }

    /** The value as text ("" when absent); a nested object or array gives its JSON text. */
    @JvmStatic
    fun getString(obj: JsonObject?, key: String?): String = getString(obj, key, "") ?: ""

    @JvmStatic
    fun getString(obj: JsonObject?, key: String?, default: String?): String? =
        read(obj, key, default) { if (it.isJsonPrimitive) it.asString else it.toString() }

    @JvmStatic
    @JvmOverloads
    fun getInt(obj: JsonObject?, key: String?, default: Int = 0): Int = read(obj, key, default) { it.asInt }

    @JvmStatic
    @JvmOverloads
    fun getLong(obj: JsonObject?, key: String?, default: Long = 0L): Long = read(obj, key, default) { it.asLong }

    @JvmStatic
    @JvmOverloads
    fun getDouble(obj: JsonObject?, key: String?, default: Double = 0.0): Double =
        read(obj, key, default) { it.asDouble }

    @JvmStatic
    @JvmOverloads
    fun getFloat(obj: JsonObject?, key: String?, default: Float = 0f): Float = read(obj, key, default) { it.asFloat }

    /** true, a non-zero number and the strings "true"/"1" read as true. */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(obj: JsonObject?, key: String?, default: Boolean = false): Boolean =
        read(obj, key, default) {
            val p = it.asJsonPrimitive
            when {
                p.isBoolean -> p.asBoolean
                p.isNumber -> p.asInt != 0
                else -> p.asString == "true" || p.asString == "1"
            }
        }

    @JvmStatic
    fun getJsonObject(obj: JsonObject?, key: String?): JsonObject? =
        read(obj, key, null) { if (it.isJsonObject) it.asJsonObject else null }

    @JvmStatic
    fun getJsonArray(obj: JsonObject?, key: String?): JsonArray? =
        read(obj, key, null) { if (it.isJsonArray) it.asJsonArray else null }

    /** The array's numbers; null when the key holds no array. */
    @JvmStatic
    fun getIntArray(obj: JsonObject?, key: String?): ArrayList<Int>? =
        getJsonArray(obj, key)?.let { array ->
            array.mapNotNullTo(ArrayList()) { e -> try { e.asInt } catch (ex: Exception) { null } }
        }

    /** The array's strings; null when the key holds no array. */
    @JvmStatic
    fun getStringArray(obj: JsonObject?, key: String?): ArrayList<String>? =
        getJsonArray(obj, key)?.let { array ->
            array.mapNotNullTo(ArrayList()) { e -> if (e.isJsonPrimitive) e.asString else null }
        }

    // Extension forms, for callers inside with(JsonUtil) { data.getString("key") }.
    @JvmName("stringOf")
    fun JsonObject.getString(key: String): String = JsonUtil.getString(this, key)

    @JvmName("intOf")
    fun JsonObject.getInt(key: String, default: Int = 0): Int = JsonUtil.getInt(this, key, default)

    @JvmName("longOf")
    fun JsonObject.getLong(key: String, default: Long = 0L): Long = JsonUtil.getLong(this, key, default)

    @JvmName("booleanOf")
    fun JsonObject.getBoolean(key: String, default: Boolean = false): Boolean = JsonUtil.getBoolean(this, key, default)
}
