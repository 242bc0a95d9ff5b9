/*
 * Keeps one process-wide connection to the LCP long-connection service, with the IM SDK login on
 * top of it. The first init registers a local broadcast receiver for LCP connection state, turns
 * on the small-flow flag, initializes the IM SDK and starts the LCP connect. Later calls only
 * reconnect and log in again. When the broadcast reports state 0, the receiver queues an IM login
 * on the serial work queue. User login events either log in to IM directly when LCP is up, or run
 * init again. The instance registers with EventBus in its constructor and is reached through the
 * lazily created companion instance.
 */
package com.baidu.fortunecat.ui.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.baidu.android.bdutil.cuid.sdk.AppCuidRuntime
import com.baidu.android.imsdk.account.LoginManager
import com.baidu.fortunecat.ImRuntime
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.lcp.sdk.client.BLCPClient
import com.baidu.lcp.sdk.utils.LCPConstants
import com.baidu.lcp.sdk.utils.SpUtils
import com.baidu.searchbox.appframework.BdBoxActivityManager

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * LCP长连接及IM SDK管理类
 */
class LcpSdkManager {

    /**
     * Set only at the end of the first init, and decides whether awakeConnect and init do full
     * setup or only reconnect.
     */
    private var mIsImSdkInit = false

    private val mContext: Context by lazy { ImRuntime.getImContext().appContext }

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Once setup has run, this reconnects LCP and logs in to IM when forced or not yet logged in.
     * Otherwise it runs the full init, and the IM login then follows from the connect broadcast.
     */
    fun awakeConnect(forceLoginIm: Boolean = false) {
        if (mIsImSdkInit) {
            loginToLCP()

            if (forceLoginIm || !isImLogined()) {
                loginToIM()
            }
        } else {
            init()
        }
    }


    /**
     * 初始化IM SDK
     */
    private fun initIMSDK() {
        ImSessionData.getInstance(mContext).initIM(mContext)
    }

    private fun isImLogined(): Boolean {
        return LoginManager.getInstance(mContext).isIMLogined
    }

    /**
     * Holds the state from the latest LCP broadcast. Any state other than 0, or a missing extra
     * (read as -1), makes it false.
     */
    private var lcpConnectSuccess = false
    private val iConnectListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if ("com.baidu.lcp.sdk.broadcast" == it.action) {
                    lcpConnectSuccess = 0 == it.getIntExtra("com.baidu.lcp.sdk.connect.state", -1)
                    if (lcpConnectSuccess) {
                        // The IM login is handed to the serial work queue instead of running
                        // inside onReceive.
                        dispatchSerialWork {
                            loginToIM()
                        }
                    }
                }
            }
        }
    }

    private fun loginToLCP() {
        // The dev-server flag selects LCP environment 1, otherwise environment 0.
        if (KvStorge.getInstance().getBoolean(KvStorge.KEY_DEV_SERVER_IM_ENV)) {
            LCPConstants.setLcpEnv(mContext, 1)
        } else {
            LCPConstants.setLcpEnv(mContext, 0)
        }

        // The current activity count is passed to the connect call together with the cuid.
        val activityCount = BdBoxActivityManager.getActivityCount()
        BLCPClient.connect(mContext, "17479252", AppCuidRuntime.getAppCuidManager().getCuid(), activityCount)
    }

    internal fun loginToIM() {
        ImSessionData.getInstance(mContext).loginIM()
    }

    /**
     * 注册IM长连接监听
     * 联通LCP
     */
    @Synchronized
    fun init() {
        // Repeat calls skip receiver registration, so the receiver is registered only once. They
        // just reconnect, log in if needed and initialize the IM SDK again.
        if (mIsImSdkInit) {
            loginToLCP()

            if (!isImLogined()) {
                loginToIM()
            }

            initIMSDK()
            return
        }

        val filter = IntentFilter()
        filter.addAction("com.baidu.lcp.sdk.broadcast")
        LocalBroadcastManager.getInstance(ImRuntime.getImContext().appContext)
            .registerReceiver(iConnectListener, filter)
        SpUtils.setSmallFlowEnable(mContext.applicationContext, true)
        initIMSDK()
        loginToLCP()
        // Set only after every setup step. Because init is synchronized, concurrent first callers
        // cannot both run the full setup.
        mIsImSdkInit = true
    }

    /**
     * Delivered on the main thread. With LCP connected it logs in to IM directly; otherwise init
     * either does setup or reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginStatusChangeEvent(event: UserLoginEvent) {
        if (lcpConnectSuccess) {
            loginToIM()
        } else {
            init()
        }
    }

    companion object {

        const val TAG = "ImSdkManager"

        /**
         * Built once, on first access and under a lock, which is also when the constructor's
         * EventBus registration happens.
         */
        val mInstance: LcpSdkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LcpSdkManager() }

    }
}
