/*
 * Adapts the host LiveLocationService to the YY2Union location contract, converting each host
 * LocationInfo into the YY2Union LocationInfo. Synchronous reads go through transformLocation
 * directly, while asynchronous requests wrap the caller's callback in a host callback that
 * converts the result before passing it on. Errors from the host are relayed with their message
 * unchanged.
 */
package com.baidu.searchbox.live.yy.impl.location

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.LiveLocationService
import com.yy.mobile.internal.yy2union.LocationCallback
import com.yy.mobile.internal.yy2union.LocationInfo
import com.yy.mobile.internal.yy2union.YY2UnionLiveLocationAction

class YY2UnionLiveLocationActionImpl : YY2UnionLiveLocationAction {

    private val service = ServiceManager.getService(LiveLocationService.SERVICE_REFERENCE)

    /**
     * Returns null only for null input; every null text field becomes an empty string, so callers
     * never see null city, county, province, district or street.
     */
    private fun transformLocation(location: com.baidu.searchbox.live.interfaces.location.LocationInfo?): LocationInfo? {
        if (location == null) return null
        val locationInfo = LocationInfo()
        locationInfo.city = location.city ?: ""
        locationInfo.county = location.county ?: ""
        locationInfo.province = location.province ?: ""
        // Both coordinates are converted with toFloat to fit the target fields.
        locationInfo.latitude = location.latitude.toFloat()
        locationInfo.longitude = location.longitude.toFloat()
        locationInfo.district = location.district ?: ""
        locationInfo.street = location.street ?: ""
        return locationInfo
    }

    /**
     * Returns null when the service is missing or has no location to give.
     */
    override fun getLocationInfo() = transformLocation(service?.getLocationInfo())

    override fun requestLocate(callback: LocationCallback?) {
        service?.requestLocate(object :
            com.baidu.searchbox.live.interfaces.location.LocationCallback {
            override fun onReceiveLocation(locationInfo: com.baidu.searchbox.live.interfaces.location.LocationInfo) {
                val transformLocationInfo = transformLocation(locationInfo)
                // A null conversion result is reported through onError with "transform error"
                // instead of a location.
                if (transformLocationInfo != null) {
                    callback?.onReceiveLocation(transformLocationInfo)
                } else {
                    callback?.onError("transform error")
                }
            }

            override fun onError(msg: String) {
                callback?.onError(msg)
            }
        })
    }
}
