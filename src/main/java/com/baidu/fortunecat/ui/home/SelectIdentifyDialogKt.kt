@file:JvmName("SelectIdentifyDialogKt")

package com.baidu.fortunecat.ui.home

import android.content.Context
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveAppraisalCnt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.safeShow

/**
  Identify短视频和直播鉴宝的Util
 */

private fun doIdentifyDialogDisplay(ctx: Context) {
    var loadDlg: AppLoadingDialog? = null

    // show the loading dialog only if the request takes longer than 500ms
    val delayWork = dispatchMainLoopWork(delayTimeInMs = 500L, unit = {
        loadDlg = AppLoadingDialog(ctx).also {
            it.setTextVisible(false)
            it.safeShow()
        }
    })

    // Both callbacks cancel the 500ms delayed work and dismiss the loading dialog if it already
    // appeared, so it closes when the request ends.
    FCHttpRequestUtility.reqLiveAppraisalCnt(callback = { count ->

        //  dispatch success, cancel delay work
        delayWork.cancelTask()

        loadDlg?.let {
            it.safeDismiss()
        }

        if (count <= 0) {
            // A count of zero or less skips the chooser and opens the apply screen directly.
            ctx.startApplyIdentifyActivity()
        } else {
            SelectIdentifyDialog(ctx, count)
                    .also {
                        it.show()
                    }
        }
    }, failCallBack = {

        //  dispatch failure, cancel delay work
        delayWork.cancelTask()

        loadDlg?.let {
            it.safeDismiss()
        }

        //  pass 0
        ctx.startApplyIdentifyActivity()
    })
}

//开始认证直播鉴定
fun Context?.showSelectIdentifyDialog() {
    // A null receiver does nothing.
    val ctx = this ?: return

    if (!PassportManager.isLogin()) {
        // After login, only a successful result continues. The chosen path is also reported as
        // picappraisal or liveappraisal.
        PassportManager.login({ success ->
            if (success) {
                // The live option is offered only when sp_key_show_live is exactly "true". Any
                // other value goes straight to the apply screen.
                if (GlobalConfigManager.getValueByKey("sp_key_show_live") != "true") {
                    ctx.startApplyIdentifyActivity()

                    FortuneCatUbcUtils.mInstance.ubcEventAppraisalTab("picappraisal")
                } else {
                    doIdentifyDialogDisplay(ctx)

                    FortuneCatUbcUtils.mInstance.ubcEventAppraisalTab("liveappraisal")
                }
            }
        })
    } else {
        // Already logged in, so this is the same branching as above, without the tab event.
        if (GlobalConfigManager.getValueByKey("sp_key_show_live") != "true") {
            ctx.startApplyIdentifyActivity()

        } else {
            doIdentifyDialogDisplay(ctx)
        }
    }
}
