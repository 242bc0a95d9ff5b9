/*
 * Runs a repeating timer on the main looper that, while started, gives the stored HeartBeatInfo
 * and the fixed op code to the registered listener on each tick. startSendLoop sets isRun and
 * posts the first message at once. Each handled message records the time, bumps the counter, sends
 * if both listener and info are set, then re-posts itself after timeInterval. stopSendLoop clears
 * isRun and drops pending messages, which ends the chain.
 */
package com.baidu.live.chat.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.live.chat.data.HeartBeatInfo
import com.baidu.searchbox.live.utils.log

class SendHeartBeatMiddleware {

    private var timeInterval: Long = 2000L // 两秒间隔，默认两秒间隔

    private var updateTime: Long = 0L

    private var count: Long = 0

    private var isRun: Boolean = false

    private val TIME_MSG = 100 // 更新时间数据的 msg.what

    private val opCode = 2000 // 2000 表示心跳包

    private var listener: SendHeartBeatListener? = null

    private var heartBeatInfo: HeartBeatInfo? = null

    private val tag = "SendHeartBeatMiddleware"

    fun isHasHeartBeatInfo(): Boolean {
        return heartBeatInfo != null
    }

    fun isRun(): Boolean {
        return isRun
    }

    fun setHeartBeatInfo(heartBeatInfo: HeartBeatInfo) {
        this.heartBeatInfo = heartBeatInfo
    }

    /**
     * Takes seconds: only 1 to 59 are used, so 5 becomes 5000 ms, while 0, negatives or 60 and
     * above fall back to the two-second default.
     */
    fun setInterval(interval: Int) {
        if (interval > 0 && interval < 60) {
            timeInterval = (interval * 1000).toLong()
        } else {
            timeInterval = 2000L
        }
    }

    fun setSendHeartBeatListener(listener: SendHeartBeatListener) {
        this.listener = listener
    }

    fun startSendLoop() {
        // Without this guard a second start would post another self-rescheduling chain, and
        // heartbeats would go out twice as often.
        if (isRun) return
        isRun = true
        handler.sendEmptyMessage(TIME_MSG)
    }

    fun stopSendLoop() {
        reset()
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_MSG) {
                // Drops a tick that is handled after stopSendLoop has cleared the flag.
                if (!isRun) return
                val handler = this
                updateTime = System.currentTimeMillis() // update time
                count++
                listener?.let {
                    heartBeatInfo?.let { model ->
                        it.sendHeartBeatMessage(model, opCode)

                        log(log = "sendHeartBeatMessage => ${model.toJson().toString()}")
                    }
                }
                // Re-posted even when the listener or info is missing, so the loop keeps ticking
                // and starts sending as soon as both are set.
                handler.sendMessageDelayed(obtainMessage(TIME_MSG), timeInterval)
            }
        }
    }

    private fun reset() {
        log(tag, "reset $count $updateTime")
        isRun = false
        // A null token removes every pending message of this handler, so no further tick runs.
        handler.removeCallbacksAndMessages(null)
    }
}
