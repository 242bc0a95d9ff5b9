/*
 * Shows a bottom-anchored login sheet with two modes. One offers one-key login for a number from a
 * OneKeyLoginResult; the other hosts the SDK's SMS login view with third-party buttons, and the
 * one-key mode can switch to it. onCreate inflates the layout, registers with EventBus and calls
 * init, which places the window and lets setupViews pick the mode. Every login action in both
 * modes is gated on the shared isCheckedPrivacy flag. A successful PassportAuthEvent marks
 * success, starts the follow-up step and closes; dismiss reports failure or cancel only when
 * neither success nor a deliberate hand-off closed the dialog.
 */
package com.baidu.fortunecat.ui.passport

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.passport.PassportAuthEvent
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.openWebPage
import com.baidu.fortunecat.ui.utils.AutoLinkStyleTextView
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.sapi2.PassportSDK
import com.baidu.sapi2.callback.SmsViewLoginCallback
import com.baidu.sapi2.result.OneKeyLoginResult
import com.baidu.sapi2.shell.result.WebAuthResult
import com.baidu.sapi2.views.SmsLoginView
import com.baidu.searchbox.common.runtime.AppRuntime

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog is its own click listener, so a single onClick routes the buttons of both modes by
 * view id.
 */
class SmsLoginDialog : Dialog, View.OnClickListener {
    /**
     * Only stores the arguments; no view is touched until onCreate inflates the layout.
     */
    constructor(
        context: Context,
        canOneKeyLogin: Boolean,
        result: OneKeyLoginResult?,
        themeResId: Int
    ) : super(context, themeResId) {
        mContext = context
        this.canOneKeyLogin = canOneKeyLogin
        oneKeyLoginResult = result
    }

    /**
     * Supplies the masked number, the operator code looked up in commOpsMap and the sign sent by
     * doOneKeyLogin. When null, the number view gets null text, the operator lookup yields null
     * and an empty sign is sent.
     */
    private val oneKeyLoginResult: OneKeyLoginResult?
    private val canOneKeyLogin: Boolean

    /**
     * onNeedBack casts this to Activity, so the dialog expects an Activity context by the time
     * that callback runs.
     */
    private var mContext: Context
    // 避免其他原因登陆dismiss的时候 误操作
    private var isPassLoginSuccess = false

    /**
     * 用户勾选隐私协议状态
     */
    private var isCheckedPrivacy = false

    /**
     * 登陆失败或者取消回调
     */
    var loginFailOrCancelCallback: (() -> Unit)? = null

    /**
     * Updates the view only when the layout already holds a login_title view; otherwise the lookup
     * finds nothing and onCreate applies the stored value. Empty or null values leave the shown
     * title unchanged.
     */
    var title: String? = null
        set(value) {
            field = value
            if (!TextUtils.isEmpty(value)) {
                findViewById<TextView>(R.id.login_title)?.text = value
            }
        }

    /**
     * Keys are operator codes from OneKeyLoginResult. Each Triple holds (link label, agreement
     * URL, page title). For example, "CU" gives its label in the tips text, and tapping that link
     * opens the URL titled with the third field.
     */
    private val commOpsMap = mapOf(
        "CM" to Triple(
            "中国移动认证服务协议",
            "https://wap.cmpassport.com/resources/html/contract.html",
            "中国移动认证服务协议"
        ),
        "CU" to Triple(
            "中国联通认证服务协议",
            "https://ms.zzx9.cn/html/oauth/protocol2.html",
            "协议"
        ),
        "CT" to Triple(
            "天翼帐号服务与隐私协议",
            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true",
            "服务与隐私协议"
        )
    )

    /**
     * Passed to every PassportManager login call; passportAuthEvent also uses it to choose between
     * LoginLoadingActivity and doRequestUserInfo.
     */
    var showLoadingAfterLogin: Boolean = true

