/*
 * Always reports free-traffic mode as off.
 */
package com.baidu.fortune.live.impl

import com.baidu.searchbox.live.interfaces.service.LiveCustomSettingService

class LiveCustomSettingServiceImpl : LiveCustomSettingService {

    override fun isFreeTrafficMode(): Boolean {
        return false;
    }
}
