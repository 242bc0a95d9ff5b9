package com.baidu.fortunecat.ui.goods.order

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the payment channel that OrderPaymentHelper hands the order's pay info to. No
 * payment can be made here: it takes no money and never reports success. It answers 1
 * ("processing") on the main thread, so the app's own check decides, by asking the server
 * (business/payresult), which reports the order unpaid.
 */
object PaymentManager {
    const val RESULT_PROCESSING = 1

    fun pay(activity: Activity, payInfo: Bundle, callback: (Int?, String?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(RESULT_PROCESSING, "unpaid") }
    }
}
