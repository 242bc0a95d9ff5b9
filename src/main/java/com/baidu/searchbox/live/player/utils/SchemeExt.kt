package com.baidu.searchbox.live.player.utils

import android.net.Uri

/**
 * Sets the query parameters on the scheme; with replace, a parameter already there takes the new
 * value, else it keeps its own. Returns null for a scheme that is not a URI.
 */
@JvmName("setSchemeParamTo")
fun setSchemeParam(scheme: String, params: List<Pair<String, String?>>, replace: Boolean): String? =
    scheme.setSchemeParam(params, replace)

fun String.setSchemeParam(params: List<Pair<String, String?>>, replace: Boolean): String? {
    val uri = try {
        Uri.parse(this)
    } catch (e: Exception) {
        return null
    }
    if (uri.scheme.isNullOrEmpty()) return null
    val keys = params.map { it.first }
    val builder = uri.buildUpon().clearQuery()
    uri.queryParameterNames.forEach { name ->
        if (!(replace && name in keys)) {
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
    }
    params.forEach { (key, value) ->
        if (replace || uri.getQueryParameter(key) == null) builder.appendQueryParameter(key, value ?: "")
    }
    return builder.build().toString()
}
