package com.baidu.fortunecat.core.ioc.live

import com.baidu.android.bdutil.cuid.sdk.AppCuidRuntime
import com.baidu.fortune.live.entity.AppInfo
import com.baidu.fortune.live.ioc.AppInfoContext
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import common.abtest.SidsManager

@Service
@Singleton
class AppInfoContextImpl : AppInfoContext {
    /**
     * Built anew on every call, so cuid, sid and zid are read fresh. sid falls back to an empty
     * string, and ua is always empty.
     */
    override val appInfo: AppInfo
        get() = AppInfo(
                cuid = AppCuidRuntime.getAppCuidManager().cuid,
                imAppId = "17479252",
                liveAppId = "zhaocaimao",
                sid = SidsManager.getInstance(AppRuntime.getAppContext()).sids ?: "",
                ua = "",
                zid = FH.gz(AppRuntime.getAppContext()),
                nightMode = false,
                debug = false,
        )

}
