/*
 * Turns a follow-state broadcast into a follow result for the live room's store. onReceive parses
 * the JSON string carried in the data extra and takes the first object in its data array. It
 * matches that object against the anchor in liveBean, by uid or else by followId and type, and
 * dispatches a FollowAction.Result through the weakly held LiveStore.
 */
package com.baidu.searchbox.live.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveStore
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * liveBean is mutable, so a registered receiver can be pointed at another room; once the weakly
 * held store is collected, broadcasts are still parsed but nothing is dispatched.
 */
class FollowReceiver(var liveBean: LiveBean?, private val storeRef: WeakReference<LiveStore>?) : BroadcastReceiver() {

    /** The follow-change broadcast this receiver listens to. */
    @get:JvmName("intentFilter")
    val intentFilter: android.content.IntentFilter
        get() = android.content.IntentFilter(ACTION_FOLLOW_CHANGE)

    companion object {
        const val ACTION_FOLLOW_CHANGE = "com.baidu.channel.foundation.followchanged"
        const val BROADCAST_INTENT_KEY_DATA = "data"
        const val ACCOUNT_INFO_IS_FOLLOW = "is_follow"
        const val ACCOUNT_INFO_TYPE = "type"
        const val ACCOUNT_INFO_UID = "uid"
        const val ACCOUNT_INFO_THIRD_ID = "third_id"
        // Only the exact string "1" counts as followed; any other or missing is_follow value is
        // sent as unfollowed.
        const val IS_FOLLOW = "1"

        private val intentFilter = IntentFilter(ACTION_FOLLOW_CHANGE)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == intent || intent.action != ACTION_FOLLOW_CHANGE) {
            return
        }

        val followInfoJson = intent.getStringExtra(BROADCAST_INTENT_KEY_DATA)
        followInfoJson?.let { info ->
            try {
                val jobject = JSONObject(info)
                // The extra's JSON nests its entries in an array under "data"; without that array
                // nothing is dispatched.
                val jsonArrayData = jobject.optJSONArray("data") ?: return
                for (i in 0 until jsonArrayData.length()) {
                    // A non-object entry is skipped, so the first object entry, not necessarily
                    // index 0, is the one handled before the break.
                    val obj = jsonArrayData.optJSONObject(i) ?: continue
                    val thirdId = obj.optString(ACCOUNT_INFO_THIRD_ID)
                    val sourceType = obj.optString(ACCOUNT_INFO_TYPE)
                    val uid = obj.optString(ACCOUNT_INFO_UID)
                    liveBean?.let { bean ->
                        bean.anchorUserInfo?.let {
                            // A uid match sends the anchor's own uid and, when the broadcast type
                            // is empty, the anchor's followType.
                            if (uid != null && bean.anchorUserInfo.uid == uid) {
                                val isFollow = obj.optString(ACCOUNT_INFO_IS_FOLLOW)
                                val ext = bean.anchorUserInfo?.uk ?: ""
                                val currentUid = bean.anchorUserInfo?.uid ?: ""
                                var thirdType = sourceType
                                if (TextUtils.isEmpty(sourceType)) {
                                    thirdType = bean.anchorUserInfo?.followType ?: ""
                                }
                                storeRef?.get()?.dispatch(LiveAction.FollowAction.Result(LiveAction.FollowAction.Follow(thirdId, currentUid, ext, thirdType, isFollow == IS_FOLLOW)))
                            } else if (bean.anchorUserInfo.followId == thirdId && bean.anchorUserInfo.followType == sourceType) {
                                val isFollow = obj.optString(ACCOUNT_INFO_IS_FOLLOW)
                                val ext = bean.anchorUserInfo?.uk ?: ""
                                storeRef?.get()?.dispatch(LiveAction.FollowAction.Result(LiveAction.FollowAction.Follow(thirdId, uid, ext, sourceType, isFollow == IS_FOLLOW)))
                            } else {
                            }
                        }
                    }
                    // 只处理第一条有效的关注信息
                    break
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getIntentFilter(): IntentFilter {
        return intentFilter
    }

}
