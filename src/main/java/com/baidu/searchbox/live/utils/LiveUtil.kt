/*
 * Formats epoch-second timestamps and checks whether the logged-in account's uid appears in a JSON
 * array of uids.
 */
package com.baidu.searchbox.live.utils

import android.text.TextUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Live工具类
 */

fun getStrYmdHm(cc_time: String): String {
    // Empty input or the literal text "null" gives an empty string; any other non-numeric text
    // makes toLong throw.
    if (TextUtils.isEmpty(cc_time) || "null" == cc_time) {
        return ""
    }
    val sd = SimpleDateFormat("yyyy/MM/dd HH:mm")
    val lcc_time = cc_time.toLong()
    // Seconds are scaled to milliseconds, e.g. "60" becomes 60000 ms, and formatted in the default
    // time zone.
    return sd.format(Date(lcc_time * 1000))
}

fun isPayOrderException(uidList: JSONArray?): Boolean {
    if (uidList == null || uidList.length() == 0) {
        return false
    }
    val accountManagerService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE) as AccountManagerService?
    if (accountManagerService?.isLogin(2) == true) {
        val account = com.baidu.searchbox.live.utils.AccountManager.getAccount()
        if (account != null) {
            val uid = account.uid
            if (!TextUtils.isEmpty(uid)) {
                val len = uidList.length()
                var i = 0
                while (i < len) {
                    if (TextUtils.equals(uid, uidList.optString(i))) {
                        return true
                    }
                    i++
                }
            }
        }
    }
    return false
}
