/*
 * Times each request through the OkHttp chain, then logs the elapsed milliseconds and body length
 * to two MtjUtils events; bodies over 500 KB also go to a UBC event along with the URL. An
 * exception from proceed is rethrown before any timing or logging happens, and the response is
 * returned unchanged.
 */
package com.baidu.fortunecat.core.net.interceptor

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.mtj.MtjUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class NetImageViewInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = System.nanoTime()
        val request = chain.request()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            throw e
        }

        // Measured only until proceed returns; the body is not read here.
        val diffTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)

        // contentLength is -1 when the length is unknown and 0 when there is no body; -1 is logged
        // as is and never passes the 500 KB check.
        val contentLength = response.body?.contentLength() ?: 0L
        MtjUtils.setAllImageLoadEvent(FortuneCatApplication.getContext(), false, mutableMapOf("size" to contentLength.toString(), "ts" to diffTime.toString()))
        MtjUtils.setImageLoadBySizeEvent(FortuneCatApplication.getContext(), false, contentLength, mutableMapOf("size" to contentLength.toString(), "ts" to diffTime.toString()))

        // report images larger than 500 KB
        if (contentLength > 500 * 1024) {
            val ext = JSONObject()
            try {
                ext.putOpt("url", request.url)
                ext.putOpt("size", contentLength)
                ext.putOpt("ts", diffTime)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            FortuneCatUbcUtils.mInstance.ubcImageLoadDisplay("1870", ext.toString())
        }

        return response
    }
}
