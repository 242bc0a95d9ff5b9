/*
 * Decides what happens when the app is launched: it runs a privacy-consent flow, shows a splash
 * screen, or goes straight to the main screen, and then finishes itself. onCreate picks the path.
 * The privacy dialog and the warm-prompt dialog call each other until the user agrees or leaves.
 * Agreeing initializes the application before enterMainPage runs. showSplashPage goes to
 * SplashActivity only when a splash image is already stored locally, and otherwise falls back to
 * enterMainPage, which passes the launching intent's action, data and extras on to MainActivity.
 */
package com.baidu.fortunecat

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.ubc.DataCollectorUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.openWebPage
import com.baidu.fortunecat.ui.utils.isShowLoginGuide
import com.baidu.fortunecat.utils.isPrivacyPolicyAccept
import com.baidu.fortunecat.utils.setPrivacyPolicyStatus
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.common.runtime.AppRuntime

class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 被带到前台时直接结束
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        hideSystemUI()

        // Runs before any branch, so showSplashPage later reads from the same manager after this
        // check.
        OperationResourcesManager.checkNeedResetShownIndex()
        // Branches are tried in order. Without privacy consent the dialog is shown. With consent,
        // the splash path is taken unless the login guide has been shown and the user is logged
        // in, in which case the main screen opens directly. The flag given to AppStartTimeManager
        // is true only on the dialog path.
        when {
            !isPrivacyPolicyAccept() -> {
                AppStartTimeManager.setShowPrivacyPolicyDialog(true)
                showPrivacyPolicyDialog()
            }
            !isShowLoginGuide() -> {
                AppStartTimeManager.setShowPrivacyPolicyDialog(false)
                showSplashPage()
            }
            // Reaching this branch already implies isShowLoginGuide() is true, so the test reduces
            // to the user not being logged in.
            isShowLoginGuide() && !PassportManager.isLogin() -> {
                AppStartTimeManager.setShowPrivacyPolicyDialog(false)
                showSplashPage()
            }
            else -> {
                AppStartTimeManager.setShowPrivacyPolicyDialog(false)
                enterMainPage()
            }
        }
    }

    /**
     * Second step of the consent flow, shown after the user declines. "Leave right now" finishes
     * the activity. "Think again" reopens the privacy dialog, so the two dialogs alternate until
     * the user makes a final choice.
     */
    private fun showWarmPromptDialog() {
        val dialogParams = AppDialog.AppDialogParams().apply {
            setMTitle(getString(R.string.warm_prompt))
            setMContent(getString(R.string.dialog_privacy_policy_warm_prompt_content))
            setMContentGravity(Gravity.START)
            setMContentlineSpacingExtra(resources.getDimensionPixelSize(R.dimen.dimens_4dp))
            setMContentTextColor(resources.getColor(R.color.color_999999))
            setMBtnCount(2)
            setMDoNowText(getString(R.string.dialog_privacy_policy_leave_right_now))
            setMCancelText(getString(R.string.dialog_privacy_policy_think_again))
            setMDoNowTextColor(resources.getColor(R.color.color_000000))
            setMCancelTextColor(resources.getColor(R.color.color_CCAA8B))
            setMCancelListener(
                View.OnClickListener {
                    showPrivacyPolicyDialog()
                })
            setMDoNowListener(
                View.OnClickListener {
                    finish()
                })
        }

        val dialog = AppDialog.Builder(this).create(dialogParams)
        dialog.run {
            // Neither an outside tap nor back can dismiss the dialog, so one of its two buttons
            // has to be pressed.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * Consent dialog whose content carries the two clickable link spans from getClickableSpan.
     * Here the do-now button is the decline action and opens the warm prompt, while the cancel
     * button is the agree action.
     */
    private fun showPrivacyPolicyDialog() {
        val dialogParams = AppDialog.AppDialogParams().apply {
            setMTitle(getString(R.string.warm_prompt))
            setMContentSpannableStr(getClickableSpan())
            setMContentGravity(Gravity.START)
            setMContentlineSpacingExtra(resources.getDimensionPixelSize(R.dimen.dimens_4dp))
            setMContentTextColor(resources.getColor(R.color.color_A3A3A3))
            setMBtnCount(2)
            setMDoNowText(getString(R.string.dialog_privacy_policy_disagree))
            setMDoNowTextColor(resources.getColor(R.color.color_000000))
            setMDoNowListener(
                View.OnClickListener {
                    showWarmPromptDialog()
                })
            setMCancelText(getString(R.string.dialog_privacy_policy_agree))
            setMCancelTextColor(resources.getColor(R.color.color_CCAA8B))
            setMCancelListener(
                View.OnClickListener{
                    // Consent is stored before anything else, so isPrivacyPolicyAccept() is true
                    // on later launches.
                    setPrivacyPolicyStatus(true)
                    val channelId: String =
                        MarketChannelHelper.getInstance(AppRuntime.getAppContext()).channelID
                    // Reports activation, tagged with the market channel id read from the
                    // application context.
                    DataCollectorUtils.execActiveStatistic("active", channelId)
                    // enterMainPage runs only inside the callback given to initialized, so the
                    // main screen opens after that initialization step.
                    FortuneCatApplication.getInstance()
                        .initialized {
                            enterMainPage()
                        }
                })
        }
        val dialog = AppDialog.Builder(this).create(dialogParams)
        dialog.run {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * Opens SplashActivity only when a ready SPLASH resource has an image URL and that image
     * already has a local path. A null entity, a null or empty URL, or a missing local file all
     * lead to enterMainPage instead.
     */
    private fun showSplashPage() {
        val splashEntity = OperationResourcesManager.fetchReadyResByType(
            OperationResourcesManager.OperationType.SPLASH
        )
        val url = splashEntity?.image?.imageUrl

        if (url.isNullOrEmpty()) {
            enterMainPage()
            return
        }

        if (OperationResourcesManager.getLocalImgPathByUrl(url).isNullOrEmpty()) {
            // 没有下载好则不显示splash页面
            enterMainPage()
        } else {
            // The whole entity goes in under INTENT_PARAM_SPLASH_RES. Finishing right after means
            // pressing back from SplashActivity does not return here.
            internalStartActivity(
                this,
                SplashActivity::class.java,
                INTENT_PARAM_SPLASH_RES to splashEntity
            )
            finish()
        }
    }

    /**
     * Uses the non-sticky IMMERSIVE flag, so a swipe from a screen edge brings the bars back and
     * clears the hide flags.
     */
    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide navigation bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        )
    }

    private fun enterMainPage() {
        // Logout is queued on serial background work and not awaited, so starting MainActivity
        // below does not wait for it. It only acts when the user is not logged in.
        dispatchSerialWork {
            if (!PassportManager.isLogin()) {
                PassportManager.logout()
            }
        }

        val intent = Intent(this@LaunchActivity, MainActivity::class.java)
        // Copying action, data and extras passes whatever the launching intent carried on to
        // MainActivity.
        intent.action = this.intent.action
        intent.data = this.intent.data
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)

        if (this.intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == 0) {
            // 非带到前台的启动请求冷启动
            FCHttpRequestUtility.reqColdStart()
        }

        finish()
    }

    // 禁用返回键和菜单键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so back and menu cannot close the launch screen while a
        // dialog or a redirect is pending.
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 获取隐私政策 spannableString
     */
    private fun getClickableSpan(): SpannableString {
        // Both listeners ignore the clicked view and open a web page titled with the matching
        // string resource.
        val agreementClickListener = View.OnClickListener { view ->
            val title = this@LaunchActivity.getString(R.string.user_agreement)
            openWebPage(this@LaunchActivity, title, "https://www.app-site.example/web/na/agreement/")
        }
        val privacyClickListener = View.OnClickListener { view ->
            val title = this@LaunchActivity.getString(R.string.privacy_agreement)
            openWebPage(this@LaunchActivity, title, "https://www.app-site.example/web/na/appprivacy/")
        }
        val content = getString(R.string.dialog_privacy_policy_content)
        val agreement = getString(R.string.dialog_user_policy_link_text)
        val privacy = getString(R.string.dialog_privacy_policy_link_text)
        val stringBuilder = SpannableString(content)
        // Each link text must occur in content. indexOf marks only its first occurrence, and a
        // missing text gives a start of -1, which setSpan rejects. Example: for content "Read A
        // and B" and agreement "A", start is 5 and end is 6.
        var start = content.indexOf(agreement)
        var end = start + agreement.length
        stringBuilder.setSpan(
            Clickable(agreementClickListener),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        start = content.indexOf(privacy)
        end = start + privacy.length
        stringBuilder.setSpan(
            Clickable(privacyClickListener),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return stringBuilder
    }

    /**
     * 自定义协议点击事件
     */
    class Clickable(private val listener: View.OnClickListener) : ClickableSpan() {
        /**
         * Passes the click straight to the listener supplied by getClickableSpan.
         */
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Replaces the default link drawing with a fixed colour and no underline, so the links
            // stand apart from body text by colour alone.
            ds.color = Color.parseColor("#CCAA8B")
            ds.isUnderlineText = false
        }
    }
}

/**
 * Intent extra key under which showSplashPage hands the splash entity to SplashActivity.
 */
const val INTENT_PARAM_SPLASH_RES = "splash_res"
