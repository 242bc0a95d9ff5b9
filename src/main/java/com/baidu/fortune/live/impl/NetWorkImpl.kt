/*
 * Performs blocking GET and POST requests over OkHttp for the live module. A caller first sets the
 * URL, headers and optional timeouts on an instance, then calls getSync or postSync, which build
 * the request and hand it to sendReq. sendReq records the in-flight call so cancel can abort it
 * from another thread, and turns the response or any thrown error into a NetResponse. The client
 * is built lazily once per instance with a cookie jar, and the timeout setters swap in a copy with
 * the new value.
 */
package com.baidu.fortune.live.impl

import com.baidu.searchbox.live.interfaces.net.DownLoadCallback
import com.baidu.searchbox.live.interfaces.net.NetResponse

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.closeQuietly

/**
 * Description:参数使用Map，支持String到String的数据传递，post请求还支持String到ByteArray
 */

class NetWorkImpl : com.baidu.searchbox.live.interfaces.net.INetWork {
    /**
     * The target of the next request; getSync and postSync refuse to send while it is null or
     * empty.
     */
    private var mUrl: String? = null
    /**
     * Built on first use by defaultClient. The timeout setters replace it with a modified copy,
     * and getSync and postSync keep whatever is already here.
     */
    private var mClient: OkHttpClient? = null
    /**
     * Volatile so that a cancel() on another thread sees the call sendReq is blocked in.
     */
    @Volatile
    private var mCurCall: Call? = null
    private var mExtra: Map<String, Any>? = null
    /**
     * This is the same map object passed to setHeaderData, so the removal in addHeaders changes
     * the caller's map too.
     */
    private var mHeaders: HashMap<String, String>? =null

    private fun addHeaders(request: Request.Builder) {
        if (null == mHeaders || mHeaders!!.isEmpty()) {
            return
        }

        // 不透传Accept-Encoding，交由okhttp自行处理
        mHeaders!!.remove("Accept-Encoding")
        for (entry in mHeaders!!.entries) {
            request.addHeader(entry.key, entry.value)
        }
    }



    /**
     * Builds the client once, with 10-second connect and read timeouts, retry on connection
     * failure and the cookie jar, then reuses it. The timeout setters call this, so their change
     * lands on top of these settings.
     */
    private fun defaultClient(): OkHttpClient {
        if (mClient == null) {
            var baseClient = OkHttpClient()
            val manager = com.baidu.lemon.live.utils.HttpCookieManagerImpl(true , false)
            val cookieJar =
                com.baidu.lemon.live.utils.CookieJarImpl(manager)
            baseClient = baseClient.newBuilder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build()

            mClient = baseClient
        }
        return mClient!!
    }


