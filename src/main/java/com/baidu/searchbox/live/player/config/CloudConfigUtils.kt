/*
 * Lazily parses the live_player_cfg cloud config into a cached bean and answers from it how long
 * to wait before a playback retry, whether an error in a room may be retried, and which SEI and IM
 * message channels are enabled. Every getter triggers parsing while the bean is still null, so an
 * empty or invalid config is re-read on each call. Retry attempts are counted per room in
 * mRetryTime; isRetryPlay increments them and resetRetryTime clears them.
 */
package com.baidu.searchbox.live.player.config

import com.baidu.searchbox.live.cloudconfig.StreamMediaConfig
import org.json.JSONException
import org.json.JSONObject

object CloudConfigUtils {
    /**
     * Stays null when the config is empty or is not valid JSON, so the next accessor call tries
     * initLivePlayerCfg again.
     */
    private var mLivePlayerCfgBean: LivePlayerCfgBean? = null

    /**
     * Never receives a null key, because isRetryPlay returns before counting when the room is
     * null.
     */
    private val mRetryTime = HashMap<String?, Int>()

    private const val V_YES = 1
    private const val V_NO = 0

    private val errorRetry: ErrorRetryBean?
        get() {
            if (mLivePlayerCfgBean == null) {
                initLivePlayerCfg()
            }

            return mLivePlayerCfgBean?.errorRetry
        }

