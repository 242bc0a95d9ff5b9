/*
 * Shows a full-screen guide over the photo upload grid. onCreate inflates the layout, gives each
 * grid cell its tip text, pads both layers below the status bar and wires both guide controls to
 * back navigation. Opening and closing run with no transition animation.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.os.Bundle

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.identify.publish.view.PhotoListItemView

import kotlinx.android.synthetic.main.activity_apply_identify_guide.*

class IdentifyPublishGuideActivity : FCActivity() {

    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_identify_guide)
        title_bar?.title = resources.getString(R.string.apply_authenticate_title)
        title_bar?.showBottomDivider = true

        // Child i reads titleArray[i], so the grid must hold at most four children.
        for (i in 0 until (item_grid?.childCount ?: 0)) {
            (item_grid?.getChildAt(i) as? PhotoListItemView)?.photoTips = titleArray[i]
        }
        setPaddingStatusBarHeight(content_layout)
        setPaddingStatusBarHeight(guide_view)
        guide_end_tv?.setOnClickListener {
            onBackPressed()
        }
        guide_end_view?.setOnClickListener {
            onBackPressed()
        }
        setNoneStyle()
    }

    // Initialized at construction, so it is ready before onCreate reads it even though it is
    // declared below.
    private val titleArray = arrayOf("正面照片", "背面照片", "侧面照片", "其他照片")
}
