package com.baidu.searchbox.live.data

import com.baidu.live.net.LiveNetCallback

/**
 * The room's request in its named form: params (each value as its text, null as empty) go in the
 * body (isPost) or in the URL, through the live network (yynet's fetchData). flowType and
 * ubcSource tag the request for the net statistics (its from and sub-from); a swan request is sent
 * signed with the live common parameters.
 */
fun <T> fetchData(
    url: String,
    params: Map<String, Any?>,
    callBack: LiveNetCallback<T>,
    flowType: Int = 0,
    ubcSource: Int = 0,
    isSwanRequest: Boolean = false,
    isPost: Boolean = true
) {
    val values = params.mapValues { it.value?.toString() ?: "" }
    if (isPost) {
        com.baidu.searchbox.live.yy.impl.yynet.fetchData(url, values, callBack, flowType, ubcSource, isSwanRequest)
    } else {
        com.baidu.searchbox.live.yy.impl.yynet.fetchData(url, emptyMap(), callBack, flowType, ubcSource, isSwanRequest, values)
    }
}

/** The Java callers' form: yynet's, with the query parameters apart. */
fun <T> fetchData(
    url: String,
    params: Map<String, String>,
    callBack: LiveNetCallback<T>,
    flowType: Int,
    ubcSource: Int,
    isSwanRequest: Boolean,
    get: Map<String, String>?
) = com.baidu.searchbox.live.yy.impl.yynet.fetchData(url, params, callBack, flowType, ubcSource, isSwanRequest, get)
