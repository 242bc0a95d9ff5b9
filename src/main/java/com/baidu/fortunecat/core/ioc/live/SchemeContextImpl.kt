/*
 * Routes schemes from the live module into the app's own scheme handling and holds order pages
 * until the user is logged in. Both public entry points check needLogin, defer through
 * PassportManager.doOnLogin when it applies, then call the private dispatchUri, which tags swan
 * URLs and hands an Intent to the top activity.
 */
package com.baidu.fortunecat.core.ioc.live

import android.content.Intent
import android.net.Uri
import com.baidu.fortune.live.ioc.SchemeContext
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.utils.isSwanSchemaUrl
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import java.util.HashMap

/**
 * Query key added with value 1 to every swan URL dispatched from here.
 */
internal const val FROM_LIVE_PARAM = "dispatch_from_live"

@Service
@Singleton
class SchemeContextImpl : SchemeContext {

    /**
     * 查找需要登录的scheme
     */
    private fun needLogin(scheme: String): Boolean {
        // A non-swan scheme never needs login, whatever its path.
        if (!isSwanSchemaUrl(scheme)) {
            return false;
        }

        return when {
            scheme.contains("pkg-biz/pages/order-list/index") ||
            scheme.contains("pkg-biz/pages/order-confirm/index") -> true;

            else -> false;
        }
    }

    override fun dispatch(scheme: String) {
        try {
            if (needLogin(scheme)) {
                PassportManager.doOnLogin {
                    val uri = Uri.parse(scheme);

                    dispatchUri(uri)
                }
            } else {
                val uri = Uri.parse(scheme);

                dispatchUri(uri)
            }
        } catch (e: Exception) {
            return;
        }
    }

    override fun dispatchUri(uri: Uri, source: String, callback: (Int, HashMap<String, String>) -> Unit): Boolean {
        try {
            if (needLogin(uri.toString())) {
                PassportManager.doOnLogin {
                    dispatchUri(uri)
                }

                // Returns true at once, before login completes, because the dispatch itself is
                // deferred.
                return true;
            } else {
                return dispatchUri(uri)
            }
        } catch (e: Exception) {
            return false;
        }
    }

    private fun dispatchUri(uri: Uri): Boolean {
        // A URL that already has a query gets &dispatch_from_live=1 appended; one without a query
        // gets ?dispatch_from_live=1.
        val uri = if (isSwanSchemaUrl(uri.toString())) {
            uri.buildUpon().appendQueryParameter(FROM_LIVE_PARAM, "1").build();
        } else {
            uri;
        }

        val intent = Intent()
        intent.data = uri

        // With no activity on the stack there is nothing to start from, so the result is false.
        if (ActivityStack.size() > 0) {
            val peek = ActivityStack.peek()

            return parseSchemeIntentData(peek, intent)
        }

        return false;
    }

}
