/*
 * Player info callback that acts on a single info code, 10103, and forwards its payload to the
 * store. String payloads become IM message actions and PlayloadData payloads become play-tip
 * actions. Other codes and payload types are ignored.
 */
package com.baidu.searchbox.live.component

import com.baidu.searchbox.live.data.LiveFormat
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.player.PlayloadData
import com.baidu.searchbox.live.player.RecyclePlayer
import com.baidu.searchbox.live.widget.LiveContainer

class PrePlayerBeginPrePlayCallback(
        val playerBean: PrePlayerComponent.LivePlayerBean,
        val liveFormat: LiveFormat,
        val roomId: String,
        val component: PrePlayerComponent,
        val playSourceInfo: LiveContainer.PlaySourceInfo): RecyclePlayer.OnExtraInfoCallback {

    override fun onInfo(what: Int, extra: Int, obj: Any?): Boolean {
        if (what == 10103) {
            if (obj is String) {
                if (LiveSdkRuntime.isDebug()) {
                    val msg = "IMsend sei msg... $obj"
                }
                // Dispatched with 0L as the first argument and the string payload passed
                // unchanged.
                component.store?.dispatch(LiveAction.IMAction.SeiImMessage(0L, obj))
            } else if (obj is PlayloadData) {
                component.store?.dispatch(LiveAction.PlayerAction.OnPlayTipInfo(what, 0, obj))
            }
        }
        // Returns false for every code and payload.
        return false
    }
}
