/*
 * Defines consult coupon pendant and dialog show and click actions carrying a string value; each
 * is a State and extends LiveAction directly, not this sealed class.
 */
package com.baidu.searchbox.live.consult

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveAction

sealed class ConsultCouponUbcAction : LiveAction() {
    data class ConsultCouponPendantShow(val value: String) : LiveAction(), State
    data class ConsultCouponPendantClick(val value: String) : LiveAction(), State
    data class ConsultCouponDialogShow(val value: String) : LiveAction(), State
    data class ConsultCouponDialogClick(val value: String) : LiveAction(), State
}
