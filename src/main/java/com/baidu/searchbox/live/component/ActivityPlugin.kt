/*
 * Gives a plugin a page-like panel: a full-screen, focusable PopupWindow with a transparent
 * background, shown at the bottom of the host activity's decor view, while the plugin also
 * subscribes to the live store. onCreate sets the popup attributes before it subscribes. A
 * subclass must call setContentView before showPanel will show anything. finish and onDestroy both
 * dismiss the panel, and onDestroy also unsubscribes before the base teardown.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.runtime.TbPageContext
import com.baidu.searchbox.live.frame.LiveState

/**
 * 以"页面"形式出现的插件: 内容放在盖在直播页上的 PopupWindow 里 (礼物面板、充值面板)。
 * 返回键先关闭面板; 屏幕方向变化时回调 onOrientationChange。
 */
open class ActivityPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Null until onCreate, and it stays null if the manager has no store, so every use goes
     * through a safe call.
     */
    var store: Store<LiveState>? = null

    /** 面板里的视图所在的页面。 */
    val pageContext: TbPageContext<*> by lazy { TbPageContext<Any>(context) }

    /**
     * Built lazily from the plugin's context; initPopupWindowAttr in onCreate is normally the
     * first thing to touch it.
     */
    val popWindow: PopupWindow by lazy { PopupWindow(context) }

    override fun onCreate() {
        super.onCreate()
        initPopupWindowAttr()
        store = manager.store
        store?.subscribe(this)
    }

    open fun initPopupWindowAttr() {
        popWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow.isFocusable = true
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun subscribe(state: LiveState) {
    }

    fun setContentView(view: View) {
        popWindow.contentView = view
    }

    open fun showPanel() {
        // Nothing is shown unless the context is an Activity that has a window; repeated calls, or
        // calls made before setContentView, do nothing.
        val anchor = (context as? Activity)?.window?.decorView ?: return
        if (!popWindow.isShowing && popWindow.contentView != null) {
            popWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }
    }

    open fun dismissPanel() {
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
    }

    /** 面板像页面一样"结束": 关闭面板。 */
    open fun finish() {
        dismissPanel()
    }

    open fun onOrientationChange() {
    }

    open fun onKeyboardVisibilityChanged(isVisible: Boolean) {
    }

    open fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onOrientationChange()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // When no panel is showing, back falls through to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && popWindow.isShowing) {
            dismissPanel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        dismissPanel()
        store?.unsubscribe(this)
        super.onDestroy()
    }
}