    private fun initLivePlayerCfg() {
        val cfg: String? = StreamMediaConfig.getINSTANCE().getConfig("live_player_cfg")
        if (!cfg.isNullOrEmpty()) {
            try {
                val json = JSONObject(cfg)
                mLivePlayerCfgBean = LivePlayerCfgBean()
                mLivePlayerCfgBean?.parserJson(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    private const val DEFAULT_RETRY_DELAY = 500L

    fun getRetryDelay(): Long {
        if (mLivePlayerCfgBean == null) {
            initLivePlayerCfg()
        }
        // A missing or non-positive retry_delay falls back to DEFAULT_RETRY_DELAY: 0 or -1 gives
        // 500, and 800 gives 800.
        return if ((mLivePlayerCfgBean?.errorRetry?.retryDelay ?: 0) > 0) {
            mLivePlayerCfgBean!!.errorRetry!!.retryDelay
        } else DEFAULT_RETRY_DELAY
    }

    /**
     * Null means the room has not been granted a retry yet, or has been reset.
     */
    fun getRetryTime(roomId: String?): Int? {
        return mRetryTime[roomId]
    }

    /**
     * im sei消息下发控制开关
     */
    fun imPlayerMsgEnable(): Boolean {
        if (mLivePlayerCfgBean == null) {
            initLivePlayerCfg()
        }
        // With no config bean, != false yields true, so only an explicit 0 in the config turns
        // this off.
        return mLivePlayerCfgBean?.sei?.imPlayerMsgEnable != false
    }

    /**
     * Returns true and uses up one attempt for the room when the error code may be retried and the
     * room's count is still below the limit.
     */
    fun isRetryPlay(errorCode: String, roomId: String?): Boolean {
        if (roomId == null) {
            return false
        }
        val errorRetry = errorRetry ?: return false
        var retryTimes = errorRetry.retryTimes
        val map = errorRetry.limitErrors
        // A non-empty limit_errors acts as an allowlist with a limit per code: {"-1001": 3} allows
        // three retries for -1001 and none for any other code. Otherwise disable_errors acts as a
        // denylist under the shared retry_times.
        if (!map.isNullOrEmpty()) {
            if (map.containsKey(errorCode)) {
                retryTimes = map[errorCode] ?: retryTimes
            } else {
                return false
            }
        } else {
            errorRetry.disableError?.let { list ->
                if (list.isNotEmpty() && list.contains(errorCode)) {
                    return false
                }
            }
        }

        // The counter is shared by all error codes in the room. With retry_times 2, the room gets
        // two true results in total until resetRetryTime is called.
        if ((mRetryTime[roomId] ?: 0) < retryTimes) {
            mRetryTime[roomId] = (mRetryTime[roomId] ?: 0) + 1
            return true
        }

        return false
    }

    /**
     * 清空该房间的重试次数
     */
    fun resetRetryTime(roomId: String?) {
        mRetryTime.remove(roomId)
    }

    /**
     * sei im业务数据下发控制开关
     */
    fun seiImMsgEnable(): Boolean {
        if (mLivePlayerCfgBean == null) {
            initLivePlayerCfg()
        }
        // With no config bean at all this returns true, while a parsed config whose msg object
        // lacks the field takes SEIBean's false.
        return mLivePlayerCfgBean?.sei?.seiImMsgEnable != false
    }

    /**
     * sei player数据下发控制开关
     */
    fun seiPlayerMsgEnable(): Boolean {
        if (mLivePlayerCfgBean == null) {
            initLivePlayerCfg()
        }
        return mLivePlayerCfgBean?.sei?.seiPlayerMsgEnable != false
    }

    data class LivePlayerCfgBean(
        var errorRetry: ErrorRetryBean? = null,
        var sei: SEIBean = SEIBean()
    ) {

        /**
         * A missing error_retry leaves errorRetry null, which makes isRetryPlay return false. A
         * missing msg keeps the SEIBean defaults.
         */
        fun parserJson(json: JSONObject) {
            val errorRetryJSON = json.optJSONObject(ERROR_RETRY)
            if (errorRetryJSON != null) {
                errorRetry = ErrorRetryBean()
                errorRetry?.parserJson(errorRetryJSON)
            }
            val msgObj = json.optJSONObject(MSG)
            if (msgObj != null) {
                sei.parse(msgObj)
            }
        }

        companion object {
            private const val ERROR_RETRY = "error_retry"
            private const val MSG = "msg"
        }
    }

    data class ErrorRetryBean(
        var retryTimes: Int = 0,
        var retryDelay: Long = 0L,
        var limitErrors: HashMap<String, Int>? = null,
        var disableError: ArrayList<String>? = null,
    ) {

        fun parserJson(json: JSONObject) {
            retryTimes = json.optInt(RETRY_TIMES, 0)
            // Absent fields parse as 0, so a missing retry_times allows no retries unless
            // limit_errors grants some.
            retryDelay = json.optLong(RETRY_DELAY, 0)

            val limitErrorsJSON = json.optJSONObject(LIMIT_ERRORS)
            if (limitErrorsJSON != null) {
                val it = limitErrorsJSON.keys()
                // An empty limit_errors object leaves limitErrors null, so isRetryPlay takes the
                // disable_errors path instead.
                if (it.hasNext()) {
                    limitErrors = HashMap()
                    while (it.hasNext()) {
                        val key = it.next()
                        // A non-integer limit becomes 0, which blocks retries for that code.
                        limitErrors?.put(key, limitErrorsJSON.optInt(key, 0))
                    }
                }
            }

            val array = json.optJSONArray(DISABLE_ERRORS)
            // An empty array likewise leaves disableError null.
            if (array != null && array.length() > 0) {
                disableError = ArrayList()
                for (index in 0 until array.length()) {
                    disableError?.add(array.getString(index))
                }
            }

        }

        companion object {
            private const val RETRY_TIMES = "retry_times"
            private const val RETRY_DELAY = "retry_delay"
            private const val LIMIT_ERRORS = "limit_errors"
            private const val DISABLE_ERRORS = "disable_errors"
        }
    }

    /**
     * sei/im消息下发控制开关
     */
    data class SEIBean(
        var seiPlayerMsgEnable: Boolean = true, // 获取player层显示业务消息开关 默认值 true
        var seiImMsgEnable: Boolean = false, // 获取im层显示业务消息开关 默认值 false
        var imPlayerMsgEnable: Boolean = true // 后端没返回此字段时默认为true
    ) {

        fun parse(json: JSONObject) {
            // Only the integer 1 enables a flag and any other number disables it. Absent keys take
            // the defaults V_YES, V_NO and V_YES in that order.
            seiPlayerMsgEnable = json.optInt(SEI_PLAYER_MSG_ENABLE, V_YES) == V_YES
            seiImMsgEnable = json.optInt(SEI_IM_MSG_ENABLE, V_NO) == V_YES
            imPlayerMsgEnable = json.optInt(IM_PLAYER_MSG_ENABLE, V_YES) == V_YES
        }

        companion object {
            private const val SEI_PLAYER_MSG_ENABLE = "sei_player_msg_enable" // 获取player层显示业务消息开关
            private const val SEI_IM_MSG_ENABLE = "sei_im_msg_enable" // 获取im层显示业务消息开关
            private const val IM_PLAYER_MSG_ENABLE = "im_player_msg_enable" // im sei消息下发控制开关
        }
    }
}
