/*
 * Builds address values for the goods screens from two sources, device location and the passport
 * address book, and fetches extra address detail over HTTP. Both lookups start work on the serial
 * background queue and deliver their success and error results through the main loop. The passport
 * path chains login, address choice, a blocking detail request and field copying. It ends by
 * saving the enriched model as the last selected address after the callback runs. isSpecialCity
 * decides whether the location-based address string leaves out the province.
 */
package com.baidu.fortunecat.ui.goods

import androidx.fragment.app.FragmentActivity

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.location.LocationResult
import com.baidu.fortunecat.core.net.HttpCookieManagerImpl
import com.baidu.fortunecat.passport.PassAddressModel
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.my.edit.saveLastSelectedAddress
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.http.HttpManager
import com.baidu.swan.apps.config.URLConfig
import com.baidu.util.Base64Encoder

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Matches by prefix, so a city name with extra text after a SpecialCity's cityName still counts;
 * null or empty input returns false.
 */
fun isSpecialCity(cityName: String?): Boolean {
    cityName ?: return false
    if (cityName.isEmpty()) {
        return false
    }
    SpecialCity.values().forEach {
        if (cityName.startsWith(it.cityName)) {
            return true
        }
    }
    return false
}

/**
 * For a special city the province is left out of addressStr, e.g. city "X" with district "Y" gives
 * "XY" instead of province plus city plus district; cityCode is null because LocationResult
 * supplies none here.
 */
fun generateBasicAddressFromLocation(addressInfo: LocationResult) =
    BasicAddressInfo(
        addressStr = if (isSpecialCity(addressInfo.city)) {
            addressInfo.city + addressInfo.district
        } else {
            addressInfo.province + addressInfo.city + addressInfo.district
        },
        provinceName = addressInfo.province,
        cityName = addressInfo.city,
        areaName = addressInfo.district, cityCode = null
    )

/**
 * Unlike the location path, cityCode is taken from the passport model, and addressStr joins region
 * and detail with no separator.
 */
fun generateBasicAddressFromPassport(addressInfo: PassAddressModel) =
    BasicAddressInfo(
        addressStr = addressInfo.addressRegion + addressInfo.addressDetail,
        provinceName = addressInfo.provinceName, cityName = addressInfo.cityName,
        areaName = addressInfo.countyName, cityCode = addressInfo.cityCode
    )

/**
 * Makes a blocking request, so it is called off the main thread, as getAddressFromPassport does
 * through dispatchSerialWork. It returns the "data" object only when errno reads as "0"; request,
 * body or parse errors all give null.
 */
fun getAddressDetail(addressId: String): JSONObject? {
    val response = try {
        val url = URLConfig.processCommonParams("https://api.example/ma/address/detail")
        val cookieMgr = HttpCookieManagerImpl(true, true)
        HttpManager.getDefault(AppRuntime.getAppContext())
            .request
            .url(url)
            .addUrlParam("addr_id", addressId)
            .cookieManager(cookieMgr)
            .build()
            .executeSync()
    } catch (ignore: Exception) {
        ignore.printStackTrace()
        null
    } ?: return null
    val responseStr = response.body?.string() ?: return null
    return try {
        val json = JSONObject(responseStr)
        // optString converts a numeric errno 0 to "0" as well, so both a string and a number pass
        // this check.
        if (json.optString("errno") != "0") {
            return null
        }
        json.optJSONObject("data")
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun getAddressFromLocation(activity: FragmentActivity?, callback: (Boolean, LocationResult?) -> Unit) {
    dispatchSerialWork {
        FortuneCatApplication.locationManager.startLocate(activity, TimeUnit.DAYS.toMillis(1),
            {
                // A result with no address text is reported as failure, the same as the error
                // callback below.
                if (it.address.isNullOrEmpty()) {
                    dispatchMainLoopWork {
                        callback(false, null)
                    }
                } else {
                    dispatchMainLoopWork {
                        callback(true, it)
                    }
                }
            }, {
                dispatchMainLoopWork {
                    callback(false, null)
                }
            })
    }
}

fun getAddressFromPassport(callback: (Boolean, PassAddressModel?) -> Unit) {
    PassportManager.doOnLogin {
        PassportManager.chooseAddress(AppRuntime.getAppContext(), "1") { success, addressInfo ->
            if (success) {
                // If the chosen address has no id, the lambda returns without calling back.
                val addressId = addressInfo?.addressId ?: return@chooseAddress
                dispatchSerialWork {
                    // A null detail is reported as failure and the chosen address is not saved.
                    val detail = getAddressDetail(addressId)
                    if (detail == null) {
                        dispatchMainLoopWork {
                            callback(false, null)
                        }
                        return@dispatchSerialWork
                    }
                    // optString gives an empty string for a missing key, so these fields become ""
                    // rather than null when detail lacks them.
                    val phoneNumber = detail?.optString("telNumber")
                    addressInfo.nationalCode = detail?.optString("nationalCode")
                    addressInfo.postalCode = detail?.optString("postalCode")
                    addressInfo.provinceCode = detail?.optString("provinceCode")
                    addressInfo.provinceName = detail?.optString("provinceName")
                    addressInfo.cityCode = detail?.optString("cityCode")
                    addressInfo.cityName = detail?.optString("cityName")
                    addressInfo.countyCode = detail?.optString("countyCode")
                    addressInfo.countyName = detail?.optString("countyName")
                    addressInfo.townCode = detail?.optString("townCode")
                    addressInfo.townName = detail?.optString("townName")
                    addressInfo.detailInfo = detail?.optString("detailInfo")
                    // Any exception here, such as substring on a number shorter than four
                    // characters, is printed and the address is still reported as success.
                    try {
                        addressInfo.secretPhoneNum = Base64Encoder.b64Encode(phoneNumber?.toByteArray())
                            .toString(Charsets.UTF_8)
                        // Masked number showing only the last four characters
                        addressInfo.phoneNumber = "******${phoneNumber?.substring(phoneNumber.lastIndex - 3)}"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The callback runs before the address is saved, and both run on the main
                    // loop.
                    dispatchMainLoopWork {
                        callback(true, addressInfo)
                        saveLastSelectedAddress(addressInfo)
                    }
                }
            } else {
                // This failure path calls back directly on the thread chooseAddress uses, without
                // going through dispatchMainLoopWork.
                callback(false, null)
            }
        }
    }
}
