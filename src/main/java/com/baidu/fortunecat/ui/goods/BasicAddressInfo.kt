/*
 * Holds an address string plus optional city code and province, city and area names.
 */
package com.baidu.fortunecat.ui.goods

data class BasicAddressInfo(
    val addressStr: String,
    val cityCode: String?,
    val provinceName: String?,
    val cityName: String?,
    val areaName: String?
)
