/*
 * Watches Android connectivity broadcasts and tells the live store when the network changes during
 * a live broadcast. onCreate takes the store from the manager, subscribes, then registers the
 * receiver; onDestroy undoes both. A broadcast produces a NetWorkChangeAction only when the live
 * bean's status is living and the wifi/mobile/none type differs from the last one recorded. The
 * plugin's own subscribe ignores state, so currNetworkState is the only state kept between
 * broadcasts.
 */
package com.baidu.searchbox.live.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.lib.NetWorkUtils

import java.io.IOException

import org.json.JSONException

class NetworkPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Holds one of the companion codes; it is seeded at registration, so an initial broadcast that
     * reports the same type is dropped.
     */
    private var currNetworkState : Int = 0
    private var connectChangeReceiver: BroadcastReceiver? = null

    override fun subscribe(state: LiveState) {
        //ignore event
    }

    companion object {
        private const val NETWORK_NO  = 0
        private const val NETWORK_WIFI = 1
        private const val NETWORK_MOBILE = 2
    }

    private fun initNetworkChangeReceiver() {
        currNetworkState = getNetworkState()

        connectChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    val liveBean : LiveBean? = store?.state?.getLiveBean();

                    if (liveBean?.getStatus() == LiveConstants.STATUS_LIVING) {
                        val hasChanged = getNetworkState();
                        // Compares type codes rather than connectivity, so switching from wifi to
                        // mobile (1 to 2) still dispatches, while repeated broadcasts of one type
                        // do not.
                        if (hasChanged == currNetworkState) {
                            return;
                        }

                        // Updated only while living, so changes seen in other statuses are not
                        // recorded.
                        currNetworkState = hasChanged

                        if (NetWorkUtils.isNetworkConnected()) {
                            // 网络已连上
                            store?.dispatch(LiveAction.NetWorkChangeAction(true));
                        } else {
                            // 网络断开连接或无网络
                            store?.dispatch(LiveAction.NetWorkChangeAction(false));
                        }
                    }

                }
            }
        }

        val connectChangeFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(connectChangeReceiver, connectChangeFilter)
    }

    /**
     * Wifi is checked first, so it wins if both types report connected.
     */
    fun getNetworkState()  : Int {
        return when {
            NetWorkUtils.isWifiNetworkConnected() -> NETWORK_WIFI
            NetWorkUtils.isMobileNetworkConnected() -> NETWORK_MOBILE
            else -> NETWORK_NO
        }
    }

    override fun onCreate() {
        store = manager.getStore()

        store?.subscribe(this)
        // The receiver reads store, so store is assigned before registering.
        initNetworkChangeReceiver()
    }


    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this);
        // The null check plus the reset below keeps a repeated onDestroy from unregistering twice.
        if (connectChangeReceiver != null) {
            context.unregisterReceiver(connectChangeReceiver)
        }
        connectChangeReceiver = null;
    }
}
