package com.baidu.live.tbeanmedia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.baidu.live.component.tbeanbuy.R
import com.baidu.live.runtime.TbPageContext
import com.baidu.live.utils.BdNetTypeUtil

/**
 * Drives the T-bean purchase panel that BuyTBeanPlugin shows: the request comes in the intent
 * (BuyTBeanActivityConfig's extras), payment is the host's outside service and answers unpaid
 * here, so a purchase ends with a cancelled result and no T-beans.
 */
class BuyTBeanController(
    private val pageContext: TbPageContext<*>,
    private val activity: IBuyTBeanActivity,
    private val intent: Intent
) {

    val view: BuyTBeanView = BuyTBeanView(pageContext.context, object : BuyTBeanView.Listener {
        override fun onPayClicked() {
            pay()
        }

        override fun onCloseClicked() {
            activity.finish()
        }
    })

    init {
        refresh()
    }

    /** Shows the request again, or the network error view when there is no network. */
    fun refresh() {
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            activity.showNetRefreshView(view.getContentView(), pageContext.getString(R.string.sdk_net_fail_tip))
            return
        }
        activity.hideNetRefreshView(view.getContentView())
        view.setNeedTBean(if (intent.getBooleanExtra("t_bean_not_enough", false)) intent.getLongExtra("t_bean_num", 0L) else 0L)
    }

    private fun pay() {
        // No payment service pays here: the purchase is not paid.
        pageContext.showToast(R.string.sdk_tbn_unpaid)
        activity.setResultIntent(Activity.RESULT_CANCELED, null)
    }

    /** A paid result carries the T-beans bought as "t_bean_num"; anything else changes nothing. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val num = data.getLongExtra("t_bean_num", 0L)
        if (num > 0) {
            (activity as? BuyTBeanPlugin)?.onTbeanBuySuc(num.toString())
            activity.setResultIntent(resultCode, data)
        }
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    fun onKeyboardVisibilityChanged(isVisible: Boolean) {
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putAll(intent.extras ?: Bundle())
    }

    fun dismissDialog() {
    }

    fun onDestroy() {
    }
}
