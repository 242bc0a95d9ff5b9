/*
 * Fetches the full phone number for an address id with a blocking HTTP request that carries common
 * params and cookies. It returns data.telNumber from the JSON reply, or null on failure, so it
 * should not run on the main thread.
 */
package com.baidu.fortunecat.ui.goods.order

import com.baidu.fortunecat.core.net.HttpCookieManagerImpl
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.http.HttpManager
import com.baidu.swan.apps.config.URLConfig
import okhttp3.Response
import org.json.JSONObject

fun getRealPhoneNumber(addressId: String): String? {
    val searchResponse: Response? = try {
        val manager = HttpManager.getDefault(AppRuntime.getAppContext());
        manager
            .request
            .url(URLConfig.processCommonParams("https://address-api.example/ma/address/detail"))
            .addUrlParam("addr_id", addressId)
            .cookieManager(HttpCookieManagerImpl(true, true))
            .build()
            .executeSync()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    // A missing response or body ends the call with null.
    val responseText = searchResponse?.body?.string() ?: return null

    return try {
        JSONObject(responseText).run {
            // optString turns a numeric errno of 0 into "0" as well, so either form counts as
            // success.
            if (optString("errno") == "0") {
                optJSONObject("data")?.optString("telNumber")
            } else {
                null
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
