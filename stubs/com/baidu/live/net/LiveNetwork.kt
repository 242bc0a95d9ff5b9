// Stand-in for the live SDK's LiveNetwork (not served by any registry): one request through the
// host's network (NetworkAgentService), run on a worker thread, answered on the main thread.
package com.baidu.live.net

import android.os.Handler
import android.os.Looper
import com.baidu.fortunecat.standin.StandInSetting
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.net.INetWork
import com.baidu.searchbox.live.interfaces.net.NetResponse
import com.baidu.searchbox.live.interfaces.service.NetworkAgentService
import java.util.concurrent.Executors

class LiveNetwork {

    private val network: INetWork? =
        ServiceManager.getService(NetworkAgentService.SERVICE_REFERENCE)?.buildNetworkInstance()

    fun setUrl(url: String) {
        // the stand-in setting also takes the requests that name the fixed search-box host
        network?.setUrl(StandInSetting.route(url))
    }

    fun setExtra(extra: Map<String, Any>) {
        network?.setExtra(extra)
    }

    fun setRetryCount(retryCount: Int) {
        network?.setRetryCount(retryCount)
    }

    fun <T> post(params: Map<String, Any>, callback: LiveNetCallback<T>) {
        request(callback) { it.postSync(params) }
    }

    fun <T> get(params: Map<String, Any>, callback: LiveNetCallback<T>) {
        request(callback) { it.getSync(params) }
    }

    private fun <T> request(callback: LiveNetCallback<T>, call: (INetWork) -> NetResponse?) {
        val net = network
        worker.execute {
            val res = try {
                net?.let(call)
            } catch (e: Exception) {
                null
            } ?: NetResponse().apply { netErrorCode = -1 }
            val data = try {
                callback.onParseResponseInBackground(res)
            } catch (e: Exception) {
                null
            }
            mainHandler.post { callback.onNetResponse(res, data) }
        }
    }

    private companion object {
        val worker = Executors.newCachedThreadPool()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
