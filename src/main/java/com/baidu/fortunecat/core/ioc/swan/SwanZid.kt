/*
 * Returns the zid by calling FH.gzfi with the application context, the current passport uid and
 * the constant 3199. The context parameter is not used.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.content.Context

import com.baidu.fortunecat.passport.PassportManager
import com.baidu.pyramid.annotation.Service
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager

/**
 * describe: 获取 zid
 *
 */
@Service
class SwanZid : ISwanAppZidManager {
    override fun getZidAnyProcess(context: Context?): String? {
        return FH.gzfi(AppRuntime.getAppContext(), PassportManager.getPassportUid(), 3199)
    }
}
