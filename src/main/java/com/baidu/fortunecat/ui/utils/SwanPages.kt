package com.baidu.fortunecat.ui.utils

import android.content.Intent
import android.net.Uri
import com.baidu.fortunecat.utils.ActivityStack

/**
 * The mall's mini-program pages (order list, coupons, shop, customer service). A page path is
 * made into the app's swan link (swanPrefix + path) and handed to the app's own scheme dispatcher
 * (parseSchemeIntentData): pages that have a native screen (SwanNARouterImpl) open it, the others
 * go to the mini-program launcher.
 */
const val swanPrefix = "$APP_SCHEME://swan/"

@JvmName("isSwanSchemaUrlOf")
fun String?.isSwanSchemaUrl(): Boolean = this?.startsWith(swanPrefix) == true

fun isSwanSchemaUrl(url: String?): Boolean = url.isSwanSchemaUrl()

private const val ORDER_LIST_PATH = "pkg-biz/pages/order-list/index"
private const val MY_COUPON_PATH = "pkg-biz/pages/my-coupon/index"
private const val COUPON_CENTER_PATH = "pkg-biz/pages/coupon-center/index"
private const val SHOP_PATH = "pkg-biz/pages/shop/index"

/**
 * Opens a mini-program page given as a path ("pkg-biz/pages/order-list/index?status=1") or as a
 * whole link (a swan link, or a web link that the dispatcher opens as a web page). Nothing happens
 * while no activity is open.
 */
fun toSwanByPath(path: String) {
    if (path.isEmpty()) return
    val activity = ActivityStack.getStack().lastOrNull() ?: return
    val url = if (path.contains("://")) path else swanPrefix + path.trimStart('/')
    activity.parseSchemeIntentData(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

@JvmName("toSwanByPathOf")
fun String.toSwanByPath() = toSwanByPath(this)

/**
 * The order list; status 0 all, 1 to pay, 2 to ship, 3 to receive, 7 to review, 6 after-sales.
 */
fun toSwanOrderList(status: Int) = toSwanByPath("$ORDER_LIST_PATH?status=$status")

fun toSwanMyCoupon() = toSwanByPath(MY_COUPON_PATH)

fun toSwanCouponCenter() = toSwanByPath(COUPON_CENTER_PATH)

fun toSwanShopPage(shopId: String) = toSwanByPath("$SHOP_PATH?shop_id=${Uri.encode(shopId)}")

@JvmName("toSwanShopPageOf")
fun String.toSwanShopPage() = toSwanShopPage(this)
