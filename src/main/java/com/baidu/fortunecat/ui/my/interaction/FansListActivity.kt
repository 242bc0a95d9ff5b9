/*
 * Shows a dark-themed fans screen that hosts one InteractionFragment for the user named by the
 * "user_id" intent extra. onCreate inflates the layout first, because setupViews looks up its
 * views. setupViews sets the title bar's text, theme, back action and divider. It then puts the
 * fragment, built with type 1, into the container.
 */
package com.baidu.fortunecat.ui.my.interaction

import android.os.Bundle
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.my.interaction.fragment.InteractionFragment
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight

class FansListActivity : FCActivity() {

    override fun isLightStatusBar() = false

    override fun ubcPageName(): String? = "fanslist"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_list)
        setupViews()
    }

    private fun setupViews() {
        setPaddingStatusBarHeight(findViewById<LinearLayout>(R.id.fans_list_root))
        findViewById<TitleBarView>(R.id.title_bar)?.title = resources.getString(R.string.fans)
        findViewById<TitleBarView>(R.id.title_bar)?.setDarkTheme()
        findViewById<TitleBarView>(R.id.title_bar)?.onClickLeftIconCallback = {
            onBackPressed()
        }
        findViewById<TitleBarView>(R.id.title_bar)?.showBottomDivider = false

        // If the extra is absent this is null, and it is handed to the fragment unchanged.
        val uid = intent.getStringExtra("user_id")
        // type 1: fans list
        val fragment = InteractionFragment.newInstance(uid, 1)
        // The container id comes from com.baidu.ugc.R, so activity_fans_list must contain a view
        // with that id or the replace fails when the transaction runs.
        supportFragmentManager.beginTransaction()
                .replace(com.baidu.ugc.R.id.container, fragment)
                .commit()
    }
}
