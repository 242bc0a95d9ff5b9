package com.baidu.fortunecat.core.location

/**
 * One location fix from the location SDK (kept as JSON under key_last_location as well).
 * [isChanged] tells whether the city differs from the cached fix.
 */
data class LocationResult(
    val latitude: Double,
    val longitude: Double,
    val country: String?,
    val address: String?,
    val adCode: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val street: String?,
    val coorType: String?,
    val cityCode: String?
) {
    var isChanged: Boolean = false
}
