/*
 * Process-wide holder of the current LiveBean, null until something assigns it.
 */
package com.baidu.searchbox.live.data

import com.baidu.searchbox.live.data.pojo.LiveBean

object LiveViewModel {
    @JvmStatic
    var liveBean: LiveBean? = null
}
