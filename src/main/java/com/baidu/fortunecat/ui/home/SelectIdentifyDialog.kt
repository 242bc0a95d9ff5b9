/*
 * Decides where a user goes when starting an appraisal. showSelectIdentifyDialog first ensures
 * login, then reads the KEY_SP_SHOW_LIVE config. Unless that value is exactly the string "true",
 * it opens the apply-identify screen directly. Otherwise doIdentifyDialogDisplay fetches the live
 * appraisal count, showing a loading dialog only if the reply takes longer than 500 ms. A positive
 * count opens SelectIdentifyDialog, while a count of zero or less, or a failed request, falls back
 * to the apply screen.
 */
package com.baidu.fortunecat.ui.home

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveAppraisalCnt
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.identify.identifierList.IdentifierListActivity
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.utils.async.cancelTask
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.safeDismiss
import com.baidu.fortunecat.utils.extensions.safeShow

/**
 * Two-choice dialog. identifierCount is written into the count label on every show() and decides
 * what the live choice does.
 */
class SelectIdentifyDialog(
        ctx: Context,
        var identifierCount: Int = 0
) : Dialog(ctx, R.style.live_default_dialog_style){

    init {
        setContentView(R.layout.dialog_select_identify)

        // The normal choice always opens the apply screen, then closes the dialog.
        findViewById<LinearLayout>(R.id.btn_normal)?.setOnClickListener {
            context.startApplyIdentifyActivity()
            dismiss()
        }

        findViewById<LinearLayout>(R.id.btn_live)?.setOnClickListener {
            // Only a count of exactly 0 shows the toast; any other value opens the identifier
            // list. The dialog is dismissed in both cases.
            if (identifierCount == 0) {
                UniversalToast.makeText(context, R.string.apply_identify_no_identifier_online).showToast()
            } else {
                context.internalStartActivity(
                        IdentifierListActivity::class.java,
                        "from" to "dialog"
                )
            }

            dismiss()
        }
    }

    private fun resizeWindow() {

        window?.let { win ->
            val params = win.attributes ?: return@let

            // Fixed 330 x 182 dp size; clearing the decor padding lets the content use that whole
            // area.
            params.width = dp2px(330)
            params.height = dp2px(182)

            win.decorView.setPadding(0, 0, 0, 0)

            win.attributes = params
        }
    }

    private fun updateIdentifierNum(num : Int) {
        var n = num

        // Negative counts are displayed as 0, e.g. -3 shows as 0. The identifierCount field itself
        // is left unchanged.
        if (n < 0) n = 0

        findViewById<TextView>(R.id.tv_identifier_num)?.let {
            it.text = context.resources?.getString(R.string.apply_identify_identifier_num_format, n)
        }
    }


    override fun show() {
        super.show()

        // Both steps run on every show, so a changed identifierCount appears when the dialog is
        // shown again.
        resizeWindow()
        updateIdentifierNum(identifierCount)
    }
}

/**
  Identify短视频和直播鉴宝的Util
 */

private fun doIdentifyDialogDisplay(ctx: Context) {
    // Set only if the 500 ms delayed work fires before a reply arrives. For fast replies it stays
    // null, so the dismiss calls below are skipped.
    var loadDlg: AppLoadingDialog? = null

    // show the loading dialog only if the request takes longer than 500ms
    val delayWork = dispatchMainLoopWork(delayTimeInMs = 500L, unit = {
        loadDlg = AppLoadingDialog(ctx).also {
            it.setTextVisible(false)
            it.safeShow()
        }
    })

    FCHttpRequestUtility.reqLiveAppraisalCnt(callback = { count ->

        //  dispatch success, cancel delay work
        delayWork.cancelTask()

        loadDlg?.let {
            it.safeDismiss()
        }

        if (count <= 0) {
            // A count of 0 or less skips the choice dialog, e.g. 0 goes straight to the apply
            // screen.
            ctx.startApplyIdentifyActivity()
        } else {
            // Only a positive count reaches this point, so the dialog's zero-count toast is never
            // triggered from here.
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
        // A false login result does nothing. On success it takes the same config branch as the
        // logged-in path and also records an appraisal-tab event naming the path taken.
        PassportManager.login({ success ->
            if (success) {
                if (GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) != "true") {
                    ctx.startApplyIdentifyActivity()

                    FortuneCatUbcUtils.mInstance.ubcEventAppraisalTab("picappraisal")
                } else {
                    doIdentifyDialogDisplay(ctx)

                    FortuneCatUbcUtils.mInstance.ubcEventAppraisalTab("liveappraisal")
                }
            }
        })
    } else {
        // Already logged in: same branch as above, but no appraisal-tab event is recorded.
        if (GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) != "true") {
            ctx.startApplyIdentifyActivity()

        } else {
            doIdentifyDialogDisplay(ctx)
        }
    }
}
