/*
 * Full-screen host for MyFootprintFragment: pads the root by the status bar height, keeps a dark
 * status bar and puts the fragment in place on creation.
 */
package com.baidu.fortunecat.ui.my.footprint

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import kotlinx.android.synthetic.main.activity_my_footprint.*

class MyFootprintActivity : FCActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_footprint)
    setupViews()
  }

  override fun isLightStatusBar(): Boolean = false

  private fun setupViews() {
    my_footprint_root.setPaddingStatusBarHeight()
    val fragment = MyFootprintFragment()
    // The container id comes from com.baidu.ugc.R, so activity_my_footprint must hold a view with
    // that id.
    supportFragmentManager.beginTransaction().replace(com.baidu.ugc.R.id.container, fragment).commit()
  }
}
