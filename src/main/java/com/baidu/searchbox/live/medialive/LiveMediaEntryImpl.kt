/*
 * Opens a media live room from an entry call and forwards host follow-state changes.
 * updateStatInfo stores the cold-launch flag and launch stats first. enterLiveRoom then normalizes
 * the params JSON, logs the start page with that flag, and starts LiveListActivity.
 * dispatchHostEvent routes the attention-changed key to a local broadcast carrying the follow
 * data.
 */
package com.baidu.searchbox.live.medialive

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry
import com.baidu.searchbox.live.interfaces.yy.YYStatInfo
import com.baidu.searchbox.live.list.LiveListActivity
import com.baidu.searchbox.live.ubc.MediaLivePlayLogger
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveActivityUtil
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveMediaEntryImpl : ILiveMediaEntry {

    /**
     * Starts false and changes only in updateStatInfo, so enterLiveRoom logs false unless stats
     * were passed in first.
     */
    private var isColdLaunchLiveRoom = false // 标记是否是冷启动打开

    /**
     * Rewrites params only when roomType is "1". For such params, the URL-encoded otherParams
     * string becomes a nested object, and open_giftlist is copied into it. For example,
     * otherParams "%7B%22a%22%3A1%7D" with open_giftlist "x" becomes otherParams
     * {"a":1,"open_giftlist":"x"}. Params of any other type, and params that fail to parse or
     * decode, come back unchanged.
     */
    private fun dealParams(params: String?) : String {
        params?.let {
            try {
                val jsonParam = JSONObject(params)
                if("1" == jsonParam.optString("roomType")){
                    //解码
                    val encodedParam = URLDecoder.decode(jsonParam.optString("otherParams"))
                    // An empty decoded value yields an empty object, so otherParams is always
                    // replaced by an object.
                    val otherParam : JSONObject = if(TextUtils.isEmpty(encodedParam)) JSONObject() else JSONObject(encodedParam)
                    val giftList = jsonParam.optString("open_giftlist")
                    if(!TextUtils.isEmpty(giftList)){
                        otherParam.putOpt("open_giftlist", giftList)
                    }
                    // Overwrites the encoded string form of otherParams with the merged object.
                    jsonParam.putOpt("otherParams", otherParam)
                    return jsonParam.toString()
                }
            }catch (e: JSONException){
                if(LiveSdkRuntime.isDebug()){
                    e.printStackTrace()
                }
            }catch (e: IllegalArgumentException){
                if(LiveSdkRuntime.isDebug()){
                    e.printStackTrace()
                }
            }
        }
        // A null params value becomes "", so callers always get a non-null string.
        return params ?: ""
    }

    /**
     * Feeds the two loggers used by enterLiveRoom; call this before entering the room.
     */
    override fun updateStatInfo(statInfo: YYStatInfo) {
        isColdLaunchLiveRoom = statInfo.isColdLaunch
        MediaLivePluginLogger.getInstance().updateLaunchFlowObj(statInfo.flowObj)
        MediaLivePlayLogger.getInstance().updateLaunchInfo(statInfo.statInfo)
    }

    override fun enterLiveRoom(context: Context, roomId: String, source: String?, params: String?, uri: Uri) {
        val message = dealParams(params)
        // A plain substring test on the whole JSON text, so a matching key or value anywhere
        // counts.
        val hasPlayUrl = message.contains("playUrl") || message.contains("play_url") // 标记是否存在playUrl
        MediaLivePluginLogger.getInstance().updateStartPageInfo(roomId, source, hasPlayUrl, isColdLaunchLiveRoom)
        MediaLivePluginLogger.getInstance().logLiveRoomStartPage()
        MediaLivePlayLogger.getInstance().logLiveRoomStartPage()
        val intent = Intent(context, LiveListActivity::class.java)
        // Together with SINGLE_TOP, an existing LiveListActivity at the top of the task is reused
        // through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("roomId", roomId)
        if (!source.isNullOrEmpty()) {
            intent.putExtra("source", source)
        }

        // The message is never null here, so only an empty message omits the params extra.
        if (!message.isNullOrEmpty()) {
            intent.putExtra("params", message)
        }
        intent.putExtra("scheme", uri.toString())
        LiveActivityUtil.startActivitySafely(context, intent)
    }

    /**
     * Every key except setAttentionChanged is ignored.
     */
    override fun dispatchHostEvent(context: Context, key: String, params: Map<String, Any>?) {
        if (key == KEY_HOST_EVENT_ATTENTION_CHANGED) {
            setAttentionChanged(context, params)
        }
    }

    /**
     * Does nothing when the map is null or has no uid. Otherwise it broadcasts {"data":[{"uid":…,
     * "third_id":…, "is_follow":"1"}]}. third_id is left out when absent, and is_follow is left
     * out when not subscribed.
     */
    private fun setAttentionChanged(context: Context, params: Map<String, Any>?) {
        if (params != null){
            val authorId = params["third_id"] as String?
            val ubcId: String? = params["uid"] as String?
            val follow = params["isSubscribe"] as Boolean
            if(ubcId == null){
                return
            }

            val intent = Intent()
            intent.action = "com.baidu.channel.foundation.followchanged"

            val dataItem = JSONObject()
            dataItem.put("uid", ubcId)
            if (authorId != null) {
                dataItem.put("third_id", authorId)
            }
            if(follow){
                dataItem.put("is_follow", "1")
            }

            val data = JSONArray()
            data.put(dataItem)

            val jsonData = JSONObject()
            jsonData.put("data", data)
            intent.putExtra("data", jsonData.toString())
            // A local broadcast reaches only receivers registered in this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    companion object {
        private const val KEY_HOST_EVENT_ATTENTION_CHANGED = "setAttentionChanged"
    }
}
