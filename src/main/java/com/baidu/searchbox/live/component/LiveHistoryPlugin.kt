/*
 * Saves the current live room to browsing history whenever a state update carries a ResSuccess
 * action. It subscribes to the store in onCreate and unsubscribes in onDestroy. Each qualifying
 * update builds a history model from the bean's favorite info and hands it to the history service,
 * if that service is available. The companion offers a static check for whether a key is already
 * in history.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.history.LiveHistoryDataCallback
import com.baidu.searchbox.live.interfaces.history.LiveHistoryFeature
import com.baidu.searchbox.live.interfaces.history.LiveHistoryModel
import com.baidu.searchbox.live.interfaces.service.bd.LiveHistoryService
import org.json.JSONException
import org.json.JSONObject

class LiveHistoryPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null

    private fun saveToHistory() {
        val state: LiveState? = store?.state
        // Does nothing unless the state, live bean, stream bean and favorite info are all present.
        if (state != null && state.liveBean != null && state.liveBean!!.liveStreamBean != null && state.liveBean!!.liveFavoriteInfo != null) {
            val roomId = state.liveBean!!.roomId
            try {
                val ukey = state.liveBean!!.liveFavoriteInfo.ukey
                val source = state.liveBean!!.liveFavoriteInfo.source
                val historyFeature = LiveHistoryFeature()
                historyFeature.setSource(source)
                val extra = JSONObject()
                val ubcJson = JSONObject()
                // The extra field ends up serialized as {"ubcjson":{"source":"read_live"}}.
                ubcJson.putOpt("source", "read_live")
                extra.putOpt("ubcjson", ubcJson)
                val historyModel = LiveHistoryModel()
                historyModel.setUkey(if (!TextUtils.isEmpty(ukey)) ukey else roomId) //判空处理，ukey有值展示优先采用，否则roomid
                historyModel.setTplId("feed_live")
                historyModel.setTitle(state.liveBean!!.liveFavoriteInfo.title)
                historyModel.setImg(state.liveBean!!.liveFavoriteInfo.img)
                historyModel.setUrl(state.liveBean!!.liveFavoriteInfo.url)
                historyModel.setCmd(state.liveBean!!.liveFavoriteInfo.scheme)
                // Stamped at save time, so each repeated success records the current time.
                historyModel.setCreateTime(System.currentTimeMillis())
                historyModel.setFeature(historyFeature)
                historyModel.setExtra(extra.toString())
                // The callback is null, so the result is ignored. If the service is missing,
                // nothing is saved.
                ServiceManager.getService(LiveHistoryService.SERVICE_REFERENCE)?.addHistory(historyModel, null)
            } catch (e: JSONException) {
                // A JSON error is only logged, and no history entry is written.
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Only ResSuccess triggers a save; every later state that carries it saves again.
        if (state.action is LiveAction.CoreAction.ResSuccess) {
            saveToHistory()
        }
    }

    companion object {

        fun isInHistory(uKey: String, callback: LiveHistoryDataCallback<Boolean>?) {
            // If the service is unavailable, the callback is never invoked.
            val service = ServiceManager.getService(LiveHistoryService.SERVICE_REFERENCE) as LiveHistoryService?
            service?.isInHistory(uKey, callback)

        }
    }
}
