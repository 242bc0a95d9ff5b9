/*
 * Builds the settings screen inside the shell that MySettingBaseActivity provides, fills in each
 * row's title and description, and sends every row tap through one onClick switch. The base
 * onCreate inflates the layout before setupViews looks up any view. The EventBus registration and
 * the update listener set up at creation are both released in onDestroy. Two inner threads do the
 * disk work off the main thread: one adds up the cache sizes and posts the megabyte total into the
 * clear-cache row, and the other deletes those caches and resets the row to 0M. Login events and
 * the update checker call back into the activity to refresh the logout button or show a toast.
 */
package com.baidu.fortunecat.ui.my.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.clientupdate.appinfo.ClientUpdateInfo
import com.baidu.cyberplayer.sdk.CyberPlayerManager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.push.util.NotificationUtils
import com.baidu.fortunecat.ui.identify.tts.FCIdentifyTtsManager
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemViewMore
import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton
import com.baidu.fortunecat.ui.utils.AppUpdateUtils
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.openWebPage
import com.baidu.fortunecat.utils.clearImageCaches
import com.baidu.fortunecat.utils.getImageCacheDir
import com.baidu.fortunecat.utils.jumpNotificationSettingPage
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.DecimalFormat

class MySettingActivity : MySettingBaseActivity(), View.OnClickListener,
                          AppUpdateUtils.AppCheckUpdateListener {

    /**
     * Layout that the base class inflates into its settings_content container during onCreate.
     */
    override fun getContentChildLayoutId(): Int {
        return R.layout.activity_my_setting
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun ubcPageName() : String?{
        return "mysetting"
    }

    override fun getPageTitle() : String {
        return getString(R.string.settings)
    }

    override fun onTitleBarBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens after super.onCreate, so the layout exists before any login event
        // reaches onLoginStateChange; onDestroy undoes it with unregister.
        EventBus.getDefault().register(this)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears the listener set in setupViews, so the update checker no longer calls back into
        // this activity.
        AppUpdateUtils.getInstance().setUpdateListener(null)
    }

    /**
     * Runs on the main thread so it can touch views; it returns early once the activity is
     * finishing or destroyed, and shows the logout button only when the event reports a logged-in
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(event: UserLoginEvent) {
        if (isDestroyed || isFinishing) {
            return
        }
        val logoutTv = findViewById<TextView>(R.id.logout_tv)
        logoutTv.setVisibility(if (event.isLogin) View.VISIBLE else View.GONE)
    }

    private fun setupViews() {
        findViewById<MySettingItemView>(R.id.passport_secure).title = getString(R.string.passport_secure)

        findViewById<MySettingItemViewMore>(R.id.tts_switch).title = getString(R.string.tts_switch_title)
        findViewById<MySettingItemViewMore>(R.id.tts_switch).desc = getString(R.string.tts_switch_desc)

        findViewById<MySettingItemView>(R.id.about_fc).title = getString(R.string.about)
        findViewById<MySettingItemView?>(R.id.push)?.title = getString(R.string.push)
        // The push row's description and tip marker follow the system notification permission,
        // which is read once here when the screen is built.
        if (!NotificationUtils.isNotificationEnabled(this)) {
            findViewById<MySettingItemView?>(R.id.push)?.desc = "去开启"
            findViewById<MySettingItemView?>(R.id.push)?.showTips = true
        } else {
            findViewById<MySettingItemView?>(R.id.push)?.desc = "已开启"
            findViewById<MySettingItemView?>(R.id.push)?.showTips = false
        }

        findViewById<MySettingItemView>(R.id.privacy_agreement).title = getString(R.string.privacy_agreement)
        findViewById<MySettingItemView>(R.id.live_agreement).title = getString(R.string.live_agreement)
        findViewById<MySettingItemView>(R.id.user_agreement).title = getString(R.string.user_agreement)
        findViewById<MySettingItemView>(R.id.version_update).title =
                getString(R.string.version_update)
        // The version shown is a fixed string formatted into the current_version resource, not a
        // value read at runtime.
        findViewById<MySettingItemView>(R.id.version_update).desc = getString(R.string.current_version,
                "1.15.1.0")
        findViewById<MySettingItemView>(R.id.clear_cache).title =
                getString(R.string.clear_cache)

        findViewById<MySettingItemView>(R.id.privacy_setting).title =
                getString(R.string.privacy_setting)
        findViewById<MySettingItemView>(R.id.debug_mode).title =
                getString(R.string.debug_mode)
        findViewById<MySettingItemView>(R.id.debug_login).title = "debug登录"

        // Hidden here for guests; onLoginStateChange keeps its visibility in step with later login
        // changes.
        if (!PassportManager.isLogin) {
            findViewById<TextView>(R.id.logout_tv).visibility = View.GONE
        }

        // The config value is turned into a string, so a missing value becomes "null". Like any
        // value other than exactly "true", that hides the live agreement row.
        if ("${GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE)}" == "true") {
            findViewById<MySettingItemView?>(R.id.live_agreement)?.visibility = View.VISIBLE
        } else {
            findViewById<MySettingItemView?>(R.id.live_agreement)?.visibility = View.GONE
        }

        findViewById<MySettingItemView>(R.id.passport_secure).setOnClickListener(this)
        // The switch starts from the stored TTS flag and defaults to on when nothing has been
        // saved.
        findViewById<MySettingItemViewMore?>(R.id.tts_switch)
                ?.findViewById<SettingsSwitchButton?>(R.id.switch_btn)
                ?.isEnable = KvStorge.getInstance().getBoolean(KvStorge.KEY_TTS_SWITCH, true)
        // On each toggle the new state goes to the TTS manager and is saved under the key read
        // above, and a toast confirms on or off.
        findViewById<MySettingItemViewMore?>(R.id.tts_switch)?.onSwitchChangedCallback = {
            FCIdentifyTtsManager.setTtsActive(it)
            KvStorge.getInstance().setBoolean(KvStorge.KEY_TTS_SWITCH, it)
            UniversalToast.makeText(this@MySettingActivity,
                    if (it) R.string.tts_switch_toast_on else R.string.tts_switch_toast_off)
                    .showToast()
        }
        findViewById<MySettingItemView>(R.id.about_fc).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.privacy_agreement).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.live_agreement).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.user_agreement).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.version_update).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.clear_cache).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.privacy_setting).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.debug_mode).setOnClickListener(this)
        findViewById<MySettingItemView>(R.id.debug_login).setOnClickListener(this)
        findViewById<TextView>(R.id.logout_tv).setOnClickListener(this)
        findViewById<MySettingItemView?>(R.id.push)?.setOnClickListener(this)

        // Sizes are measured on a worker thread; the clear_cache description keeps its layout
        // value until that thread posts a result.
        DoCacheSizeStatisticsThread().start()
        // Registers for update-check callbacks; of the three callbacks, only notNeedUpdate does
        // anything here.
        AppUpdateUtils.getInstance().setUpdateListener(this).setActivity(this)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps rejected by isFastClick are ignored for every row.
        if (isFastClick()) return

        when (v?.id) {
            R.id.passport_secure -> {
                // The account page opens only when isLoginAndAutoLogin holds; otherwise the tap
                // has no effect here.
                if (PassportManager.isLoginAndAutoLogin){
                    PassportManager.openAccountPage()
                }
            }
            R.id.about_fc -> {
                internalStartActivity(this, AboutActivity::class.java)
            }

            R.id.privacy_agreement -> {
                val title = getString(R.string.privacy_agreement)
                openWebPage(this, title, "https://www.app-site.example/web/na/appprivacy/")
            }

            R.id.live_agreement -> {
                val title = getString(R.string.live_agreement)
                openWebPage(this, title, "https://www.app-site.example/web/na/liveagree")
            }

            R.id.user_agreement -> {
                val title = getString(R.string.user_agreement_title)
                openWebPage(this, title, "https://www.app-site.example/web/na/agreement/")
            }

            R.id.version_update -> {
                // Skips the request while a check is already running, so repeated taps don't start
                // a second check.
                if (!AppUpdateUtils.getInstance().isCheckingUpdate) {
                    AppUpdateUtils.getInstance().clickVersionBar()
                }
            }

            R.id.clear_cache -> {
                // Every accepted tap starts a new ClearCacheThread.
                ClearCacheThread().start()
            }

            R.id.logout_tv -> {
                // The cancel slot carries the quit label and performs the logout, while the do-now
                // slot carries the cancel label with its own colour.
                val dialog = AppDialog.Builder(this).create(
                    AppDialog.AppDialogParams().apply {
                        mBtnCount = 2
                        mCancelText = getString(R.string.quit)
                        mDoNowText = getString(R.string.cancel)
                        mTitle = getString(R.string.logout_dialog_title)
                        mCancelTextColor = this@MySettingActivity.getColor(R.color.color_CCAA8B)
                        mDoNowTextColor = this@MySettingActivity.getColor(R.color.color_000000)

                        // the "quit" button confirms the logout
                        mCancelListener = View.OnClickListener {
                            PassportManager.logout()
                        }
                    }
                )
                // Tapping outside the dialog does not dismiss it.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.privacy_setting -> {
                internalStartActivity(this, PrivacySettingActivity::class.java)
            }
            R.id.debug_login -> {
                PassportManager.baiduLogin(this)
            }
            R.id.push -> {
                // Acts only while notifications are off, and logs the guide event before leaving
                // for the system settings page; when they are already on, the tap does nothing.
                if (!NotificationUtils.isNotificationEnabled(this)) {
                    FortuneCatUbcUtils.getMInstance().guideOpenPushEvent(
                        "3860",
                        "mysetting",
                        "clk",
                        "notifications",
                        "other")
                    jumpNotificationSettingPage(this)
                }
            }
        }
    }

    override fun startCheckUpdate() {
    }

    override fun needUpdate(clientUpdateInfo: ClientUpdateInfo?) {
    }

    /**
     * The toast is skipped if the activity has been destroyed before the check result arrives.
     */
    override fun notNeedUpdate(clientUpdateInfo: ClientUpdateInfo?) {
        if (!this.isDestroyed) {
            UniversalToast.makeText(this, R.string.current_version_is_newest).showToast()
        }
    }

    inner class DoCacheSizeStatisticsThread : Thread() {
        override fun run() {
            // Totals are kept in megabytes as a float (bytes / 1024 / 1024) across three sources:
            // the Fresco disk cache, the CyberPlayer video cache and the app image cache
            // directory. For example, 3,145,728 bytes adds 3.0.
            var size = 0f
            var cacheSize = getTotalSizeOfFilesInDir(NetImgUtils.mInstance.getFrescoDiskCacheDir())
            size += cacheSize / 1024f / 1024f

            val cyberPlayerSize = CyberPlayerManager.getVideoCacheSize()
            size += cyberPlayerSize / 1024f / 1024f

            val imageCacheDir = getImageCacheDir()
            size += getTotalSizeOfFilesInDir(imageCacheDir) / 1024f / 1024f

            // The row is updated only on the UI thread.
            runOnUiThread {
                // An exact zero prints 0M. Any other value gets one decimal: 2.34 prints 2.3M, and
                // a tiny total like 0.01 prints 0.0M.
                if (0f == size) {
                    findViewById<MySettingItemView>(R.id.clear_cache).desc = "0M"
                } else {
                    val decimalFormat = DecimalFormat("0.0")
                    val sizeStr = decimalFormat.format(size)
                    findViewById<MySettingItemView>(R.id.clear_cache).desc = "${sizeStr}M"
                }
            }
        }

        /**
         * Recursive size in bytes. Null gives 0, a plain file gives its length, and a directory
         * gives the sum over its children; a null listFiles result counts as 0.
         */
        private fun getTotalSizeOfFilesInDir(file: File?): Long {
            var size = 0L
            if (file == null) {
                return size
            }
            if (file.isFile) {
                return file.length()
            } else {
                return file.listFiles()?.fold(0L) { acc, fromFile ->
                    return@fold acc + getTotalSizeOfFilesInDir(fromFile)
                }
                    ?: 0L
            }
        }
    }

    inner class ClearCacheThread : Thread() {
        override fun run() {
            // Clears the same three caches that DoCacheSizeStatisticsThread measures; the video
            // deletion callback ignores its arguments.
            NetImgUtils.mInstance.clearCaches()
            CyberPlayerManager.deleteVideoCache { _, _ ->
            }
            clearImageCaches()
            // Resets the row to 0M without measuring again, and posts that and the toast through
            // the view so they run on the UI thread.
            findViewById<MySettingItemView>(R.id.clear_cache).post {
                findViewById<MySettingItemView>(R.id.clear_cache).desc = "0M"
                UniversalToast.makeText(this@MySettingActivity, R.string.clear_cache_complete)
                        .showToast()
            }
        }
    }
}
