/*
 * Decides whether a mini-app URL targets one of a fixed set of page paths, and if so hands it to a
 * delegate running in the main process. needRedirectToNAPage normalizes the URL, drops the query
 * and matches the path exactly against pathToIntercept. isURLNeedHandle uses only the boolean from
 * that result. startNAPage puts the URL in a Bundle under "URL" and calls NARouterDelegation
 * through MainProcessDelegateActivity. It then reports the delegate's "is_handled" flag to the
 * callback.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.os.Bundle

import com.baidu.fortunecat.ui.utils.isSwanSchemaUrl
import com.baidu.fortunecat.ui.utils.swanPrefix
import com.baidu.fortunecat.utils.extensions.urlDecode
import com.baidu.pyramid.annotation.Service
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity
import com.baidu.searchbox.process.ipc.delegate.DelegateListener
import com.baidu.searchbox.process.ipc.delegate.DelegateResult
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils
import com.baidu.swan.apps.ioc.interfaces.ISwanAppNARouter
import com.baidu.swan.apps.lifecycle.SwanAppController

/**
 * describe: 原生页面跳转
 *
 */
@Service
class SwanNARouterImpl : ISwanAppNARouter {
    companion object {

        /**
         * Matching is exact string equality, so the trailing-slash variant of goods-detail needs
         * its own entry. Entries carry no leading slash because those are stripped before the
         * lookup.
         */
        private val pathToIntercept = listOf(
            "pages/goods-detail/index",
            "pages/goods-detail/index/",
            "pkg-biz/pages/order-detail/index",
            "pkg-biz/pages/order-confirm/index",
            "pages/feed/index",
            "pages/mall/index",
            "pages/gem-appraisal/index",
            "pages/mypage/index",
            "pages/article/index",
            "pkg-ctn/pages/article/short",
            "pages/video-flow/index",
            "pkg-ctn/pages/appraisal-flow/index",
            "pkg-ctn/pages/homepage/index",
            "pkg-biz/pages/evaluate/index"
        )

        /**
         * Returns (true, normalized URL with its query kept) on a match, otherwise (false, null).
         * For example, "/pages/feed/index?id=1" becomes "pages/feed/index?id=1", its path
         * "pages/feed/index" matches, and the result is (true, "pages/feed/index?id=1").
         */
        @JvmStatic
        public fun needRedirectToNAPage(url: String): Pair<Boolean, String?> {
            val isSwanSchemaUrl = url.isSwanSchemaUrl()
            // Falls back to the raw URL when decoding yields null. The swan prefix is removed only
            // when the raw URL was recognized as a swan schema URL.
            val decodedUrl = (url.urlDecode() ?: url)
                .let { if (isSwanSchemaUrl) it.removePrefix(swanPrefix) else it }
                .let {
                    // strip every leading slash
                    var path = it
                    // Removes any number of leading slashes, so "//pages/mall/index" becomes
                    // "pages/mall/index".
                    while (path.startsWith("/")) {
                        path = path.removePrefix("/")
                    }
                    path
                }

            try {
                // Splits at the first "?". Without one, the whole string is treated as the path.
                val paramStartIndex = decodedUrl.indexOf("?")
                val path = if (paramStartIndex == -1) {
                    decodedUrl
                } else {
                    decodedUrl.substring(0, paramStartIndex)
                }
                if (pathToIntercept.contains(path)) {
                    return Pair(true, decodedUrl)
                }
            } catch (e: Exception) {
                // A failure here is only logged, and the method falls through to the not-handled
                // result.
                e.printStackTrace()
            }

            return Pair(false, null)
        }

    }

    override fun isURLNeedHandle(url: String): Boolean {
        return needRedirectToNAPage(url).first
    }

    override fun startNAPage(url: String, callback: ISwanAppNARouter.OnHandleURLCallback) {
        val activity = SwanAppController.getInstance().activity
        val bundle = Bundle()
        bundle.putString("URL", url)
        DelegateUtils.callOnMainWithActivity(activity,
            MainProcessDelegateActivity::class.java,
            NARouterDelegation::class.java,
            bundle,
            object : DelegateListener {
                override fun onDelegateCallBack(it: DelegateResult) {
                    // Treats a missing result bundle or a missing key as not handled.
                    val isHandled = it.mResult?.getBoolean("is_handled") ?: false
                    callback.onHandle(isHandled)
                }
            })
    }
}
