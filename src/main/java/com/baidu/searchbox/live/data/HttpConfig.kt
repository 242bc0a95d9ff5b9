package com.baidu.searchbox.live.data

/**
 * The live requests' transport switch that LiveUrlConfig reads when it builds HOST_URL: plain http
 * is a debugging choice, so a fresh config asks for https.
 */
class HttpConfig {
    val isHttpEnable: Boolean = false
}
