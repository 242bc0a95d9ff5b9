/*
 * Wraps one Baidu location request. The constructor sets up a LocationClient for high-accuracy
 * bd09ll fixes with addresses and registers itself as the client's listener. Callers set
 * cachedLocation and the two callbacks, then call start(). onReceiveLocation turns a GPS, network
 * or offline fix into a LocationResult, marks whether its city differs from cachedLocation, and
 * passes it to onReceiveLocation; a null or any other type goes to onLocateError. The client is
 * stopped after each delivery.
 */
package com.baidu.fortunecat.core.location

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class LocationListener(
        context: Context,
        var cachedLocation: LocationResult? = null,
        var onReceiveLocation: ((LocationResult) -> Unit)? = null, var onLocateError: (() -> Unit)? = null) : BDAbstractLocationListener() {

    private val locationClient: LocationClient

    init {
        locationClient = LocationClient(context)
        locationClient.registerLocationListener(this)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setIsNeedAddress(true)
        option.coorType = COOR_TYPE
        // A scan span of 0 asks for a single fix rather than periodic updates, which fits the
        // stop() after each delivery.
        option.scanSpan = 0
        option.isOpenGps = true
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        option.setWifiCacheTimeOut(WIFI_CACHE_TIMEOUT)
        option.setEnableSimulateGps(false)
        locationClient.locOption = option
    }

    override fun onReceiveLocation(bdLocation: BDLocation?) {
        when (bdLocation) {
            null -> onLocateError?.invoke()
            // 只有 GPS、离线、网络定位结果视为成功
            else -> when (bdLocation.locType) {
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation, BDLocation.TypeOffLineLocation -> {
                    val locationResult = LocationResult(bdLocation.latitude, bdLocation.longitude, bdLocation.country,
                            bdLocation.addrStr, bdLocation.adCode, bdLocation.province, bdLocation.city,
                            bdLocation.district, bdLocation.street, bdLocation.coorType, bdLocation.cityCode)
                    // isChanged is true when nothing is cached or the city names differ; a cached
                    // city "A" and a new city "A" give false.
                    when(cachedLocation) {
                        null -> locationResult.isChanged = true
                        else -> locationResult.isChanged = cachedLocation?.city != bdLocation.city
                    }
                    onReceiveLocation?.invoke(locationResult)
                }
                else -> onLocateError?.invoke()
            }
        }
        // Runs after every branch, including null and rejected types, so the request ends whatever
        // the outcome.
        locationClient.stop()
    }

    fun start() {
        locationClient.start()
    }

    fun stop() {
        locationClient.stop()
    }
}

internal const val COOR_TYPE = "bd09ll"
/**
 * Five minutes in milliseconds: 300,000.
 */
internal const val WIFI_CACHE_TIMEOUT = 5 * 60 * 1000
