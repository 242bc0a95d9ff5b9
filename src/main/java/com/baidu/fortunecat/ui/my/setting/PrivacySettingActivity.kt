/*
 * Shows a privacy settings page with one item whose switch turns personalised recommendation on or
 * off. setupViews fills that item after the base onCreate, reading the stored boolean once and
 * writing it back on every switch tap.
 */
package com.baidu.fortunecat.ui.my.setting

import android.os.Bundle
import com.baidu.android.util.sp.PreferenceUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.my.setting.view.MySettingItemView
import com.baidu.fortunecat.ui.my.setting.view.SettingsSwitchButton

class PrivacySettingActivity: MySettingBaseActivity() {

    override fun getContentChildLayoutId() = R.layout.activity_privacy_setting

    override fun getPageTitle() = getString(R.string.privacy_setting)

    override fun isLightStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        findViewById<MySettingItemView>(R.id.individuation_recommend)?.title = getString(R.string.open_individuation_recommend)
        findViewById<MySettingItemView>(R.id.individuation_recommend)?.showSwitch = true
        // Reads the stored flag with true as the fallback, so a fresh install shows the switch on.
        // This assignment does not fire the callback, which runs only on taps.
        findViewById<MySettingItemView>(R.id.individuation_recommend)?.findViewById<SettingsSwitchButton>(R.id.switch_btn)?.isEnable = PreferenceUtils.getBoolean(KEY_SETTING_PERSONAL_DISPLAY, true)
        findViewById<MySettingItemView>(R.id.individuation_recommend)?.onSwitchChangedCallback = {
            PreferenceUtils.setBoolean(KEY_SETTING_PERSONAL_DISPLAY, it)
        }
    }

    override fun onTitleBarBack() {
        finish()
    }

    companion object {
        private const val KEY_SETTING_PERSONAL_DISPLAY = "key_setting_personal_display"
    }
}