    /**
     * Set to true right before dismiss whenever control is handed to another login flow, so
     * dismiss does not fire loginFailOrCancelCallback for that close.
     */
    internal var isPassiveClose: Boolean = false

    /**
     * Defaults the theme to the SDK's bottom-in dialog style.
     */
    constructor(context: Context, canOneKeyLogin: Boolean, result: OneKeyLoginResult?) : this(
        context,
        canOneKeyLogin,
        result,
        R.style.sapi_sdk_bottom_in_dialog
    )

    /**
     * Must run after setContentView, because setupViews looks up views in the inflated layout.
     */
    private fun init() {
        window?.setGravity(Gravity.START or Gravity.BOTTOM)
        // ColorDrawable(0) is fully transparent, so only the layout itself draws and the window
        // frame adds no background.
        window?.setBackgroundDrawable(ColorDrawable(0))
        var lp = window?.attributes
        lp?.x = 0
        val y = 0

        lp?.y = y
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        // A back press or outside tap cancels, and cancelling goes through dismiss. With both
        // flags false, loginFailOrCancelCallback then fires.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupViews(canOneKeyLogin)
    }

    /**
     * Paints only the current mode's check box from the shared flag. After a switch from one-key
     * to SMS mode, a box ticked in one-key mode therefore shows as ticked in SMS mode.
     */
    private fun initCheckedPrivacyStatus(oneKeyLogin: Boolean) {
        // 初始化隐私协议勾选状态
        if (isCheckedPrivacy) {
            if (oneKeyLogin) {
                findViewById<FCImageView>(R.id.one_key_login_agreement_check_box)?.setBackgroundResource(
                    R.drawable.draft_selected_ic
                )
            } else {
                findViewById<FCImageView>(R.id.login_agreement_check_box)?.setBackgroundResource(
                    R.drawable.draft_selected_ic
                )
            }
        } else {
            if (oneKeyLogin) {
                findViewById<FCImageView>(R.id.one_key_login_agreement_check_box)?.setBackgroundResource(
                    R.drawable.unchecked
                )
            } else {
                findViewById<FCImageView>(R.id.login_agreement_check_box)?.setBackgroundResource(
                    R.drawable.unchecked
                )
            }
        }
    }

