/*
 * Decodes SEI strings from player info events and passes them on to the player's extra-info
 * callbacks under code 10103. Each string is Base64-decoded into JSON with playload, type and
 * uuid. The uuid prefix picks the path: SEI_PREFIX parses playload into PlayloadData, gated by
 * seiPlayerMsgEnable, and sends it now and again after 3000 ms. SEI_PREFIX2 sends the raw playload
 * string, gated by seiImMsgEnable. lastSEIEncordData drops a string equal to the last handled one,
 * and info 904 or onStop() clears it so repeats can pass again.
 */
package com.baidu.searchbox.live.player

import android.util.Base64
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.player.config.CloudConfigUtils
import org.json.JSONObject

class SEIProcessor : RecyclePlayer.OnExtraInfoCallback {
    val TAG: String = "lp_SEIProcessor"
    val SEI_PREFIX = "AAAA01"
    val SEI_PREFIX2 = "AAAA02"

    var lastSEIEncordData: String? = null

    var player: RecyclePlayer? = null

    var playload: PlayloadData? = null

    /**
     * Decoding uses Base64.DEFAULT and the platform default charset; any decode or JSON error
     * returns null, and missing keys become empty strings.
     */
    private fun parseSEI(seiSrc: String): SEIData? {
        try {
            val encordedByteArray: ByteArray = Base64.decode(seiSrc, Base64.DEFAULT)
            val jsonStr = String(encordedByteArray)
            val jobj = JSONObject(jsonStr)

            val paylaodStr = jobj.optString("playload")
            val typeStr = jobj.optString("type")
            val uuidStr = jobj.optString("uuid")
            val seiData = SEIData(paylaodStr, typeStr, uuidStr)

            return seiData
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns onSEIInfo's result for non-empty 10103 strings and false for everything else.
     */
    override fun onInfo(what: Int, extra: Int, data: Any?): Boolean {
        when (what) {
            10103 -> {
                (data as? String)?.let { playload ->
                    if (playload.isNotEmpty()) {
                        return onSEIInfo(playload)
                    }
                }
            }
            904 -> {
                lastSEIEncordData = null
            }
        }
        return false
    }

    private fun onSEIInfo(playload: String?): Boolean {
        if (playload.isNullOrEmpty() || playload == lastSEIEncordData) {
            return false
        }

        val seiData = parseSEI(playload)
        if (LiveSdkRuntime.isDebug()) {
            d("onSEI recieved: $seiData thread:${Thread.currentThread()}")
        }
        // A null result or empty uuid matches neither prefix, so nothing is sent, yet the method
        // still returns true.
        seiData?.takeIf { it.uuid.isNotEmpty() }.also { seiData ->
            if (seiData?.uuid?.startsWith(SEI_PREFIX) == true) {
                // Returning here leaves lastSEIEncordData unchanged, so the same string is decoded
                // again when it next arrives.
                if (!CloudConfigUtils.seiPlayerMsgEnable()) {
                    return false
                }
                this.lastSEIEncordData = playload
                playload.let {
                    this.playload = PlayloadData().also { playloadData ->
                        playloadData.parse(seiData.playload)
                    }
                }
                onPlayerInfo()
                // deliver the same payload once more after a delay
                player?.mainHandler?.postDelayed({
                    // This reads this.playload when it runs, so if a newer payload replaced it
                    // within the 3000 ms, the newer one is sent.
                    onPlayerInfo()
                }, 3000)
            } else if (seiData?.uuid?.startsWith(SEI_PREFIX2) == true) {
                this.lastSEIEncordData = playload
                onIMInfo(seiData.playload)
            }

        }
        return true
    }

    /**
     * Sends nothing unless the stored payload parsed as valid; callbacks receive the PlayloadData
     * object itself.
     */
    private fun onPlayerInfo() {
        playload?.let {
            if (it.valid) {
                player?.let { player ->
                    player.onExtraInfoCbList?.let { cbList ->
                        for (cb in cbList) {
                            cb.onInfo(10103, 0,
                                playload)
                        }
                    }
                }
            }
        }
    }

    /**
     * The duplicate record is already set before this gate, so a disabled string stays suppressed
     * until a different one or a reset.
     */
    private fun onIMInfo(data: String?) {
        if (!CloudConfigUtils.seiImMsgEnable()) {
            return
        }
        data?.let {
            player?.let { player ->
                player.onExtraInfoCbList?.let { cbList ->
                    for (cb in cbList) {
                        cb.onInfo(10103, 0,
                            data)
                    }
                }
            }
        }

    }

    fun d(msg: String) {
    }

    fun onStop() {
        lastSEIEncordData = null
    }
}