    private fun generateGetUrl(url: String, params: Map<String, Any>?): String {
        if (params != null && !params.isEmpty()) {
            val sb = StringBuilder()
            for (entry in params.entries) {
                val value = entry.value

                if (value is String) {
                    sb.append("&").append(URLEncoder.encode(entry.key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(value.toString(), "UTF-8"))
                }
            }

            if (!url.contains("?")) {
                sb.replace(0, 1, "?")
            }

            return url + sb.toString()
        }
        return url
    }

    /**
     * True as soon as any value is not a String, which makes the POST body multipart.
     */
    private fun isMultiPartBody(params: Map<String, Any>?): Boolean {
        if (params != null && !params.isEmpty()) {
            for (entry in params.entries) {
                val value = entry.value

                if (value !is String) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Builds a multipart form when isMultiPartBody is true, and a URL-encoded form otherwise.
     */
    private fun generatePostParams(params: Map<String, Any>?): RequestBody {
        var requestBody: RequestBody

        if (isMultiPartBody(params)) {
            val multiPartBuilder = MultipartBody.Builder()
            multiPartBuilder.setType(MultipartBody.FORM)
            if (params != null && params!!.isNotEmpty()) {
                for (entry in params!!.entries) {
                    val value = entry.value
                    val key = entry.key
                    if (value is String) {
                        multiPartBuilder.addFormDataPart(key, value)
                    } else if (value is ByteArray) {
                        val mediaType =
                            "application/octet-stream".toMediaType()
                        multiPartBuilder.addFormDataPart(
                            key, "byte",
                            value.toRequestBody(mediaType)
                        )
                    }
                }
            }

            requestBody = multiPartBuilder.build()
        } else {
            val normalBody = FormBody.Builder()
            var value : Any
            if (params != null && params!!.isNotEmpty()) {
                for (entry in params!!.entries) {
                    value = entry.value
                    val key: String = entry.key
                    if (value is String) {
                        normalBody.add(key, value)
                    }
                }
            }

            requestBody = normalBody.build()
        }
        return requestBody

    }

    /**
     * Runs the call on the current thread. A 2xx response fills in the code, headers and body
     * text, and retBytes holds that text re-encoded as UTF-8. A non-2xx response or a missing
     * client sets netErrorCode -10, and any thrown error, including the IOException from a
     * cancel() abort, sets -19.
     */
    private fun sendReq(request: Request): NetResponse {
        val netResponse = NetResponse()
        val call = if (mClient != null) mClient!!.newCall(request) else null
        mCurCall = call

        try {
            val response = call?.execute()
            if (response != null && response.isSuccessful) {
                netResponse.responseCode = response.code
                netResponse.headers = response.headers.toMultimap()
                netResponse.decodedResponseStr = response.body?.string()
                if (netResponse.decodedResponseStr != null) {
                    netResponse.retBytes =
                        netResponse.decodedResponseStr!!.toByteArray(Charsets.UTF_8)
                }
            } else {
                netResponse.netErrorCode = -10
            }

            if (response?.body != null) {
                response.body!!.closeQuietly()
            }

            if (response != null) {
                response.closeQuietly()
            }
        } catch (e: Throwable) {
            netResponse.netErrorCode = -19
        }

        // Cleared after each request so that cancel() does not act on a finished call.
        mCurCall = null
        return netResponse
    }

    /**
     * Aborts the request currently blocked in sendReq, if there is one; that request then returns
     * netErrorCode -19.
     */
    override fun cancel() {
        if (mCurCall != null && !mCurCall!!.isCanceled()) {
            mCurCall!!.cancel()
        }

        mCurCall = null
    }

    override fun download(
        context: Any?,
        url: String?,
        callback: DownLoadCallback?
    ) {
    }

    override fun getSync(params: Map<String, Any>?): NetResponse {
        if (mClient == null) {
            mClient =
                defaultClient()
        }

        val res = NetResponse()
        if (mUrl == null || mUrl!!.isEmpty()) {
            res.netErrorCode = -10
            return res
        }

        val reqBuilder = Request.Builder().get()
        addHeaders(reqBuilder)
        val urlWithParam = generateGetUrl(mUrl!!, params)
        reqBuilder.url(urlWithParam)

        return sendReq(reqBuilder.build())
    }

    override fun postSync(params: Map<String, Any>?): NetResponse {
        if (mClient == null) {
            mClient =
                defaultClient()
        }


        if (mUrl == null || mUrl!!.isEmpty()) {
            val res = NetResponse()
            res.netErrorCode = -10
            return res
        }

        // The get() set here is overridden by post() below, so the request goes out as a POST.
        val reqBuilder = Request.Builder().get()
        addHeaders(reqBuilder)
        reqBuilder.url(mUrl!!).post(generatePostParams(params))

        return sendReq(reqBuilder.build())
    }

    /**
     * Builds on the current client, so a read timeout set earlier is kept. getSync and postSync
     * then use this client as it is.
     */
    override fun setConnectTimeout(connectTimeout: Int) {
        mClient = defaultClient().newBuilder().connectTimeout(
            connectTimeout.toLong(),
            TimeUnit.MILLISECONDS
        ).build()
    }

    override fun setExtra(extra: Map<String, Any>?) {
        mExtra = extra
    }

    override fun setHeaderData(headers: HashMap<String, String>?) {
        mHeaders = headers
    }

    override fun setReadTimeout(readTimeout: Int) {
        mClient = defaultClient().newBuilder().readTimeout(
            readTimeout.toLong(),
            TimeUnit.MILLISECONDS
        ).build()
    }

    override fun setRetryCount(retryCount: Int) {
    }


    override  fun setUrl(url: String?) {
        mUrl = url
    }
}
