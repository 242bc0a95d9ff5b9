/*
 * Turns gift messages pushed over IM into gift entries for the gift managers. onCreate takes the
 * plugin manager's store and subscribes to it, so every LiveState change reaches subscribe. There,
 * Attach and Detach actions set isDetach, and while detached any push batch is ignored. Each
 * pushed message of type 24 has its content read as JSON, and messages sent by the logged-in user
 * are dropped unless the gift id is "11364". The remaining gifts go either to
 * IAlaGiftManager.addGiftImpl or to AlaGiftManager.addGiftFromImPlugin.
 */
package com.baidu.livegift

import android.text.TextUtils

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftdata.IAlaGiftManager
import com.baidu.live.utils.JavaTypesHelper
import com.baidu.livegift.giftmanager.AlaGiftManager
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.data.ala.ChatMessage
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GiftImPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Starts false, so pushes are handled until the first Detach.
     */
    var isDetach = false
    var store: Store<LiveState>? = null
    override fun onCreate() {
        super.onCreate()
        // Stays null until onCreate runs, and the subscription must come after it is set.
        store = manager.store
        store?.subscribe(this)
    }

    override fun subscribe(state: LiveState) {

        when {
            state.action is LiveAction.IMAction.IMPushLiveShowMsg -> {
                if (isDetach) {
                    return
                }
                val imPushLiveShowMsg = state.action as LiveAction.IMAction.IMPushLiveShowMsg
                imPushLiveShowMsg.data?.apply {
                    forEach {
                        // Only messages of type 24 are treated as gifts; other types are skipped.
                        if (it.msgType == 24) {
                            LiveGiftLog.log("receive gift msgId ${it.msgId} ${it.content}")
                            // When the state has no liveBean the gift is dropped, because the room
                            // id, the anchor id and the self-filter all come from it.
                            state.liveBean?.let {liveBean ->
                                recieveGiftMsg(liveBean, it)
                            }
                        } else {
                            val notGiftMsg = "receive not gift ${it.msgId} ${it.content}"
                        }
                    }
                }
            }
            state.action is LiveAction.CoreAction.Attach -> {
                isDetach = false
            }
            state.action is LiveAction.CoreAction.Detach -> {
                isDetach = true
            }
        }
    }

    private fun recieveGiftMsg(liveBean: LiveBean, msg: ChatMessage) {
        // Stays null if parsing fails, so every opt read below yields null. An empty attach_new
        // then sends the message to the AlaGiftManager branch with null fields.
        var json: JSONObject? = null
        try {
            json = if (msg.objContent is JSONObject) {
                msg.objContent as JSONObject
            } else {
                JSONObject(msg.getContent())
            }
        } catch (ignored: JSONException) {
        }
        val giftid = json?.optString("gift_id")
        val userInfo = msg.userInfo
        //11364：该礼物不做本人过滤
        if (!TextUtils.equals(giftid, "11364") && userInfo.userId.equals(liveBean.loginUserInfo?.uid)) {
            return
        }
        val giftName = json?.optString("gift_name")
        val giftCount = json?.optString("gift_count")
        val giftUrl = json?.optString("gift_url")
        val attach = json?.optString("attach")
        val isTrack = "1" == json?.optString("is_track_mp4")
        val giftMp4Url = json?.optString("gift_zip")
        val newAttach = json?.optString("attach_new")
        val giftmul = json?.optString("gift_mul")
        val roomid = liveBean.liveRoomDetailInfo.liveId
        val appId = liveBean.anchorUserInfo.uid
        // Both fields must be non-empty for this branch. For example, attach_new "x" with
        // flag_show 0 or absent (optInt gives 0) adds nothing at all.
        if (!TextUtils.isEmpty(newAttach) && !TextUtils.isEmpty(giftmul)) {
            val flagShow = json?.optInt("flag_show")
            if (flagShow != null && flagShow == 1) {
                IAlaGiftManager.addGiftImpl(giftmul,
                        userInfo.userId,  // userid
                        userInfo.nameShow, userInfo.portrait,
                        roomid.toString(), "",
                        false, appId, "", newAttach, "", "", msg.msgId)
                try {
                    val array = JSONArray(giftmul)
                    if (array.length() > 0) {
                        val len = array.length()
                        for (i in 0 until len) {
                            array.getJSONObject(i)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else {
            // add gift
            AlaGiftManager.getInstance().addGiftFromImPlugin(
                    giftid, JavaTypesHelper.toLong(giftCount, 1),
                    giftName, giftUrl, userInfo.userId, userInfo.nameShow,
                    userInfo.portrait, roomid.toString(), appId, attach, "", "", msg.msgId, isTrack, giftMp4Url)
        }
    }

}
