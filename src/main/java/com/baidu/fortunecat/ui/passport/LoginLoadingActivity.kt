/*
 * Loading screen shown while user info is fetched after login. onCreate starts the spinner and
 * calls doRequestUserInfo with a completion that stops the spinner and closes the page. The back
 * and menu keys are swallowed, so the user cannot leave mid-request. The companion callback is a
 * static slot that HostContextImpl.requestUserInfo fills before starting this page.
 */
package com.baidu.fortunecat.ui.passport

import android.os.Bundle
import android.view.KeyEvent

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity

class LoginLoadingActivity : FCActivity() {
    private lateinit var mLoadingView: LoginLoadingView

    companion object {
        /**
         * Static, so it is shared by all instances and outlives any single page.
         */
        var loginFailOrCancelCallback: (()->Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        overridePendingTransition(R.anim.login_loading_activity_enter_anim, R.anim.stay_anim)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_loading_activity_layout)
        mLoadingView = findViewById(R.id.login_loading_view)
        mLoadingView.startAnim()
        doRequestUserInfo(this) {
            close()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes both keys, so neither the back navigation nor the menu runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // 屏蔽返回键和菜单键
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        try {
            super.onBackPressed()
            overridePendingTransition(R.anim.stay_anim, R.anim.login_loading_activity_exit_anim)
        } catch (e: Exception) {
        }
    }

    /**
     * Closes through onBackPressed, which onKeyDown does not block because this is a direct call.
     * That path also applies the exit animation.
     */
    private fun close() {
        mLoadingView.stopAnim()
        onBackPressed()
    }
}
