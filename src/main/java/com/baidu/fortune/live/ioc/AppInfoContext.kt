/*
 * Gives the live module read-only access to one AppInfo value.
 */
package com.baidu.fortune.live.ioc

import com.baidu.fortune.live.entity.AppInfo

interface AppInfoContext {
    val appInfo: AppInfo
}
