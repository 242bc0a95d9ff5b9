/*
 * Base class for edit screens. Subclasses supply a page title, a content layout that is inflated
 * into the settings_content area, and the action for the right title-bar button. The title bar
 * shows Cancel on the left, which finishes the activity, and Complete on the right, which calls
 * onRightTextAction.
 */
package com.baidu.fortunecat.ui.my.edit

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.getOpaque

abstract class EditBaseActivity : FCActivity() {
    abstract fun onRightTextAction()
    abstract fun getPageTitle(): String
    abstract fun getContentChildLayoutId(): Int
    /**
     * Assigned in onCreate, so reading it earlier, for example through getSaveBtn, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleBar: TitleBarView

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_modify_data)
        View.inflate(this, getContentChildLayoutId(), findViewById<RelativeLayout>(R.id.settings_content))

        findViewById<TitleBarView>(R.id.title_bar).let{
            setPaddingStatusBarHeight(it)

            titleBar = findViewById(R.id.title_bar)
            it.setDarkTheme()
            it.title = getPageTitle()
            // The back icon is hidden because the left Cancel text takes over its role of closing
            // the screen.
            it.leftBackIcon.visibility = View.GONE
            it.leftText = getString(R.string.cancel)
            it.leftTextColor = getOpaque(0x8E8880)
            it.rightText = getString(R.string.complete)
            it.rightTextColor = getOpaque(0xC9A687)
            it.showBottomDivider = false
            it.onClickLeftTextCallback = {
                finish()
            }
            it.onClickRightTextCallback = {
                onRightTextAction()
            }
        }
    }

    /**
     * Returns the right Complete button. It is valid only after onCreate has assigned titleBar.
     */
    fun getSaveBtn(): TextView {
        return titleBar.rightBtn
    }
}
