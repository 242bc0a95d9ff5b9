/*
 * Shows the about screen with the app version and opens a dialog of build and push diagnostics
 * when the logo is long-pressed. onCreate sets up the title bar and the long-press listener.
 * showDebugInfo inflates the dialog body, fills it from getDebugInfo and wraps it in an AppDialog.
 * Tapping the info text copies it to the clipboard, and the login button is visible only while
 * PassportManager reports no login.
 */
package com.baidu.fortunecat.ui.my.setting

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.browser.sailor.util.BdZeusUtil
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.push.manager.FcPushManager
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.copyToClipboard

import java.text.SimpleDateFormat

class AboutActivity : FCActivity() {
    /**
     * Builds one labelled line per item: the build time formatted from a fixed epoch-millisecond
     * constant, fixed build strings, push state read from FcPushManager, and the result of
     * BdZeusUtil.isWebkitLoaded(). Every line except the last ends in a newline.
     */
    private fun getDebugInfo(): String {
        return StringBuilder().apply {
            // SimpleDateFormat uses the device's default time zone, so the displayed build time
            // changes with the device's zone.
            append("[编译时间] : ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1629537736902L)}\n")
            append("[版本信息] : 1.15.1.0\n")
            append("[分支信息] : master\n")
            append("[提交信息] : 5494b91\n")
            append("[push开启] : ${if (FcPushManager.getInstance().isPushEnable) "打开" else "关闭"}\n")
            append("[push代理] : ${FcPushManager.getInstance().pushProxyMode}\n")
            append("[ChannelID] : ${FcPushManager.getInstance().channelId}\n")
            append("[浏览内核] : ${BdZeusUtil.isWebkitLoaded()}")
        }.toString()

    }

    /**
     * 调试信息对话框
     */
    private fun showDebugInfo() {
        val params = AppDialog.AppDialogParams().apply {
            this.mOkText = getString(R.string.dialog_operate_ok)
        }
        // Declared before the listeners so their closures can capture it. It stays null until
        // create() assigns it, which happens before show(), so any button click sees the shown
        // dialog.
        var dialog: Dialog? = null
        View.inflate(this, R.layout.app_debug_info_dialog, null).also { them ->
            them.findViewById<TextView>(R.id.debug_info)?.text = getDebugInfo()
            if (!PassportManager.isLogin()) {//未登录的时候展示登录按钮
                them.findViewById<TextView>(R.id.debug_login).visibility = View.VISIBLE
            } else {
                them.findViewById<TextView>(R.id.debug_login).visibility = View.GONE
            }
            // Copies the text from the clicked view itself, so the clipboard gets exactly what is
            // displayed.
            them.findViewById<TextView>(R.id.debug_info)?.setOnClickListener { v: View ->
                (v as? TextView)?.text?.toString()?.copyToClipboard()
            }
            them.findViewById<TextView>(R.id.debug_login).setOnClickListener {
                // Starts the login flow, then closes the dialog so it does not stay on top.
                PassportManager.baiduLogin(this@AboutActivity)
                dialog?.dismiss()
            }
            params.mCustomContentView = them
        }
        params.mOkListener = View.OnClickListener { dialog?.dismiss() }
        dialog = AppDialog.Builder(this).create(params)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_fortunecat_layout)
        // Pads the root by the status bar height so the content starts below the status bar.
        setPaddingStatusBarHeight(findViewById<LinearLayout>(R.id.about_root))
        findViewById<TextView>(R.id.version)?.text = resources.getString(R.string.version, "1.15.1.0")
        findViewById<TitleBarView>(R.id.title_bar)?.title = resources.getString(R.string.about)
        findViewById<TitleBarView>(R.id.title_bar)?.setDarkTheme()
        findViewById<TitleBarView>(R.id.title_bar)?.showBottomDivider = false
        findViewById<TitleBarView>(R.id.title_bar)?.onClickLeftIconCallback = {
            onBackPressed()
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        findViewById<FCImageView>(R.id.logo)?.setOnLongClickListener {
            showDebugInfo()
            true
        }
    }
}
