/*
 * Runs the network framework's HTTP calls over OkHttp. A caller configures one instance with
 * setUrl, optional headers and timeouts, then calls get or post. Both build a request from that
 * state and run it synchronously in sendReq, which fills a NetResponse instead of throwing. The
 * client is created lazily with a cookie jar and reused. The in-flight call is kept in a volatile
 * field so cancel from another thread can abort it.
 */
package com.baidu.lemon.live.ability

import com.baidu.lemon.live.utils.CookieJarImpl
import com.baidu.lemon.live.utils.HttpCookieManagerImpl
import com.baidu.live.adp.lib.network.http.interfaces.DownLoadCallback
import com.baidu.live.adp.lib.network.http.interfaces.INetWork
import com.baidu.live.adp.lib.network.http.interfaces.NetResponse
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.closeQuietly

/**
 * serverMapping maps URL prefixes to replacements that setUrl applies; null or empty leaves URLs
 * as given.
 */
class LiveNetworkImpl(private val serverMapping: Map<String, String>?) : INetWork {

    private var mUrl: String? = null
    @Volatile
    private var mCurCall: Call? = null
    private var mClient: OkHttpClient? = null
    private var mHeaders: HashMap<String, String>? = null

    override fun setUrl(url: String?) {
        mUrl = url
        serverMapping?.isNotEmpty()?.let {
            for (entry in serverMapping!!.entries) {
                val key = entry.key
                val value = entry.value
                if (url != null && url.startsWith(key)) {
                    mUrl = value + url.substring(key.length)
                    break
                }
            }
        }
    }

    override fun setHeaderData(headers: HashMap<String, String>?) {
        mHeaders = headers
    }

