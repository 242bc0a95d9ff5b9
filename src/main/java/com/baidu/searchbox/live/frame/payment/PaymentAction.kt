/*
 * Declares the payment actions: a free-time update whose value may be null, and a pay start
 * carrying its status listener.
 */
package com.baidu.searchbox.live.frame.payment

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.payment.IPayStatusListener

class PaymentAction : LiveAction() {

    data class UpdatePaymentFreeTimeAction(val realTime: Int?) : LiveAction()

    data class StartPay(val listener: IPayStatusListener) : LiveAction()

}
