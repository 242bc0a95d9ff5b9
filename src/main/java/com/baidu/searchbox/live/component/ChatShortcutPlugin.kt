/*
 * Shows a panel of quick chat phrases and turns a chosen phrase into a send action. The room data
 * cached from ResSuccess supplies the phrase script. Each ShowShortcutPanel action replaces any
 * earlier panel with a fresh one sized for half or full screen, shows it, and closes the shortcut
 * bubble. Close actions, configuration changes and a selection all go through
 * dismissShortcutPanel.
 */
package com.baidu.searchbox.live.component

import android.content.res.Configuration
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.widget.ChatShortcutPanel

class ChatShortcutPlugin : AbsPlugin(), Subscription<LiveState>, ChatShortcutPanel.OnShortcutSelectListener {
    var store: Store<LiveState>? = null
    private var screen: Screen = Screen.Half
    /**
     * Set on each ResSuccess; while it is null, the panel is initialised with a null script.
     */
    private var liveData: LiveBean? = null

    private var shortcutPanel: ChatShortcutPanel? = null

    private fun createChatShortcut() {
        shortcutPanel = ChatShortcutPanel(context).apply {
            initData(liveData?.liveImBean?.imChatScript)
        }
        // The layout mode is read from the store at build time: 0 for half screen and 1 otherwise.
        if (LiveUtils.isHalf(store as? LiveStore)) {
            shortcutPanel?.setScreen(0)
        } else {
            shortcutPanel?.setScreen(1)
        }
        shortcutPanel?.setOnShortcutSelectListener(this)
    }

    private fun dismissShortcutPanel() {
        shortcutPanel?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                shortcutPanel = null
            }
        }
    }

    private fun changeOrientation() {
        if (screen is Screen.Half) {
            shortcutPanel?.setScreen(0)
        } else {
            shortcutPanel?.setScreen(1)
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissShortcutPanel()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val successAction = state.action as LiveAction.CoreAction.ResSuccess
                liveData = successAction.data
            }
            is LiveAction.InputAction.ShowShortcutPanel -> {
                dismissShortcutPanel()
                createChatShortcut()
                shortcutPanel?.show()
                store?.dispatch(LiveAction.InputAction.CloseShortcutBubble)
            }
            is LiveAction.InputAction.CloseShortcutPanel -> {
                dismissShortcutPanel()
            }
        }
    }

    override fun onShortcutSelected(shortcut: String?) {
        dismissShortcutPanel()
        // The panel is closed before dispatching, and the phrase is passed on as given, which may
        // be null.
        store?.dispatch(LiveAction.InputAction.SendShortcut(shortcut))
    }
}