    override fun setConnectTimeout(timeout: Int) {
        // Builds on defaultClient(), which returns the current client. So a connect timeout set
        // after a read timeout keeps the read timeout, and the other way round.
        mClient = defaultClient().newBuilder().connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS).build()
    }

    override fun setReadTimeout(timeout: Int) {
        mClient = defaultClient().newBuilder().readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS).build()
    }

    override fun setRetryCount(count: Int) {

    }

    override fun cancel() {
        // Cancelling makes the blocking execute in sendReq throw, which reports -19 there.
        if (mCurCall != null && !mCurCall!!.isCanceled()) {
            mCurCall?.cancel()
        }

        mCurCall = null
    }

    override fun get(params: List<MutableMap.MutableEntry<String, Any>>?): NetResponse {
        // The client is created on first use unless a timeout setter already built one.
        if (mClient == null) {
            mClient = defaultClient()
        }
        val response = NetResponse()
        // Without a URL, -10 is returned and no request is sent.
        if (mUrl == null || mUrl!!.isEmpty()) {
            response.netErrorCode = -10
            return response
        }
        val request = Request.Builder().get()
        addHeaders(request)
        // The query string is built from the String params by generateGetUrl.
        request.url(generateGetUrl(mUrl!!, params))
        return sendReq(request.build())
    }

    override fun post(params: List<MutableMap.MutableEntry<String, Any>>): NetResponse {
        if (mClient == null) {
            mClient = defaultClient()
        }
        if (mUrl == null || mUrl!!.isEmpty()) {
            val response = NetResponse()
            response.netErrorCode = -10
            return response
        }
        // The GET set here is replaced by the post() call below, so the request goes out as POST.
        val request = Request.Builder().get()
        addHeaders(request)
        request.url(mUrl!!)
        request.post(generatePostParams(params))
        return sendReq(request.build())
    }

    override fun download(key: Any, localPath: String, callback: DownLoadCallback): NetResponse? {
        return null
    }

    private fun defaultClient(): OkHttpClient {
        if (mClient == null) {
            // The 10 s connect and read timeouts, connection retry and cookie jar carry into every
            // client, since the timeout setters derive from this one.
            val clientBuilder = OkHttpClient()
            val cookieManager = HttpCookieManagerImpl(true, false)
            val cookieJar = CookieJarImpl(cookieManager)
            mClient = clientBuilder.newBuilder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build()
        }

        return mClient!!
    }

    private fun addHeaders(req: Request.Builder) {
        if (mHeaders != null && mHeaders!!.isNotEmpty()) {
            // Removes Accept-Encoding from the map the caller passed in. Compression is left to
            // OkHttp, which unzips a gzip response itself only when it added that header.
            mHeaders?.remove("Accept-Encoding")
            for (entry in mHeaders!!.entries) {
                req.addHeader(entry.key, entry.value)
            }
        }
    }

    private fun sendReq(req: Request): NetResponse {
        val response = NetResponse()
        val call = mClient?.newCall(req)
        // Stored before execute so cancel() can reach the call while this thread blocks.
        mCurCall = call
        try {
            val resp = call?.execute()
            // Only a 2xx response fills the result. Any other status yields -10 with responseCode
            // untouched. Any thrown error, cancellation included, yields -19.
            if (resp != null && resp.isSuccessful) {
                response.responseCode = resp.code
                response.headers = resp.headers.toMultimap()
                response.decodedResponseStr = resp.body?.string()
                response.decodedResponseStr?.let {
                    // retBytes is the decoded string re-encoded as UTF-8, not the raw body bytes.
                    response.retBytes = it.toByteArray(charset = Charsets.UTF_8)
                }
            } else {
                response.netErrorCode = -10
            }
            // Closes on both success and error status; closeQuietly swallows any close failure.
            resp?.body?.closeQuietly()
            resp?.closeQuietly()
        } catch (e: Throwable) {
            response.netErrorCode = -19
        }
        // Reached on every path, since the catch takes all throwables.
        mCurCall = null
        return response
    }

    private fun generateGetUrl(url: String, medium: List<MutableMap.MutableEntry<String, Any>>?): String {
        var multiUrl = url
        if (medium != null && medium.isNotEmpty()) {
            val builder = StringBuilder()
            for (mutableEntry in medium) {
                if (mutableEntry.value is String) {
                    builder.append("&")
                    builder.append(mutableEntry.key)
                    builder.append("=")
                    builder.append(URLEncoder.encode(mutableEntry.value.toString(), "UTF-8"))
                }
            }
            // Turns the leading "&" into "?" when the URL has no query yet. With no String params,
            // the empty builder gets a lone "?" that is appended.
            if (!url.contains("?")) {
                builder.replace(0, 1, "?")
            }
            multiUrl += builder.toString()
        }
        return multiUrl
    }

    private fun generatePostParams(medium: List<MutableMap.MutableEntry<String, Any>>?): RequestBody {
        // Any non-String value switches the body to multipart.
        return if (isMultiPartBody(medium)) {
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            if (medium != null && medium.isNotEmpty()) {
                for (mutableEntry in medium) {
                    val key = mutableEntry.key
                    val value = mutableEntry.value
                    if (value is String) {
                        builder.addFormDataPart(key, value)
                    } else if (value is ByteArray) {
                        val contentType: MediaType = "application/octet-stream".toMediaType()
                        builder.addFormDataPart(key, "byte", value.toRequestBody(contentType))
                    }
                }
            }
            builder.build()
        } else {
            // When every value is a String, the params go as a url-encoded form.
            val builder = FormBody.Builder()
            if (medium != null && medium.isNotEmpty()) {
                for (mutableEntry in medium) {
                    val key = mutableEntry.key
                    val value = mutableEntry.value
                    if (value is String) {
                        builder.add(key, value)
                    }
                }
            }
            builder.build()
        }
    }

    private fun isMultiPartBody(medium: List<MutableMap.MutableEntry<String, Any>>?): Boolean {
        var isMulti = false
        if (medium != null && medium.isNotEmpty()) {
            for (mutableEntry in medium) {
                val value = mutableEntry.value
                // One non-String value is enough; later entries cannot turn the result back to
                // false.
                if (value !is String) {
                    isMulti = true
                }
            }
        }
        return isMulti
    }
}
