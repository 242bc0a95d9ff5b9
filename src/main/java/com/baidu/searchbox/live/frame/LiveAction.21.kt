package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.Action

open class LiveAction : Action {

    // Actions of the T-bean purchase flow.
    sealed class BuyTBeanAction : LiveAction() {

        /**
         * Carries no data, so one shared instance serves every dispatch.
         */
        object clickFree : BuyTBeanAction()

        /**
         * Properties are var, so equals and hashCode follow later changes; mutating an action held
         * in a set or as a map key breaks its lookup.
         */
        data class clickItem(var chargeId:Int, var tdNum:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class dialogShow(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickClose(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickQuit(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickContinue(var chargeId:Int) : BuyTBeanAction()
        data class openWallet(var chargeId:Int, var success:Boolean, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class clickNotice(var chargeId:Int) : BuyTBeanAction()
        data class confirmPay(var payChannel:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class paySuccess(var payChannel:String, var orderId:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class payResult(var payChannel: String, var isFirstCharge: Boolean) : BuyTBeanAction()

    }
}
