/*
 * Helpers that rewrite the query parameters of scheme strings and Uris. parseClickTime moves click
 * data out of a scheme into a PlaySourceInfo, then strips those parameters through setUriParam.
 * setSchemeParam wraps setUriParam for strings. setUriParam rebuilds the query, writing the given
 * pairs in list order and then the original keys not named.
 */
package com.baidu.searchbox.live.player.utils

import android.net.Uri

import com.baidu.searchbox.live.player.MediaSource
import com.baidu.searchbox.live.widget.LiveContainer

/**
 * 从scheme中解析clickTime、clickFrom，写入sourceInfo（同时更新firstJump），并从scheme中移除这两个参数
 */
fun parseClickTime(scheme: String?, sourceInfo: LiveContainer.PlaySourceInfo?): String? {
    // With nothing to parse, or nowhere to store it, the scheme passes through unchanged.
    if (scheme.isNullOrEmpty() || sourceInfo == null) {
        return scheme
    }

    var newScheme: String? = scheme

    // If parsing fails, uri is null, so clickTime is null below: the stored values stay and the
    // scheme is returned as given.
    val uri = try {
        Uri.parse(scheme)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    var firstJump = sourceInfo.firstJump

    // A clickTime that is not numeric is treated the same as an absent one.
    var clickTime: Long? = uri?.getQueryParameter("clickTime")?.run {
        try {
            java.lang.Long.parseLong(this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    var clickFrom: String? = uri?.getQueryParameter("clickFrom")

    // With no clickTime in the scheme, any clickFrom in it is ignored, and the source info keeps
    // its own values and firstJump.
    if (clickTime == null) {
        clickTime = sourceInfo.clickTime
        clickFrom = sourceInfo.clickFrom
    } else {
        firstJump = MediaSource.FIRST_JUMP_YES
        // A missing clickFrom gets an _unknow suffix, added only once: "feed" becomes
        // "feed_unknow", and "feed_unknow" stays as it is. A null previous value gives
        // "null_unknow" through the string template.
        if (clickFrom == null) {
            clickFrom = if (sourceInfo.clickFrom?.endsWith("_unknow") == true) {
                sourceInfo.clickFrom
            } else {
                "${sourceInfo.clickFrom}_unknow"
            }

        }
        // Null values with isOver true drop both keys and keep every other parameter.
        setUriParam(uri, listOf(Pair("clickTime", null), Pair("clickFrom", null)), true)?.let {
            newScheme = it.toString()
        }
    }

    sourceInfo.clickTime = clickTime
    sourceInfo.clickFrom = clickFrom
    sourceInfo.firstJump = firstJump

    return newScheme
}

/**
 * Returns the original string if parsing throws or the rebuilt string is empty.
 */
fun setSchemeParam(uri: String?, kv: List<Pair<String, String?>>?, isOver: Boolean): String? {
    if (uri.isNullOrEmpty() || kv.isNullOrEmpty()) {
        return uri
    }

    val result = try {
        val uriObject = Uri.parse(uri)
        val newUri = setUriParam(uriObject, kv, isOver)?.toString()
        if (newUri.isNullOrEmpty()) null else newUri
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    return result ?: uri
}


/**
 * For each pair, a key not yet present, or any key when isOver is true, gets the new value; a null
 * or empty value deletes it. A present key with isOver false keeps its original value. Example:
 * ?a=1&b=2 with [(a,null)] and isOver true gives ?b=2.
 */
fun setUriParam(uri: Uri?, kv: List<Pair<String?, String?>?>?, isOver: Boolean): Uri? {
    if (uri == null || kv.isNullOrEmpty()) {
        return uri
    }

    // Each key handled from kv is removed from this copy, so the final loop appends only the
    // original keys that kv did not name.
    val keys = uri.queryParameterNames.toMutableSet()
    val uriBuilder = uri.buildUpon()

    // After the query is cleared, every parameter must be appended again. A repeated original key
    // keeps only its first value, because getQueryParameter returns a single value.
    uriBuilder.clearQuery()

    for (pair in kv) {
        if (pair == null) continue
        val key = pair.first
        if (key.isNullOrEmpty()) continue

        // 已有的参数在不覆盖时保留原值，否则仅在新值非空时写入
        if (!keys.remove(key) || isOver) {
            pair.second?.let {
                if (it.isNullOrEmpty()) {
                    return@let
                }
                try {
                    uriBuilder.appendQueryParameter(key, it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else {
            try {
                uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // Original keys not named in kv keep their first value and are placed after the keys from kv.
    for (key in keys) {
        try {
            uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    return uriBuilder.build()
}
