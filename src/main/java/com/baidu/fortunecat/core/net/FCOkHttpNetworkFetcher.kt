/*
 * Fetches image bytes for the Fresco pipeline through an OkHttp call factory. The pipeline calls
 * createFetchState and then fetch. fetch stamps the submit time, builds a GET request with
 * optional no-store cache control, a Range header and a User-Agent header, and enqueues it. The
 * asynchronous response stamps the response time, marks partial content, and hands the body stream
 * to the pipeline callback. onFetchCompletion stamps the finish time, and getExtraMap turns the
 * three stamps into timing figures. A cancel request from the producer context cancels the OkHttp
 * call, and any failure on a cancelled call is reported as a cancellation.
 */
package com.baidu.fortunecat.core.net

import android.os.Looper
import android.os.SystemClock
import com.facebook.imagepipeline.common.BytesRange
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.Executor
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FCOkHttpNetworkFetcher(
       private val callFactory: Call.Factory,
       private val cancellationExecutor : Executor?,
       disableOkHttpCache: Boolean = true
) :
        BaseNetworkFetcher<FCOkHttpNetworkFetchState>() {

    /**
     * Built on first use. With disableOkHttpCache true, which is the default, every request
     * carries no-store, so OkHttp's HTTP cache does not keep image responses. With false, no
     * cache-control is set on the request and the client's own behaviour applies.
     */
    private val mCacheControl: CacheControl? by lazy{
        if (disableOkHttpCache) {
            CacheControl.Builder().noStore().build()
        } else null
    }


    /**
     * Convenience form: the client itself is the call factory, its dispatcher's executor service
     * runs cancellations, and OkHttp caching stays disabled.
     */
    constructor(okHttpClient: OkHttpClient) : this(okHttpClient, okHttpClient.dispatcher.executorService)

    override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext): FCOkHttpNetworkFetchState {
        return FCOkHttpNetworkFetchState(consumer, context)
    }

    /**
     * Any exception while building the request, such as a URL string that OkHttp's Request.Builder
     * rejects, goes to callback.onFailure instead of propagating to the pipeline.
     */
    override fun fetch(fetchState: FCOkHttpNetworkFetchState, callback: NetworkFetcher.Callback) {
        fetchState.submitTime = SystemClock.elapsedRealtime()
        val uri = fetchState.uri
        try {
            val request = Request.Builder()
                    .url(uri.toString())
                    .get()
            mCacheControl?. let { request.cacheControl(it) }
            // A Range header is sent only when the image request asked for a byte range. The
            // server may then answer with a Content-Range header, which onResponse checks.
            fetchState.context.imageRequest.bytesRange?.let { request.addHeader("Range", it.toHttpRangeHeaderValue()) }
            request.addHeader("User-Agent", UA)
            fetchWithRequest(fetchState, callback, request.build())
        } catch (e: Exception) {
            callback.onFailure(e)
        }

    }

    private fun fetchWithRequest(
            fetchState: FCOkHttpNetworkFetchState,
            callback: NetworkFetcher.Callback,
            request: Request
    ) {

        val call = callFactory.newCall(request)
        // The cancel hook is registered before enqueue, so a cancel request made after this point
        // reaches the call. Off the main thread the call is cancelled directly. On the main thread
        // the cancel is handed to cancellationExecutor, and when that executor is null no cancel
        // happens.
        fetchState.context.addCallbacks(object : BaseProducerContextCallbacks() {
            override fun onCancellationRequested() {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    call.cancel()
                } else {
                    cancellationExecutor?.execute { call.cancel() }

                }
            }
        })
        // These callbacks run on OkHttp's dispatcher threads, not on the thread that called fetch.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handleException(call, e, callback)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                fetchState.responseTime = SystemClock.elapsedRealtime()
                val responseBody = response.body
                try {
                    // A non-2xx status becomes an IOException that carries the response
                    // description. It goes through handleException, so a cancelled call still
                    // reports a cancellation, and the finally block still closes the body on this
                    // path.
                    if (!response.isSuccessful) {
                        handleException(
                                call,
                                IOException("Unexpected HTTP code $response"),
                                callback)
                        return
                    }

                    val contentRange = response.header("Content-Range")
                    if (contentRange != null) {
                        val responseRange = BytesRange.fromContentRangeHeader(contentRange)
                        // Any parsed range other than 0 to Integer.MAX_VALUE means the server sent
                        // only part of the image. For example, a range starting at 100 sets
                        // responseBytesRange and flags the result as partial. A range of 0 to
                        // MAX_VALUE is treated as the whole image and sets no flag.
                        if (responseRange != null && (responseRange.from != 0 || responseRange.to != Integer.MAX_VALUE)) {
                            fetchState.responseBytesRange = responseRange
                            fetchState.onNewResultStatusFlags = Consumer.IS_PARTIAL_RESULT
                        }
                    }

                    // contentLength() returns -1 when the length is unknown, and a missing body
                    // gives 0. Both reach the callback as 0; a chunked response, for example,
                    // reports 0 while its stream still delivers the bytes.
                    val contentLength = responseBody?.contentLength() ?: 0L
                    val paramsContentLength = if (contentLength < 0) 0L else contentLength
                    callback.onResponse(responseBody?.byteStream(), paramsContentLength.toInt())

                } catch (e: Exception) {
                    handleException(call, e, callback)
                } finally {
                    // The body is closed as soon as callback.onResponse returns, so the pipeline
                    // must finish reading the stream inside that call.
                    if (responseBody != null) {
                        responseBody.close()
                    }
                }
            }
        })
    }

    /**
     * Separates failures caused by call.cancel() from real errors, so the pipeline gets
     * onCancellation instead of onFailure for a cancelled fetch.
     */
    private fun handleException(call: Call, e: Exception, callback: NetworkFetcher.Callback) {
        if (call.isCanceled()) {
            callback.onCancellation()
        } else {
            callback.onFailure(e)
        }
    }

    /**
     * Turns the three stamps into timings. For example, submit 1000, response 1150 and complete
     * 1400 give queue_time 150, fetch_time 250 and total_time 400 ms, so queue_time covers both
     * queueing and the wait for the response headers. A stamp that was never set stays 0 and
     * enters the subtraction as 0.
     */
    override fun getExtraMap(fetchState: FCOkHttpNetworkFetchState, byteSize: Int): Map<String, String>? {
        val extraMap = HashMap<String, String>(4)
        extraMap["queue_time"] = (fetchState.responseTime - fetchState.submitTime).toString()
        extraMap["fetch_time"] =
                (fetchState.fetchCompleteTime - fetchState.responseTime).toString()
        extraMap["total_time"] =
                (fetchState.fetchCompleteTime - fetchState.submitTime).toString()
        extraMap["image_size"] = byteSize.toString()

        return extraMap
    }

    override fun onFetchCompletion(
            fetchState: FCOkHttpNetworkFetchState, byteSize: Int) {
        // The pipeline calls this after the body has been read; it sets the last stamp that
        // getExtraMap needs.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime()
    }

}
