/*
 * Wraps one IM SDK conversation for a live room. join and leave start and end the cast through the
 * SDK and pass each result to the caller's listener; when a UBC client is set, they also report
 * the request and any non-zero result code. A main-looper Handler acts as a heartbeat watchdog. It
 * is armed at construction and re-armed by every received message batch; after 20 seconds without
 * a batch it reports a heartbeat exception, and leave clears it.
 */
package com.baidu.searchbox.live.impl.imx

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.android.imsdk.BIMConversation
import com.baidu.android.imsdk.BIMManager
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener
import com.baidu.android.imsdk.mcast.IMcastSetListener
import com.baidu.searchbox.live.api.imx.listener.ResultListener
import com.baidu.searchbox.live.api.ubc.ILiveUbcClient
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import org.json.JSONArray
import java.lang.ref.WeakReference

internal data class LiveConversation(
    val context: Context,
    val conversation: BIMConversation,
    val roomId: String,
    val castId: String,
    val url: String,
    val interval: Int,
    val isReliable: Boolean
) {
    companion object {
        /**
         * Watchdog delay in milliseconds. Because handleMessage re-arms the timer, a silent room
         * reports an exception every 20 seconds until exit or a new batch.
         */
        private const val CHECK_TIME = 20000L
        /**
         * The three status strings are passed to getUbcContent to label the heartbeat, join and
         * leave events.
         */
        private const val STATUS_EXCEPTION = "exc"
        private const val STATUS_JOIN = "join"
        private const val STATUS_LEAVE = "leave"
    }

    private var ubcClient: ILiveUbcClient? = null
    // 心跳异常监控
    private val monitor: Monitor by lazy {
        // Monitor keeps only a weak reference, so delayed messages queued on the main looper do
        // not hold this conversation in memory.
        Monitor(this)
    }
    /**
     * Replaced only when a non-null listener is given, so a later join() without one keeps the
     * earlier listener, and rejoin uses it too.
     */
    private var joinListener: ResultListener? = null
    private var leaveListener: ResultListener? = null

    init {
        // 设置拉取间隔时间
        conversation.pullInterval = interval
        // Touching the lazy monitor here creates it and starts the 20 second countdown at
        // construction, before join is called.
        monitor.start()
    }

    private val internalJoinListener by lazy {
        object : ResultListener {
            override fun onResult(resCode: Int, castId: String, roomId: String) {
                joinListener?.onResult(resCode, this@LiveConversation.castId, this@LiveConversation.roomId)
                // Any non-zero code counts as a failure and is reported with that code; the
                // caller's listener gets the result first either way.
                if (resCode != 0) {
                    ubcClient?.let { client ->
                        client.onJoinFail(
                            this@LiveConversation.roomId,
                            this@LiveConversation.castId,
                            client.getUbcModel().getUbcContent(
                                this@LiveConversation.roomId,
                                this@LiveConversation.castId,
                                STATUS_JOIN,
                                NetWorkUtils.isImConnected(context),
                                BIMManager.getVersion(),
                                resCode
                            )
                        )
                    }
                }
            }
        }
    }

    internal fun join(listener: ResultListener? = null) {
        listener?.let {
            joinListener = it
        }
        // The SDK answers asynchronously. Its Long ids are ignored, and this object's string ids
        // are passed on instead.
        conversation.beginWithCompletion(
            object : IMcastSetListener {
                override fun onResult(resCode: Int, castId: Long, roomId: Long) {
                    internalJoinListener.onResult(resCode, this@LiveConversation.castId, this@LiveConversation.roomId)
                }
            }
        )
        // Reported as soon as the request is sent, always with code 0, whatever the later result.
        ubcClient?.let { client ->
            client.onJoin(
                roomId,
                castId,
                client.getUbcModel().getUbcContent(
                    roomId,
                    castId,
                    STATUS_JOIN,
                    NetWorkUtils.isImConnected(context),
                    BIMManager.getVersion(),
                    0
                )
            )
        }
    }

    private val internalLeaveListener by lazy {
        object : ResultListener {
            override fun onResult(resCode: Int, castId: String, roomId: String) {
                leaveListener?.onResult(resCode, this@LiveConversation.castId, this@LiveConversation.roomId)
                if (resCode != 0) {
                    ubcClient?.let { client ->
                        client.onLeaveFail(
                            this@LiveConversation.roomId,
                            this@LiveConversation.castId,
                            client.getUbcModel().getUbcContent(
                                this@LiveConversation.roomId,
                                this@LiveConversation.castId,
                                STATUS_LEAVE,
                                NetWorkUtils.isImConnected(context),
                                BIMManager.getVersion(),
                                resCode
                            )
                        )
                    }
                }
            }
        }
    }

    internal fun leave(listener: ResultListener? = null) {
        listener?.let {
            leaveListener = it
        }
        // Unregisters only when castId parses as a Long: "123" gives 123, while a non-numeric id
        // skips unregistering and still ends the cast.
        castId.toLongOrNull()?.let {
            conversation.unregisterLiveMsgReceiveListener(it)
        }
        conversation.endWithCompletion(
            object : IMcastSetListener {
                override fun onResult(resCode: Int, castId: Long, roomId: Long) {
                    internalLeaveListener.onResult(resCode, this@LiveConversation.castId, this@LiveConversation.roomId)
                }
            }
        )
        ubcClient?.let { client ->
            client.onLeave(
                roomId,
                castId,
                client.getUbcModel().getUbcContent(
                    roomId,
                    castId,
                    STATUS_LEAVE,
                    NetWorkUtils.isImConnected(context),
                    BIMManager.getVersion(),
                    0
                )
            )
        }
        // Drops the pending timer so that no heartbeat exception is reported after leaving.
        monitor.exit()
    }

    internal fun registerLiveMsgReceiveListener(castId: Long, listener: ILiveMsgReceiveListener) {
        // The wrapper forwards each batch, including error batches, and then resets the watchdog,
        // so any delivery counts as a heartbeat.
        conversation.registerLiveMsgReceiveListener(castId, object : ILiveMsgReceiveListener{
            override fun onReceiveMessage(errNo: Int, array: JSONArray?) {
                listener.onReceiveMessage(errNo, array)
                monitor.look()
            }
        })
    }

    /**
     * Begins the cast again but only notifies joinListener. It sends no UBC join or failure
     * reports and does not re-arm the monitor.
     */
    internal fun rejoin() {
        conversation.beginWithCompletion(object : IMcastSetListener{
            override fun onResult(resCode: Int, castId: Long, roomId: Long) {
                joinListener?.onResult(resCode, this@LiveConversation.castId, this@LiveConversation.roomId)
            }
        })
    }

    internal fun setUbcClient(ubcClient: ILiveUbcClient?) {
        this.ubcClient = ubcClient
    }

    internal fun heartBeatExc() {
        ubcClient?.let { client ->
            client.onHeartBeatExc(
                roomId,
                castId,
                client.getUbcModel().getUbcContent(
                    roomId,
                    castId,
                    STATUS_EXCEPTION,
                    NetWorkUtils.isImConnected(context),
                    BIMManager.getVersion(),
                    0
                )
            )
        }
    }

    /**
     * Heartbeat timer that posts message code 0 on the main thread and reports through the weakly
     * held conversation.
     */
    class Monitor(conversation: LiveConversation) : Handler(Looper.getMainLooper()) {
        val ref = WeakReference(conversation)

        override fun handleMessage(msg: Message) {
            // If the conversation has been collected, no report is sent, but look still schedules
            // the next check.
            ref.get()?.heartBeatExc()
            look()
        }

        internal fun start() {
            look()
        }

        internal fun look() {
            // Removing the pending message first keeps a single timer running: batches at 0 s and
            // 5 s move the exception check from 20 s to 25 s.
            removeMessages(0)
            sendEmptyMessageDelayed(0, CHECK_TIME)
        }

        internal fun exit() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null)
        }
    }
}
