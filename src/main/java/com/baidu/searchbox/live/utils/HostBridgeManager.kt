/*
 * Instantiates the host bridge class named by LIVE_BRIDGE in an asset properties file, once,
 * through the shared instance. The created object is not kept, so any setup must happen in that
 * class's constructor.
 */
package com.baidu.searchbox.live.utils

import com.baidu.searchbox.live.di.LiveSdkRuntime
import java.util.Properties

/**
 * 宿主能力管理类，用来注册所有的能力。
 */
class HostBridgeManager {
    private val TAG = HostBridgeManager::class.java.name

    private var alreadyBuild: Boolean = false

    fun checkIfBuild() {
        if (!alreadyBuild) {
            try {
                // The flag is set before loading, so a failed attempt is never retried.
                alreadyBuild = true
                val prop = Properties()
                LiveSdkRuntime.appContext?.assets?.open("live/live_config.properties").use { prop.load(it) }
                //利用反射创建具体实现类
                val bridgeClass = Class.forName(prop.getProperty("LIVE_BRIDGE"))
                bridgeClass.newInstance()
            } catch (e: Exception) {
                // Failures are rethrown only when both isDebug and isMobileBaidu are true;
                // otherwise they are swallowed.
                if (LiveSdkRuntime.isDebug() && LiveSdkRuntime.isMobileBaidu()) {
                    throw Exception("宿主能力注册失败，请检查配置文件[assets/live/LiveConfig.properties]是否正常")
                }
            }
        }
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = HostBridgeManager()
    }
}
