/*
 * Sends live POST requests through LiveNetwork in one of two ways, chosen by isComponent. The
 * component path adds common URL parameters and the GET parameters to the URL. It then reads that
 * query back to build a timestamp and an MD5 sign over the POST, timestamp and query fields, and
 * merges them into the body. The other path lets the identity service rewrite the URL and posts
 * the body as given. Both paths attach the same stat extras, and each call builds a new
 * LiveNetwork.
 */
package com.baidu.searchbox.live.yy.impl.yynet

import com.baidu.android.common.security.MD5Util as Md5Utils
import com.baidu.common.param.CommonUrlParamManager
import com.baidu.live.net.LiveNetCallback
import com.baidu.live.net.LiveNetwork
import com.baidu.live.utils.UrlUtil
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.bd.BaiduIdentityService

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

fun <T> fetchData(
    url: String,
    post: Map<String, String>,
    callback: LiveNetCallback<T>,
    from: Int = 0,
    subFrom: Int = 0,
    isComponent: Boolean = false,
    get: Map<String, String>? = null
) {
    // The sign covers the final URL query, so the URL must be fully built before
    // addLiveCommonParameters runs.
    if (isComponent) {
        val network = LiveNetwork()
        val get = addLiveCommonToUrl(url, get)

        val liveCommonPost = addLiveCommonParameters(post, getUrlParamsFromUrl(get))

       // Keys in post override the generated timestamp or sign when they collide, since the right
       // side of + wins.
       val params = HashMap<String, String>(liveCommonPost)+post
        network.setExtra(
            mapOf(
                "enableStat" to true,
                "requestFrom" to from,
                "requestSubFrom" to subFrom
            )
        )
        network.setUrl(
            get
        )
        network.post(
            params.transformMap(),
            callback
        )
        return
    }
    // isComponent is always false at this point. The URL goes through BaiduIdentityService when
    // one is registered, then gets the GET parameters.
    val finalUrl = addCommonParameters(url, isComponent, get)
    val params = post
    val network = LiveNetwork()
    network.setExtra(
        mapOf(
            "enableStat" to true,
            "requestFrom" to from,
            "requestSubFrom" to subFrom
        )
    )
    network.setUrl(
        finalUrl
    )
    network.post(
        params.transformMap(),
        callback
    )


}


/**
 * Same as the overload above, with the retry count set on the network first. retry comes after
 * defaulted parameters, so callers pass it by name or give every argument.
 */
fun <T> fetchData(
    url: String,
    post: Map<String, String>,
    callback: LiveNetCallback<T>,
    from: Int = 0,
    subFrom: Int = 0,
    isComponent: Boolean = false,
    get: Map<String, String>? = null,
    retry: Int
) {
    if (isComponent) {
        val network = LiveNetwork()
        network.setRetryCount(retry)
        val get = addLiveCommonToUrl(url, get)

        val liveCommonPost = addLiveCommonParameters(post, getUrlParamsFromUrl(get))

        val params = HashMap<String, String>(liveCommonPost)+post

        network.setExtra(
            mapOf(
                "enableStat" to true,
                "requestFrom" to from,
                "requestSubFrom" to subFrom
            )
        )
        network.setUrl(
            get
        )
        network.post(
            params.transformMap(),
            callback
        )
        return
    }

    val finalUrl = addCommonParameters(url, isComponent, get)
    val params = post
    val network = LiveNetwork()
    network.setRetryCount(retry)
    network.setExtra(
        mapOf(
            "enableStat" to true,
            "requestFrom" to from,
            "requestSubFrom" to subFrom
        )
    )
    network.setUrl(
        finalUrl
    )
    network.post(
        params.transformMap(),
        callback
    )
}

/**
 * The same request with the URL as receiver: `url.fetchData<T>(params, callback)`; a null value is sent empty.
 */
