package com.baidu.searchbox

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.baidu.fortunecat.ui.utils.APP_SCHEME
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData

/**
 * Opens the feed's and the ads' commands (schemes) the app's way, through its scheme dispatcher.
 */
object Router {

    /** Opens scheme; false when it is empty or the dispatcher does not handle it. */
    @JvmStatic
    fun invoke(context: Context?, scheme: String?): Boolean {
        if (context == null || scheme.isNullOrEmpty()) return false
        return parseSchemeIntentData(context, Intent(Intent.ACTION_VIEW, Uri.parse(scheme)))
    }

    /** Whether scheme is one the app opens: its own scheme or a web address. */
    @JvmStatic
    fun isAvailable(context: Context?, scheme: String?): Boolean {
        if (scheme.isNullOrEmpty()) return false
        return Uri.parse(scheme).scheme in arrayOf(APP_SCHEME, "http", "https")
    }
}
