/*
 * Queries the follow-status API for one user and hands the listener JSON. On success it is errno 0
 * with items holding {"uk": buid} once per matching entry; on failure it is errno -1 with errmsg.
 * One lazily created instance is shared.
 */
package com.baidu.fortunecat.subscribe

import android.content.Context
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqFollowStatusList
import com.baidu.fortunecat.modelconst.STATE_DS_FOLLOW
import com.baidu.fortunecat.modelconst.STATE_FOLLOWED
import org.json.JSONArray
import org.json.JSONObject

/**
 * Whether the signed-in user follows (subscribes to) a user, from the app's follow-status API.
 * The answer is handed on as JSON: items holds the followed user, or is empty.
 */
class SubscribeManagerImpl private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: SubscribeManagerImpl? = null

        @JvmStatic
        fun getInstance(context: Context): SubscribeManagerImpl =
            instance ?: synchronized(this) {
                // Checked again inside the lock so that threads racing past the first check still
                // create a single instance.
                instance ?: SubscribeManagerImpl(context.applicationContext).also { instance = it }
            }
    }

    fun getUserSubscribe(buid: Long, listener: IUpdateSubsribeListener?) {
        FCHttpRequestUtility.reqFollowStatusList(listOf(buid.toString()), { result ->
            val items = JSONArray()
            // Both STATE_FOLLOWED and STATE_DS_FOLLOW count as following; entries for other users
            // or in other states leave items empty.
            result.data.list.filter { it.userID == buid.toString() && (it.followState == STATE_FOLLOWED || it.followState == STATE_DS_FOLLOW) }
                .forEach { items.put(JSONObject().put("uk", buid)) }
            val answer = JSONObject().put("errno", 0).put("data", JSONObject().put("items", items))
            listener?.updateSubscribeResult(0, answer.toString(), buid)
        }, { msg ->
            listener?.updateSubscribeResult(-1, JSONObject().put("errno", -1).put("errmsg", msg).toString(), buid)
        })
    }
}
