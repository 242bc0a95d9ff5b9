/*
 * Supplies the shared settings shell. onCreate sets the base layout, inflates the subclass's
 * content layout into it and styles the title bar, so subclasses must call super.onCreate before
 * looking up their own views.
 */
package com.baidu.fortunecat.ui.my.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity

/**
 * 设置界面对基类页面的包装
 */
abstract class MySettingBaseActivity : FCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_setting)

        // Child content is attached to settings_content, so getContentChildLayoutId must return a
        // valid layout.
        View.inflate(this, getContentChildLayoutId(), findViewById<RelativeLayout>(R.id.settings_content))

        val titleBarView = findViewById<TitleBarView>(R.id.title_bar)
        setPaddingStatusBarHeight(titleBarView)
        titleBarView?.let {
            it.setDarkTheme()
            it.title = getPageTitle()
            it.showBottomDivider = false
        }
        titleBarView?.onClickLeftIconCallback = { onTitleBarBack() }
    }

    abstract fun onTitleBarBack()

    abstract fun getContentChildLayoutId(): Int

    abstract fun getPageTitle(): String
}
