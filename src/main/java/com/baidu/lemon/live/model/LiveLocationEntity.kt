package com.baidu.lemon.live.model

/**
 * @param prov 省
 * @param city 市
 * @param county 区县
 * @param cityCode 城市编码
 * @param street 街道
 * @param latitude 纬度
 * @param longitude 经度
 */
data class LiveLocationEntity(
        var prov: String?,
        var city: String?,
        var county: String?,
        var cityCode: String?,
        var street: String?,
        var latitude: Double,
        var longitude: Double
)
