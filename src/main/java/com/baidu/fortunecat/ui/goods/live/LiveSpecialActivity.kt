/*
 * Hosts a `LiveSpecialFragment` built from the "title" and "id" string extras of the launching
 * intent.
 */
package com.baidu.fortunecat.ui.goods.live

import android.os.Bundle

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity

class LiveSpecialActivity: FCActivity() {

    private fun setupView() {
        val title = intent?.getStringExtra("title")
        val id = intent?.getStringExtra("id")

        val fragment = LiveSpecialFragment.newInstance(title, id)
        // This runs after `setContentView`, so the container view that the fragment replaces into
        // already exists.
        supportFragmentManager.beginTransaction().replace(com.baidu.ugc.R.id.container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_special)
        setupView()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun ubcPageName(): String? = "liveactivity"
}