fun <T> String.fetchData(
    post: Map<String, String?>,
    callback: LiveNetCallback<T>,
    from: Int = 0,
    subFrom: Int = 0,
    isComponent: Boolean = false
) = fetchData(this, post.mapValues { it.value.orEmpty() }, callback, from, subFrom, isComponent)

private fun addCommonParameters(
    url: String,
    isComponent: Boolean,
    params: Map<String, String>?
): String {
    var finalUrl = url
    if (isComponent) {
        finalUrl = CommonUrlParamManager.getInstance().processUrl(url)
    } else {
        val bossService =
            ServiceManager.getService(BaiduIdentityService.SERVICE_REFERENCE) as BaiduIdentityService?
        if (bossService != null) {
            // Falls back to the unchanged url when the service returns null.
            finalUrl = bossService.processUrl(url) ?: url
        }
    }
    if (params != null) {
        finalUrl = UrlUtil.addParam(finalUrl, params)
    }
    return finalUrl
}

private fun addLiveCommonParameters(
    params: Map<String, String>,
    get: Map<String, String>?
): Map<String, String> {
    val hashMap = HashMap<String, String>()
    hashMap["timestamp"] = System.currentTimeMillis().toString()
    // The sign is computed before it is stored, so it never covers itself. addParamsToStringBuffer
    // also drops any "sign" key coming from post or query.
    val signParams = genSignParamsStr(params, hashMap, get)
    hashMap["sign"] = signParams
    return hashMap
}
private fun addLiveCommonToUrl(url: String, params: Map<String, String>?): String {
    var finalUrl = url

    finalUrl = CommonUrlParamManager.getInstance().processUrl(finalUrl)

    if (params != null) {
        finalUrl = UrlUtil.addParam(finalUrl, params)
    }
    return finalUrl
}
private fun addParamsToStringBuffer(
    sb: StringBuffer,
    params: ArrayList<Map.Entry<String, String>>?
): StringBuffer {
    // Pairs are joined with no separator: a=1 and b=2 give "a=1b=2". A null or empty list leaves
    // sb untouched.
    if (params == null || params.isEmpty()) return sb
    for (entry in params) {
        val k = entry.key
        val v = entry.value
        if ("sign" == k) continue
        sb.append(k).append("=").append(v)
    }
    return sb
}
// The sign is the MD5 of all parameters sorted by key, followed by the sign suffix.
private fun genSignParamsStr(
    params: Map<String, String>?,
    hashMap: Map<String, String>?,
    get: Map<String, String>?
): String {
    val paramsList = ArrayList<Map.Entry<String, String>>()
    if (params != null)
        paramsList.addAll(params.entries)
    if (hashMap != null)
        paramsList.addAll(hashMap.entries)
    if (get != null)
        paramsList.addAll(get.entries)
    // Stable sort by key only. A key present in several maps appears once per map, in the order
    // post, generated, query.
    Collections.sort(paramsList, Comparator { o1, o2 -> o1.key.compareTo(o2.key) })
    val sb = StringBuffer(1024)

    addParamsToStringBuffer(sb, paramsList)

    sb.append(SIGN_SUFFIX)
    return Md5Utils.toMd5(sb.toString().toByteArray(), true)
}

/**
 * Delegates both the query extraction and its parsing to UrlUtil.
 */
fun getUrlParamsFromUrl(fullUrl: String): Map<String, String>? {
    val ulrParams = UrlUtil.getParams(fullUrl)
    return UrlUtil.stringToMap(ulrParams)
}

/**
 * Copies into a new HashMap typed for LiveNetwork.post; a null receiver gives an empty map.
 */
private fun Map<String, String>?.transformMap(): MutableMap<String, Any> {
    val map = HashMap<String, Any>()
    if (this != null) {
        this.entries.forEach {
            if (it != null && it.key != null) {
                map[it.key] = it.value
            }
        }
    }
    return map
}

private const val SIGN_SUFFIX = "YOUR_SIGN_SUFFIX"