    /**
     * Shows one root view and hides the other, then wires the mode's buttons and agreement links.
     * SMS mode also starts the SDK's SMS login, so each call with false starts it again.
     */
    private fun setupViews(oneKeyLogin: Boolean) {
        initCheckedPrivacyStatus(oneKeyLogin)
        if (oneKeyLogin) {
            findViewById<RelativeLayout>(R.id.sms_login_root_view)?.setVisibility(
                View.GONE
            )
            findViewById<LinearLayout>(R.id.one_key_login_root_view)?.setVisibility(
                View.VISIBLE
            )
            findViewById<FCImageView>(R.id.one_key_login_close_btn)?.setOnClickListener(
                this
            )
            findViewById<TextView>(R.id.one_key_login_btn)?.setOnClickListener(this)
            findViewById<TextView>(R.id.one_key_login_other_btn)?.setOnClickListener(this)
            findViewById<TextView>(R.id.one_key_login_number)?.text =
                oneKeyLoginResult?.encryptPhoneNum
            // Looks up the operator code. A code that is not in the map gives null, and tapping
            // link 0 then does nothing because items?.run is skipped.
            val items = commOpsMap[oneKeyLoginResult?.operator]
            findViewById<AutoLinkStyleTextView>(R.id.one_key_login_agreement_tv)?.text =
                context.getString(R.string.one_click_login_agreement_tips, items?.first)

            // Comma-separated link texts; the branches of the click callback below follow this
            // order: 0 operator agreement, 1 privacy, 2 user agreement.
            findViewById<AutoLinkStyleTextView>(R.id.one_key_login_agreement_tv)?.defaultTextValue =
                "${items?.first},古物潮玩隐私协议,用户协议"

            findViewById<AutoLinkStyleTextView>(R.id.one_key_login_agreement_tv)?.addStyle()

            findViewById<AutoLinkStyleTextView>(R.id.one_key_login_agreement_tv)?.setOnClickCallBack {
                when (it) {
                    0 -> {
                        items?.run {
                            // openWebPage takes the title before the URL, so the Triple's third
                            // field (page title) comes first and its second field (URL) second.
                            openWebPage(mContext, this.third, this.second)
                        }
                    }
                    1 -> {
                        openWebPage(
                            mContext, FortuneCatApplication.context.getString(R.string.privacy_agreement),
                            "https://www.site.example/web/na/appprivacy/"
                        )
                    }
                    2 -> {
                        openWebPage(
                            mContext, FortuneCatApplication.context.getString(R.string.user_agreement_title),
                            "https://www.site.example/web/na/agreement/"
                        )
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.sms_login_root_view)?.setVisibility(
                View.VISIBLE
            )
            findViewById<LinearLayout>(R.id.one_key_login_root_view)?.setVisibility(
                View.GONE
            )
            findViewById<FCImageView>(R.id.close)?.setOnClickListener(this)
            findViewById<FCImageView>(R.id.wechat_login)?.setOnClickListener(this)
            findViewById<FCImageView>(R.id.qq_login)?.setOnClickListener(this)
            findViewById<FCImageView>(R.id.sina_login)?.setOnClickListener(this)
            // The SMS agreement text has two links, so only indexes 0 (privacy) and 1 (user
            // agreement) are handled.
            findViewById<AutoLinkStyleTextView>(R.id.agreement_tv)?.setOnClickCallBack {
                when (it) {
                    0 -> {
                        openWebPage(
                            mContext,
                            FortuneCatApplication.context.getString(R.string.privacy_agreement),
                            "https://www.site.example/web/na/appprivacy/"
                        )
                    }
                    1 -> {
                        openWebPage(
                            mContext,

                            FortuneCatApplication.context.getString(R.string.user_agreement_title),
                            "https://www.site.example/web/na/agreement/"
                        )
                    }
                }
            }
            startSmsViewLogin()
        }
    }

    private fun startSmsViewLogin() {
        val viewProperties = JSONObject()
        // Stays null if building or encoding the JSON throws, since both catches are empty; null
        // is then what startSmsViewLogin receives.
        var encodeURLString: String? = null
        try {
            viewProperties.put("sms_login", "native")
            encodeURLString = URLEncoder.encode(viewProperties.toString(), "utf-8")
        } catch (e: JSONException) {
        } catch (e: UnsupportedEncodingException) {
        }

        // The SDK asks this before sending a verification code. Returning false blocks the send,
        // so an unticked agreement shows a toast and stops the code from going out.
        findViewById<SmsLoginView>(R.id.sms_login_view)
            ?.setSendVerificationCodeIntercept(object : SmsLoginView.PrivacyAgreementIntercept {
                override fun across(type: Int): Boolean {
                    // 未勾选隐私协议时提示并拦截
                    if (!isCheckedPrivacy) {
                        UniversalToast.makeText(
                            AppRuntime.getAppContext(),
                            R.string.login_agreement_checked_tips
                        )
                            .show()
                    }
                    return isCheckedPrivacy
                }
            })

        PassportSDK.getInstance().startSmsViewLogin(object : SmsViewLoginCallback {
            override fun onSuccess(result: WebAuthResult) {
                // Only reports the state change; the dialog closes when a successful
                // PassportAuthEvent reaches passportAuthEvent.
                PassportManager.notifyLoginStateChanged(true)
            }

            override fun onFailure(result: WebAuthResult) {
                PassportManager.notifyLoginStateChanged(
                    false, PassportManager.formatFailedMessage(
                        result.resultCode,
                        result.resultMsg
                    )
                )
            }

            // Builds a two-button prompt whose wording and action depend on the result code.
            override fun onNeedBack(result: WebAuthResult) {
                val builder = AppDialog.AppDialogParams()
                builder.setMBtnCount(2)
                builder.setMTitle("提示")
                // Code 12 offers registration; any other code offers the full login flow instead.
                if (result.resultCode == 12) {
                    builder.setMCancelText(mContext.getString(R.string.goto_register))
                    builder.setMContent(mContext.getString(R.string.no_register_tips))
                    builder.setMCancelListener {
                        // isPassiveClose comes before dismiss so handing off to registration is
                        // not reported as a cancel.
                        isPassiveClose = true
                        dismiss()
                        PassportManager.baiduRegister(showLoadingAfterLogin)
                    }
                } else {
                    builder.setMCancelText(mContext.getString(R.string.goto_login))
                    builder.setMContent(mContext.getString(R.string.login_safety_tips))
                    builder.setMCancelListener {
                        isPassiveClose = true
                        dismiss()
                        PassportManager.baiduLogin(mContext, showLoadingAfterLogin)
                    }
                }
                // The roles are swapped: the "cancel" slot above carries the go-on action, and
                // this "do now" slot shows the cancel text.
                builder.setMDoNowText(mContext.getString(R.string.cancel))
                // This dismiss closes the login dialog itself, with isPassiveClose unchanged, so
                // loginFailOrCancelCallback fires.
                builder.setMDoNowListener { dismiss() }
                val dialog = AppDialog.Builder(mContext).create(builder)
                dialog.setCanceledOnTouchOutside(false)
                // The prompt is skipped when the host Activity is finishing.
                if (!(mContext as Activity).isFinishing) {
                    dialog.show()
                }
            }

            // Hides the third-party row while the SDK shows its check-code view, and restores it
            // in onCheckCodeViewHide.
            override fun onCheckCodeViewShow() {
                findViewById<LinearLayout>(R.id.third_login_view)?.setVisibility(View.GONE)
            }

            override fun onCheckCodeViewHide() {
                findViewById<LinearLayout>(R.id.third_login_view)?.setVisibility(View.VISIBLE)
            }
        }, encodeURLString)
    }

    /**
     * Paints from the old value, then flips it. For example, false shows the selected icon and
     * becomes true; a second tap shows draft_uncheck and becomes false.
     */
    private fun updateCheckedPrivacyStatus() {
        if (isCheckedPrivacy) {
            findViewById<FCImageView>(R.id.login_agreement_check_box)?.setBackgroundResource(
                R.drawable.draft_uncheck
            )
        } else {
            findViewById<FCImageView>(R.id.login_agreement_check_box)?.setBackgroundResource(
                R.drawable.draft_selected_ic
            )
        }
        isCheckedPrivacy = !isCheckedPrivacy
    }

    /**
     * Same toggle as updateCheckedPrivacyStatus, applied to the one-key box; both write the shared
     * isCheckedPrivacy.
     */
    private fun updateOneKeyCheckedPrivacyStatus() {
        if (isCheckedPrivacy) {
            findViewById<FCImageView>(R.id.one_key_login_agreement_check_box)?.setBackgroundResource(
                R.drawable.draft_uncheck
            )
        } else {
            findViewById<FCImageView>(R.id.one_key_login_agreement_check_box)?.setBackgroundResource(
                R.drawable.draft_selected_ic
            )
        }
        isCheckedPrivacy = !isCheckedPrivacy
    }

    /**
     * Closes the window, shuts down the SDK's SMS view, reports failure or cancel unless a success
     * or hand-off flag is set, and stops receiving events.
     */
    override fun dismiss() {
        super.dismiss()
        findViewById<SmsLoginView>(R.id.sms_login_view)?.close()
        if (!isPassLoginSuccess && !isPassiveClose) {
            loginFailOrCancelCallback?.invoke()
        }
        // Pairs with the registration in onCreate, so PassportAuthEvents reach the dialog only
        // between onCreate and dismiss.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // A click that isFastClick flags is dropped before any handling.
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            // A plain close leaves both flags false, so it counts as a cancel in dismiss.
            R.id.close, R.id.one_key_login_close_btn -> dismiss()
            R.id.wechat_login -> {
                if (!isCheckedPrivacy) {
                    UniversalToast.makeText(
                        AppRuntime.getAppContext(),
                        R.string.login_agreement_checked_tips
                    )
                        .show()
                    return
                }
                // The agreement is ticked at this point; the dialog closes as a hand-off and the
                // third-party flow takes over with the same loading setting.
                isPassiveClose = true
                dismiss()
                PassportManager.weixinLogin(showLoadingAfterLogin, mContext)
            }
            R.id.qq_login -> {
                if (!isCheckedPrivacy) {
                    UniversalToast.makeText(
                        AppRuntime.getAppContext(),
                        R.string.login_agreement_checked_tips
                    )
                        .show()
                    return
                }
                isPassiveClose = true
                dismiss()
                PassportManager.qqLogin(showLoadingAfterLogin, mContext)
            }
            R.id.sina_login -> {
                if (!isCheckedPrivacy) {
                    UniversalToast.makeText(
                        AppRuntime.getAppContext(),
                        R.string.login_agreement_checked_tips
                    )
                        .show()
                    return
                }
                isPassiveClose = true
                dismiss()
                PassportManager.sinaLogin(showLoadingAfterLogin, mContext)
            }
            R.id.one_key_login_other_btn -> {
                // Swaps to SMS mode in place; the agreement state carries over and the SMS login
                // starts.
                setupViews(false)
            }
            R.id.one_key_login_btn -> {
                if (!isCheckedPrivacy) {
                    UniversalToast.makeText(
                        AppRuntime.getAppContext(),
                        R.string.login_agreement_checked_tips
                    )
                        .show()
                    return
                }
                // The dialog stays open here; it closes in passportAuthEvent once a successful
                // event arrives.
                PassportManager.doOneKeyLogin(oneKeyLoginResult?.sign ?: "", context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any login can start, so no success event is missed.
        EventBus.getDefault().register(this)
        setContentView(R.layout.layout_sapi_dialog_sms_login)
        init()
        // Applies a title that was set before the layout existed.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.login_title)?.text = title
        }
        findViewById<FCImageView>(R.id.close)?.setOnClickListener(this)
        findViewById<FCImageView>(R.id.wechat_login)?.setOnClickListener(this)
        findViewById<FCImageView>(R.id.qq_login)?.setOnClickListener(this)
        findViewById<FCImageView>(R.id.sina_login)?.setOnClickListener(this)
        // The check boxes of both modes are wired here, outside setupViews, so both respond
        // regardless of which mode is shown.
        findViewById<FCImageView>(R.id.login_agreement_check_box)?.setOnClickListener {
            updateCheckedPrivacyStatus()
        }
        findViewById<FCImageView>(R.id.one_key_login_agreement_check_box)?.setOnClickListener {
            updateOneKeyCheckedPrivacyStatus()
        }
    }

    /**
     * 免密(登陆)成功后通知前台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun passportAuthEvent(event: PassportAuthEvent) {
        // Failed events are ignored; the dialog stays open for another try.
        if (event.isSuccess) {
            // Set before dismiss so the success-triggered close does not fire
            // loginFailOrCancelCallback.
            isPassLoginSuccess = true
            // Hands the callback to LoginLoadingActivity, which is started next when
            // showLoadingAfterLogin is true.
            LoginLoadingActivity.loginFailOrCancelCallback = loginFailOrCancelCallback
            if (showLoadingAfterLogin) {
                mContext.internalStartActivity<LoginLoadingActivity>()
            } else {
                doRequestUserInfo(mContext)
            }
            // Runs after the follow-up step has been started, so closing the dialog is the last
            // step.
            this.dismiss()
        }
    }
}
