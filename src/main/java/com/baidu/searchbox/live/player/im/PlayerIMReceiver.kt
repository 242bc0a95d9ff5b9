/*
 * Turns live IM server pushes into player info callbacks. As a plugin it subscribes to the shared
 * LiveState store in onCreate and unsubscribes in onDestroy. For each IMPushServer action, it
 * filters items of type 107 with service type 10013 and parses them into PlayloadData. Payloads
 * whose content type is foreground or background stream go to every info callback of the current
 * RecyclePlayer. When mockSeiIm is set, a main-thread handler feeds fixed messages back into the
 * store through sendIMMessage once per second. Those messages reach subscribe() along whatever
 * path the store takes for SeiImMessage actions.
 */
package com.baidu.searchbox.live.player.im

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.player.PlayloadData
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.player.config.CloudConfigUtils

/**
 * 云端旁路SEI信令实现
 */
class PlayerIMReceiver : AbsPlugin(), Subscription<LiveState> {
    private val TAG = "lp_imReceiver"
    private val DEBUG = true
    /**
     * This is a string because item.type is compared as text, so a type of "107" matches.
     */
    private val LIVE_SERVER = 107.toString()
    private var store: Store<LiveState>? = null

    /**
     * This must be set before onCreate, because initMokeSeiIm reads it only at that point.
     */
    var mockSeiIm: Boolean = false
    var mockSeiImHandler: Handler? = null

    private fun initMokeSeiIm() {
        if (!mockSeiIm) {
            return
        }
        // Each message with what 1 sends a payload and queues the next one, so the loop runs on
        // the main thread until onDestroy removes pending messages.
        mockSeiImHandler =
            object : Handler(Looper.getMainLooper()) {
                var mocktTime = 0
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1) {
                        // The counter is incremented before the check, so ticks 1–4 give 0 and
                        // send stream_bg. Ticks 5–9 give 1 and send stream_fg, ticks 10–14 go back
                        // to stream_bg, and so on in blocks of five.
                        val contactCdata =
                            if (++mocktTime / 5 % 2 != 0) "[{\"category\":4,\"contacter\":4310070867,\"content\":\"{\\\"text\\\":\\\"{\\\\\\\"type\\\\\\\":107,\\\\\\\"data\\\\\\\":{\\\\\\\"service_type\\\\\\\":\\\\\\\"10013\\\\\\\",\\\\\\\"service_info\\\\\\\":{\\\\\\\"content\\\\\\\":{\\\\\\\"content_type\\\\\\\":\\\\\\\"stream_fg\\\\\\\",\\\\\\\"text\\\\\\\":\\\\\\\"主播回来了～\\\\\\\",\\\\\\\"has_sei\\\\\\\":\\\\\\\"0\\\\\\\",\\\\\\\"num\\\\\\\":1}}}}\\\"}\",\"create_time\":1616663206,\"from_user\":0,\"is_read\":0,\"mcast_id\":4310070867,\"msg_key\":\"\",\"msgid\":1616663206871077,\"priority\":100,\"type\":0}]" else "[{\"category\":4,\"contacter\":4310070867,\"content\":\"{\\\"text\\\":\\\"{\\\\\\\"type\\\\\\\":107,\\\\\\\"data\\\\\\\":{\\\\\\\"service_type\\\\\\\":\\\\\\\"10013\\\\\\\",\\\\\\\"service_info\\\\\\\":{\\\\\\\"content\\\\\\\":{\\\\\\\"content_type\\\\\\\":\\\\\\\"stream_bg\\\\\\\",\\\\\\\"text\\\\\\\":\\\\\\\"主播暂时离开～\\\\\\\",\\\\\\\"has_sei\\\\\\\":\\\\\\\"0\\\\\\\",\\\\\\\"num\\\\\\\":1}}}}\\\"}\",\"create_time\":1616663206,\"from_user\":0,\"is_read\":0,\"mcast_id\":4310070867,\"msg_key\":\"\",\"msgid\":1616663206871077,\"priority\":100,\"type\":0}]"
                        sendIMMessage(contactCdata)
                        this.sendEmptyMessageDelayed(1, 1000)
                    }
                    super.handleMessage(msg)
                }
            }
        mockSeiImHandler?.sendEmptyMessageDelayed(1, 1000)
    }

    // Logging is disabled in this build.
    private fun logDebug(msg: String) {
    }

    /**
     * The store is assigned before the mock starts, so the first mock dispatch has a store to go
     * to.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)

        initMokeSeiIm()
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
        mockSeiImHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The message is wrapped as SeiImMessage with a first argument of 0. If the store is null,
     * before onCreate, nothing is dispatched.
     */
    fun sendIMMessage(imMsg: String) {
        val message = LiveAction.IMAction.SeiImMessage(0, imMsg)
        if (DEBUG) {
            logDebug("IMsend sei msg... $imMsg")
        }
        store?.dispatch(message)
    }

    @Suppress("CheckResult")
    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.IMAction.IMPushServer -> {
                state.action.data.forEach { item ->
                    if (item.type == LIVE_SERVER && item.data != null && item.data?.serviceType == 10013) {
                        val playloadData = PlayloadData().apply {
                            // The type, the service type converted to a string and the service
                            // info are passed to parseIM. All three are forced non-null here.
                            parseIM(item.type!!, item.data?.serviceType?.toString()!!, item.data?.serviceInfo!!)
                        }
                        if (DEBUG) {
                            logDebug("IM receive sei msg... type: ${item.type}, serviceType: ${item.data?.serviceType}, ${item.data?.serviceInfo}")
                        }
                        // When the cloud switch is on, payloads flagged has_sei are skipped. A
                        // has_sei of null or false still passes.
                        if (CloudConfigUtils.seiPlayerMsgEnable()) {
                            if (playloadData.has_sei == true) {
                                return@forEach
                            }
                        }
                        // Items without a content type are skipped, as are content types other
                        // than the two stream states.
                        val contentType = playloadData.content_type ?: return@forEach
                        if (contentType == PlayloadData.STREAM_FG || contentType == PlayloadData.STREAM_BG) {
                            onPlayerInfo(playloadData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Invalid payloads are dropped. When there is no current player, or it has no callbacks,
     * nothing is delivered. Otherwise each non-null callback gets code 10103 with 0 and the
     * payload.
     */
    private fun onPlayerInfo(playload: PlayloadData) {
        if (playload.valid) {
            val player = RecyclePlayer.currentPlayer?.get()
            player?.onExtraInfoCbList?.forEach {
                it?.onInfo(10103, 0, playload)
            }
        }
    }
}
