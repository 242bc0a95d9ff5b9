/*
 * Shows the full list of recommended people: it lays out a title bar, places a
 * KOLRecommendUserListFragment in its container, and logs a page-view event once the views are set
 * up.
 */
package com.baidu.fortunecat.ui.home.kol

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity

class KOLRecommendUserListActivity : FCActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_focus_kol_recom_user_list)
        setupViews()
    }


    private fun setupViews() {
        setPaddingStatusBarHeight(findViewById<LinearLayout>(R.id.kol_recommend_user_list_activity_root))
        // Using replace rather than add means a recreated activity swaps in a fresh fragment
        // instead of stacking a second one in the container.
        supportFragmentManager
            .beginTransaction()
            .replace(com.baidu.ugc.R.id.container, KOLRecommendUserListFragment())
            .commit()

        findViewById<TextView>(R.id.tv_focus_kol_user_title)?.text =
            getString(R.string.kol_interested_people_title)

        findViewById<ImageButton>(R.id.title_bar_back)?.setOnClickListener {
            finish()
        }

        // Reports the page as viewed each time the views are set up, which happens on every
        // onCreate, so a recreated activity logs again.
        FortuneCatUbcUtils.mInstance.kolClickEvent(
            "2612",
            "recfollowlist",
            "view",
            "page",
            null,
            "other"
        )
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
