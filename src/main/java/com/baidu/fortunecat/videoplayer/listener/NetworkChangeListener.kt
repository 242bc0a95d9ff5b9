/*
 * Callback reporting network changes, with a flag for mobile networks.
 */
package com.baidu.fortunecat.videoplayer.listener

interface NetworkChangeListener {
    fun onNetworkChanged(isMobile: Boolean)
}
