package com.baidu.lemon.live.model

/**
 * 用户位置信息.
 */
class LiveUserLocationEntity(
        var location: String? = null,
        var lng: String? = null,
        var lat: String? = null,
        var distance: String? = null
)
