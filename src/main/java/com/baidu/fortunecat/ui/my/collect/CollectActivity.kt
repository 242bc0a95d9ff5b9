/*
 * Shows a collection list screen by hosting one CollectFragment, whose root is padded below the
 * status bar and filled once the content view exists.
 */
package com.baidu.fortunecat.ui.my.collect

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight

class CollectActivity : FCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect)
        setupViews()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    private fun setupViews() {
        setPaddingStatusBarHeight(findViewById<FrameLayout>(R.id.collect_root))
        // The intent or its extra may be absent, so newInstance can receive a null user id.
        val fragment = CollectFragment.newInstance(intent?.getStringExtra("user_id"))
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
