/*
 * Hosts the recommended short-card list. onCreate inflates the layout, then setupViews pads the
 * root below the status bar, passes the intent's id to a new list fragment and wires the back
 * button to finish. onResume and onPause start and stop the PageUbc use-time flow, so timing
 * covers only the period when the screen is in front.
 */
package com.baidu.fortunecat.ui.cardlist

import android.os.Bundle
import android.widget.ImageButton
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import kotlinx.android.synthetic.main.activity_recom_short_card_list.*

class RecomShortCardListActivity: FCActivity() {

    private fun setupViews() {
        val container = recom_short_card_list_activity_root
        container.setPaddingStatusBarHeight()


        // A missing id becomes an empty string, so the fragment always receives a non-null id.
        val id = intent.getStringExtra("id") ?: ""
        RecomShortCardListFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
            supportFragmentManager.beginTransaction()
                .replace(com.baidu.ugc.R.id.container, this)
                .commit()
        }

        val backBtn = findViewById<ImageButton>(R.id.title_bar_back)

        backBtn?.setOnClickListener {
            finish()
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recom_short_card_list)
        setupViews()
    }


    // Uses the same name that ubcPageName returns; keep the two in step.
    private var mPageUbc:PageUbc = PageUbc("sarticlelist")


    override fun onPause() {
        super.onPause()
        mPageUbc.stopUseTimeFlow()
    }

    override fun onResume() {
        super.onResume()
        mPageUbc.startUseTimeFlow()
    }

    override fun ubcPageName(): String? {
        return "sarticlelist"
    }
}
