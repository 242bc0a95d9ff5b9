package com.baidu.searchbox.live.frame

import android.content.Intent
import com.baidu.live.arch.frame.Action
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.searchbox.live.data.bean.UserInfoBean

open class LiveAction : Action {

    /**
     * Sealed, so a when over its subtypes can be exhaustive without else.
     */
    sealed class BuyTBeanAction : LiveAction() {
        /**
         * 充值结果
         */
        data class showPayResultView(var isFirstCharge: Boolean) : BuyTBeanAction()

        /**
         * Fields are var, so equals and hashCode follow later changes.
         */
        data class payDone(var payChannel: String, var isFirstCharge: Boolean) : BuyTBeanAction()

        /**
         * 首充任务运营位点击
         */
        data class FirstChargeOperatePositionClick(var intent: Intent) : BuyTBeanAction()
    }

    /**
     * 勋章
     */
    sealed class MedalAction : LiveAction() {
        /**
         * Not a data class, so equality is by identity; two updates with the same bean differ.
         */
        class UserInfoUpdate(val bean: UserInfoBean) : MedalAction()
    }

    sealed class RouterActivityConfigAction : LiveAction() {
        data class startGo(val config: IntentConfig) : RouterActivityConfigAction()

        data class showHalfH5(val url: String) : RouterActivityConfigAction()
    }

    /**
     * 预下载 Swan
     */
    data class PreDownloadSwan(val scheme: String?) : LiveAction()

}
