/*
 * Gets the device location through a lazily built LocationListener, keeps the latest success in
 * memory and stores it as JSON in KvStorge so later reads can fall back to it. locate() starts a
 * fix with no permission handling. startLocate() observes the activity lifecycle. When
 * fine-location permission is missing, it limits how often the permission prompt appears, using a
 * stored timestamp, before requesting permission and locating. Every call rewires the shared
 * listener's callbacks, so only the most recent caller's callbacks fire. onDestroy detaches them
 * and stops the client.
 */
package com.baidu.fortunecat.core.location

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.isPermissionGranted
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

class LocationManager(private val context: Context) : DefaultLifecycleObserver {

    private val locationListener: LocationListener by lazy {
        LocationListener(this.context)
    }
    /**
     * Latest successful fix in this process; set to null on failure, so getLocationResult then
     * falls back to the stored copy.
     */
    private var locationResult: LocationResult? = null
    private val kvStorage = KvStorge.getInstance()

    private fun getCachedLocation(): LocationResult? {
        var location: LocationResult? = null
        val locationStr: String? = kvStorage?.getString(KvStorge.KEY_LAST_LOCATION)
        if (!locationStr.isNullOrEmpty()) {
            try {
                // Malformed JSON is swallowed, so the method returns null just as it does when
                // nothing is stored.
                location = Gson().fromJson<LocationResult>(locationStr, LocationResult::class.java)
            } catch (e: Exception) {
            }

        }
        return location
    }
    /**获取自动定位到的区域**/
    fun getLocationResult() = when(locationResult) {
        // With no fix yet in this process, returns the persisted result, which can be from any
        // earlier run.
        null -> getCachedLocation()
        else -> locationResult
    }
    /**获取本次定位结果，不读缓存**/
    fun getLocationResultWithoutCache() = locationResult
    /**持久化保存定位数据，只保存含城市信息的结果**/
    private fun setCachedLocation(location: LocationResult?) {
        var locationStr = ""
        if (location != null) {
            try {
                locationStr = Gson().toJson(location)
            } catch (e: Exception) {
            }
        }
        // The check is a substring test on the JSON text; the empty string left by a null location
        // or a failed serialisation never passes, so the previous stored value stays.
        if (kvStorage != null && locationStr.contains("city")) {
            kvStorage.setString(KvStorge.KEY_LAST_LOCATION, locationStr)
            // Save time is recorded next to the location.
            kvStorage.setLong(KvStorge.KEY_LAST_LOCATION_TIME, System.currentTimeMillis())
        }
    }

    fun locate(callback: ((locationResult: LocationResult) -> Unit)? = null,
               failCallback: (() -> Unit)? = null) {
        // The stored location is snapshotted before starting so the listener can compare the new
        // city against it for isChanged.
        locationListener.cachedLocation = getCachedLocation()
        locationListener.onReceiveLocation = {
            locationResult = it
            setCachedLocation(it)
            callback?.invoke(it)
        }
        locationListener.onLocateError = {
            locationResult = null
            failCallback?.invoke()
        }
        locationListener.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Callbacks are cleared before stopping so a delivery after the owner is destroyed reaches
        // nothing.
        locationListener.onReceiveLocation = null
        locationListener.onLocateError = null
        locationListener.stop()
    }

    fun startLocate(activity: FragmentActivity?,
                    duration: Long,
                    callback: ((locationResult: LocationResult) -> Unit)? = null,
                    failCallback: (() -> Unit)? = null) {
        // A gone or closing activity returns at once: no observer is added and no callback fires.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Registers this manager so onDestroy runs when the activity is destroyed.
        activity.lifecycle.addObserver(this)

        if (isPermissionGranted(activity, LOCATION_PERMISSION)) {
            // 已经有权限了，可以定位时不用遵循频率的约定
            locate(activity, callback, failCallback)
        } else {
            // Holds the time of the first attempt or of the last refusal; 0 means none has been
            // recorded yet.
            val lastStartLocateTime: Long =
                    kvStorage!!.getLong(KvStorge.KEY_LAST_START_LOCATION_TIME)
            if (lastStartLocateTime == 0L) {
                //第一次不需要频控
                kvStorage.setLong(KvStorge.KEY_LAST_START_LOCATION_TIME, System.currentTimeMillis())
                locate(activity, callback, failCallback)
            } else {
                val now = System.currentTimeMillis()
                // With duration DEFAULT_DURATION (86,400,000 ms) and a refusal 10 hours ago
                // (36,000,000 ms), the test fails and the call silently does nothing.
                if (now - lastStartLocateTime >= duration) {
                    locate(activity, callback, failCallback)
                }
            }
        }
    }

    fun stop() {
        locationListener.stop()
    }

    private fun locate(activity: FragmentActivity,
                       callback: ((locationResult: LocationResult) -> Unit)? = null,
                       failCallback: (() -> Unit)? = null) {
        // The first lambda runs on grant and mirrors the public locate, adding a toast on failure;
        // the second runs on refusal.
        andRequestPermissions(activity, LOCATION_PERMISSION, {
            locationListener.cachedLocation = getCachedLocation()
            locationListener.onReceiveLocation = {
                locationResult = it
                setCachedLocation(it)
                callback?.invoke(it)
            }
            locationListener.onLocateError = {
                locationResult = null
                Toast.makeText(activity, R.string.locate_failed, Toast.LENGTH_SHORT).show()
                failCallback?.invoke()
            }
            locationListener.start()
        }, {
            // 用户拒绝授权时记录时间，用于频控
            kvStorage!!.setLong(KvStorge.KEY_LAST_START_LOCATION_TIME, System.currentTimeMillis())
        })
    }

    companion object {

        /**获取经纬度**/
        @JvmStatic
        fun getLatLong(): Pair<String, String> {
            // Reads the application-wide manager, not this instance, and gives empty strings when
            // no location is known in memory or storage.
            val locationManager = FortuneCatApplication.locationManager
            val location = locationManager.getLocationResult()
            return when (location) {
                null -> Pair("", "")
                else -> Pair(location.latitude.toString(), location.longitude.toString())
            }
        }
    }
}

internal const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
/**
 * One day in milliseconds: 86,400,000.
 */
const val DEFAULT_DURATION = 24 * 3600 * 1000L
