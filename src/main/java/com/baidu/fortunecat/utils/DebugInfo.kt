/*
 * Holds four optional debug link fields and converts them to and from JSON, using the same key
 * names as the Gson annotations. The string constructor parses its JSON through toModel, and
 * toJson writes the object back out. Malformed input leaves every field null.
 */
package com.baidu.fortunecat.utils

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class DebugInfo {
    @SerializedName("name")
    public var name: String? = null

    @SerializedName("url")
    public var url: String? = null

    @SerializedName("feed_url")
    public var feedUrl: String? = null

    @SerializedName("h5_url")
    public var h5Url: String? = null

    constructor(name: String?, url: String?, feedUrl: String?, h5Url: String?) {
        this.name = name
        this.url = url
        this.feedUrl = feedUrl
        this.h5Url = h5Url
    }

    /**
     * A null, empty or unparsable string gives an object with all four fields null, because parse
     * errors are swallowed.
     */
    constructor(str: String?) : this(null, null, null, null) {
        if(!str.isNullOrEmpty()){
            try{
                val json = JSONObject(str)
                toModel(json)
            }catch (ex: Exception) {
            }
        }
    }

    /**
     * Null fields are left out, so a partly filled object round-trips without adding keys.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            name?.let { json.putOpt("name", it) }
            url?.let { json.putOpt("url", it) }
            feedUrl?.let { json.putOpt("feed_url", it) }
            h5Url?.let { json.putOpt("h5_url", it) }
        } catch (ex: Exception) {
        }
        return json
    }

    /**
     * optString never returns null, so after this call every field is non-null, even when its key
     * is absent from the JSON.
     */
    fun toModel(jo: JSONObject) {
        name = jo.optString("name")
        url = jo.optString("url")
        feedUrl = jo.optString("feed_url")
        h5Url = jo.optString("h5_url")
    }
}
