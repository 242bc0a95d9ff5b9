/*
 * Routes a page path, with its query string, to the matching native screen. onExec reads the path
 * from the delegation's input bundle, passes it to doNARedirect when the agent is an Activity,
 * writes whether it handled the path into the result bundle, and then finishes. doNARedirect
 * parses the query parameters once, tries the path prefixes in order and starts the screen for the
 * first prefix that matches. A path with no matching prefix, or one missing its required
 * parameter, starts nothing.
 */
package com.baidu.fortunecat.core.ioc.swan

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.ui.startOrderConfirmActivity
import com.baidu.fortunecat.ui.startOrderDetailActivity
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity
import com.baidu.fortunecat.ui.goods.evaluation.ShopPublishEvaluationActivity
import com.baidu.fortunecat.ui.identify.detail.IdentifyDetailActivity
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.parseURLParams
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation

/**
 * Key in mParams under which the caller supplies the page path.
 */
const val NA_ROUTER_PARAM_URL = "URL"
/**
 * Set to true for any non-empty path, even when no prefix matched or nothing could be launched.
 */
const val NA_ROUTER_RESULT_HANDLED = "is_handled"

class NARouterDelegation : ActivityDelegation() {

    companion object {

        @JvmStatic
        fun doNARedirect(ctx: Context, urlPath: String) {
            val urlParams = urlPath.parseURLParams()
            when {
                urlPath.startsWith("pages/goods-detail/index") -> {
                    // A missing required parameter returns from the whole function. The pfr value
                    // falls back to "other", and the full path is passed on as well.
                    val skuId = urlParams["skuId"] ?: return
                    val pfrCode = urlParams["pfr"] ?: "other"
                    ctx.startGoodsDetailActivity(skuId, pfrCode, urlPath)
                }
                urlPath.startsWith("pkg-biz/pages/order-detail/index") -> {
                    val orderId = urlParams["orderId"] ?: return
                    ctx.startOrderDetailActivity(orderId)
                }
                urlPath.startsWith("pkg-biz/pages/order-confirm/index") -> {
                    val skuId = urlParams["skuId"] ?: return
                    ctx.startOrderConfirmActivity(skuId)
                }
                urlPath.startsWith("pkg-ctn/pages/homepage/index") -> {
                    // Only an exact "1" counts as an appraiser, so appraiser=true or a missing
                    // value gives type 1.
                    val uid = urlParams["uid"] ?: return
                    // user type: 2 for appraisers, 1 otherwise
                    ctx.startUserCenterActivity(
                        uid,
                        if (urlParams["appraiser"] != "1") 1
                        else 2
                    )
                }

                // The four tab pages need no parameters. Each one opens the main screen with an
                // ext JSON naming its tab.
                urlPath.startsWith("pages/feed/index") -> {
                    ctx.startMainActivity(Pair("ext", "{\"page\":\"home\"}"))
                }
                urlPath.startsWith("pages/mall/index") -> {
                    ctx.startMainActivity(Pair("ext", "{\"page\":\"goods\"}"))
                }
                urlPath.startsWith("pages/gem-appraisal/index") -> {
                    ctx.startMainActivity(Pair("ext", "{\"page\":\"identify\"}"))
                }
                urlPath.startsWith("pages/mypage/index") -> {
                    ctx.startMainActivity(Pair("ext", "{\"page\":\"my\"}"))
                }

                urlPath.startsWith("pages/article/index") -> {
                    val articleId = urlParams["articleId"] ?: return
                    ctx.internalStartActivity(
                        ImageTextDetailActivity::class.java,
                        "id" to articleId,
                        "type" to 1
                    )
                }
                // Opens the same screen as the article branch above, but with type 3 instead of 1.
                urlPath.startsWith("pkg-ctn/pages/article/short") -> {
                    val articleId = urlParams["articleId"] ?: return
                    ctx.internalStartActivity(
                        ImageTextDetailActivity::class.java,
                        "id" to articleId,
                        "type" to 3
                    )
                }
                urlPath.startsWith("pages/video-flow/index") -> {
                    val videoId = urlParams["gemId"] ?: return
                    // gemType "3" maps to type 2. Any other value, or none, maps to type 4.
                    val type = if (urlParams["gemType"] == "3") 2 else 4
                    ctx.internalStartActivity(
                        VideoDetailActivity::class.java,
                        "id" to videoId,
                        "type" to type
                    )
                }
                urlPath.startsWith("pkg-ctn/pages/appraisal-flow/index") -> {
                    val gemId = urlParams["gemId"] ?: return
                    // gemType "5" maps to type 5, and anything else, including a missing value,
                    // maps to 6.
                    val type = if (urlParams["gemType"] == "5") 5 else 6
                    ctx.internalStartActivity(
                        IdentifyDetailActivity::class.java,
                        "id" to gemId,
                        "type" to type
                    )
                }
                urlPath.startsWith("pkg-biz/pages/evaluate/index") -> {
                    val orderId = urlParams["orderId"] ?: return
                    val intent = Intent(ctx, ShopPublishEvaluationActivity::class.java)
                    // On Android, starting an activity from a non-Activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK, and callers of this public method may pass one.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The extra key is order_id, not the orderId key used in the URL.
                    intent.putExtra("order_id", orderId)
                    ctx.startActivity(intent)
                }
            }
        }
    }

    override fun onExec(): Boolean {
        val urlPath = mParams?.getString(NA_ROUTER_PARAM_URL)
        // A missing or empty path is reported as unhandled and returns false.
        if (urlPath.isNullOrEmpty()) {
            finish()
            mResult?.putBoolean(NA_ROUTER_RESULT_HANDLED, false)
            return false
        }
        // If the agent is not an Activity, nothing is launched, yet the path is still reported as
        // handled below.
        val act = agent as? Activity
        act?.let { doNARedirect(it, urlPath) }

        mResult?.putBoolean(NA_ROUTER_RESULT_HANDLED, true)
        finish()
        return true
    }

}
