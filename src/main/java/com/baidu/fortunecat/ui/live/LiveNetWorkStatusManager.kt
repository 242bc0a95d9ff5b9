/*
 * Holds the latest live network status string, which is null until it is set.
 */
package com.baidu.fortunecat.ui.live

object LiveNetWorkStatusManager {
    var netWorkStatus: String? = null
}
