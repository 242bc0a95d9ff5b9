/*
 * Hosts the certificate list screen: onCreate inflates the layout and reads the "id" extra, then
 * setupViews pads the root below the status bar and places a new list fragment, given that id, in
 * the container.
 */
package com.baidu.fortunecat.ui.identify.certificate

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight

class IdentifierCertificateListActivity : FCActivity() {

    private var uid:String? = null

    private fun setupViews() {
        val parent = findViewById<FrameLayout>(R.id.professor_list_root)
        parent.setPaddingStatusBarHeight()
        val fragment = IdentifierCertificateListFragment()
        fragment.uid = uid
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_professor_list)
        // Must run before setupViews, because the fragment copies uid when it is created; a
        // missing extra leaves it null.
        uid = intent?.getStringExtra("id")
        setupViews()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
