/*
 * Shows a dark-themed screen with tabs for the user named by the "user_id" intent extra. onCreate
 * reads uid before setupViews, because setupViews passes it to InteractionPagerAdapter. Tab titles
 * come from R.array.interaction_tabs and the values handed to the adapter come from
 * R.array.interaction_tab_types. A tapped tab's index is used directly as the pager page index.
 */
package com.baidu.fortunecat.ui.my.interaction

import android.os.Bundle
import android.widget.LinearLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.setupMagicIndicator
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.my.interaction.adapter.InteractionPagerAdapter
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import kotlinx.android.synthetic.main.activity_interaction.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FollowListActivity : FCActivity() {

    /**
     * Stays null when there is no intent or no "user_id" extra.
     */
    private var uid: String? = null

    override fun isLightStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interaction)
        intent?.apply {
            uid = getStringExtra("user_id")
        }
        setupViews()
    }

    private fun setupViews() {
        setPaddingStatusBarHeight(findViewById<LinearLayout>(R.id.interaction_root))

        val tabTitles = resources.getStringArray(R.array.interaction_tabs)
        // Passing false jumps straight to the tapped page without a smooth-scroll animation.
        setupMagicIndicator(magic_indicator, tabTitles, true) {
            view_pager.setCurrentItem(it, false)
        }
        // Binding makes the indicator follow the pager when the user swipes between pages.
        ViewPagerHelper.bind(magic_indicator, view_pager)

        val tabTypes = resources.getIntArray(R.array.interaction_tab_types)
        view_pager.adapter = InteractionPagerAdapter(supportFragmentManager, tabTypes, uid)

        findViewById<TitleBarView>(R.id.title_bar)?.title = getString(R.string.follow)
        findViewById<TitleBarView>(R.id.title_bar)?.setDarkTheme()
        findViewById<TitleBarView>(R.id.title_bar)?.onClickLeftIconCallback = {
            onBackPressed()
        }
        findViewById<TitleBarView>(R.id.title_bar)?.showBottomDivider = false
    }

}
