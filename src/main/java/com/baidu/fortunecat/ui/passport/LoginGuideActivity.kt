/*
 * Full-screen guide page that asks the user to log in or skip. It slides in from the top and
 * slides out toward the bottom. Each time the page is resumed, it records in KvStorge that the
 * guide was shown and when. The login button calls PassportManager.login; on success it posts a
 * HomeDialogEvent for the KOL dialog and closes. The skip button just closes. The "scheme" extra
 * is read in onCreate and passed to parseClipSchema inside finish, so it is handled whichever
 * button closes the page.
 */
package com.baidu.fortunecat.ui.passport

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.HomeDialogEvent
import com.baidu.fortunecat.HomeDialogType
import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.R
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.utils.parseClipSchema
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.jumpNotificationSettingPage

import org.greenrobot.eventbus.EventBus

/**
 * 登录引导弹窗
 */
class LoginGuideActivity: FCActivity(), View.OnClickListener {
    private var clipUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        // The enter animation is set before the content is created, so the page slides in from the
        // top while the previous one stays put.
        overridePendingTransition(R.anim.top_in_anim, R.anim.stay_anim)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_guide)
        // Pads the root by the status bar height, so the layout starts below the status bar.
        findViewById<RelativeLayout>(R.id.login_guide_root).setPaddingStatusBarHeight()
        // Null when the launching intent carries no "scheme" extra; finish passes that null on
        // unchanged.
        clipUrl = intent.getStringExtra("scheme")
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the last-show time moves forward each time
        // the page comes back to the front.
        KvStorge.instance?.setBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, true)
        KvStorge.instance?.setLong(KvStorge.KEY_LOGIN_GUIDE_LAST_SHOW_TIME, System.currentTimeMillis())
    }

    override fun ubcPageName(): String {
        return "loginguid"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_btn -> {
                // A failed or cancelled login leaves the page open, so the user can try again or
                // skip.
                PassportManager.login({ success ->
                    if (success) {
                        EventBus.getDefault().post(HomeDialogEvent(HomeDialogType.KOL_DIALOG))
                        finish()
                    }
                })
            }
            R.id.skip_btn -> {
                finish()
            }
        }
    }

    private fun showNotificationOpenDialog(context: MainActivity) {
        val params = AppDialog.AppDialogParams()
        params.mBtnCount = 2  // 显示两个btn
        params.mTitle = FortuneCatApplication.context.resources.getString(R.string.open_notification_tips_title) //标题文字
        params.mContent = FortuneCatApplication.context.resources.getString(R.string.open_notification_tips_content) // 正文文字
        params.mCancelText = FortuneCatApplication.context.resources.getString(R.string.open_notification_dialog_doNow) // 取消按钮文字
        params.mDoNowText = FortuneCatApplication.context.resources.getString(R.string.open_notification_dialog_cancel) // 立刻处理按钮文字
        params.mCancelTextColor = FortuneCatApplication.context.getColor(R.color.color_CCAA8B) // 取消按钮颜色
        params.mDoNowTextColor = FortuneCatApplication.context.getColor(R.color.color_000000) // 立刻处理按钮颜色

        params.mCancelListener = View.OnClickListener {
            jumpNotificationSettingPage(context)
        }

        AppDialog.Builder(context).create(params).let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    private fun setupViews() {
        // Both buttons share this activity as listener; onClick tells them apart by view id.
        findViewById<TextView>(R.id.skip_btn)?.setOnClickListener(this)
        findViewById<TextView>(R.id.login_btn)?.setOnClickListener(this)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so the clip scheme is processed on every finish path,
        // including login success and skip.
        parseClipSchema(clipUrl)
        // The exit transition has to be set right after finishing to replace the default closing
        // animation.
        overridePendingTransition(R.anim.stay_anim, R.anim.bottom_out_anim)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay_anim, R.anim.bottom_out_anim)
    }

    override fun isLightStatusBar() = false
}
