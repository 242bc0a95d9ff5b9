/*
 * Shows a toast naming the connection kind when playback first displays or resumes, or when a
 * reconnect is reported. The toast appears only if the network type differs from the last one
 * toasted. That last type is kept in the companion object, so all instances share it and it
 * outlives each plugin.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.ToastUtils
import java.io.IOException
import org.json.JSONException

class MobileNetworToastPlugin : AbsPlugin(), Subscription<LiveState> {
    var store: Store<LiveState>? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        // FirstDisplay is matched by type and Resume by equality; a NetWorkChangeAction counts
        // only when it reports a connection.
        if (action is LiveAction.PlayerAction.FirstDisplay || action == LiveAction.PlayerAction.Resume) {
            tryShowToast()
        } else if (action is LiveAction.NetWorkChangeAction) {
            if (action.connect) {
                tryShowToast()
            }
        }
    }

    private fun tryShowToast() {
        val networkType = NetWorkUtils.getNetworkType()
        // only toast when the network type has changed
        if (networkType == preNetWorkType) {
            return
        } else if (NetWorkUtils.isMobileNetworkConnected()) {
            preNetWorkType = networkType
            var str = context.getString(R.string.liveshow_player_mobile_network_tip)
            ToastUtils.show(str)
        } else if (NetWorkUtils.isWifiNetworkConnected()) {
            preNetWorkType = networkType
            var str = context.getString(R.string.liveshow_player_mobile_wifi_network_tip)
            ToastUtils.show(str)
        }
    }

    companion object {
        /**
         * Starts null and is shared by every instance, so a new plugin does not repeat a toast for
         * a type already shown.
         */
        var preNetWorkType: NetWorkUtils.NetType? = null
    }
}
