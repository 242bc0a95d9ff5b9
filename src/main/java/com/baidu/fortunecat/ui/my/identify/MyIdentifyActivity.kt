/*
 * Shows the user's identify list full-screen: onCreate inflates the footprint layout and pads its
 * root by the status bar height. It then builds a MyIdentifyListFragment, copies the intent's
 * "show_dialog" flag into its arguments, and swaps it into the container.
 */
package com.baidu.fortunecat.ui.my.identify

import android.os.Bundle
import android.widget.FrameLayout

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity

class MyIdentifyActivity : FCActivity() {

    override fun isLightStatusBar(): Boolean = false

    override fun ubcPageName() = "myapplyappraisal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_footprint)
        setupViews()
    }

    private fun setupViews() {
        setPaddingStatusBarHeight(findViewById<FrameLayout>(R.id.my_footprint_root))
        val fragment = MyIdentifyListFragment().also {
            Bundle().apply {
                // A missing extra defaults to false, so the fragment then skips the notification
                // dialog check.
                putBoolean("show_dialog", intent.getBooleanExtra("show_dialog", false))
            }.apply {
                it.arguments = this
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(com.baidu.ugc.R.id.container, fragment)
            .commit()
    }
}
