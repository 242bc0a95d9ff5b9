/*
 * Supplies mini-app configuration that names LaunchActivity as the launch activity and keeps
 * mobile debugging off, inheriting every other setting from the default implementation.
 */
package com.baidu.fortunecat.core.ioc.swan

import com.baidu.fortunecat.LaunchActivity
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppConfigImpl
import kotlin.reflect.jvm.jvmName

@Service
@Singleton
class SwanAppConfigImpl : DefaultSwanAppConfigImpl() {
    override fun getLaunchActivityClassName(): String {
        return LaunchActivity::class.jvmName
    }

    override fun isMobileDebugOn(): Boolean {
        return false
    }
}
