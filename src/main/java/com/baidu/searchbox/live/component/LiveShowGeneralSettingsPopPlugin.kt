/*
 * Shows the general settings pop window when the bottom bar's settings action arrives. It goes
 * through the same "live_home" LIVE_HOME_PANEL exclusion queue as the share panel. The window is
 * built lazily, and its dismiss listener releases the panel entry, so closing it by rotation, new
 * intent or the user frees the entry. The store subscription follows onCreate and onDestroy.
 */
package com.baidu.searchbox.live.component

import android.content.Intent
import android.content.res.Configuration
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState

class LiveShowGeneralSettingsPopPlugin :
    AbsPlugin(),
    LiveShowGeneralSettingsPopWindow.OnGeneralSettingCheckedListener,
    Subscription<LiveState>{

    private var store: Store<LiveState>? = null
    /**
     * Built on first access. onResume and onNewIntent both touch it, so the window exists after
     * the first resume even if it is never shown.
     */
    private val popWindow: LiveShowGeneralSettingsPopWindow by lazy {
        LiveShowGeneralSettingsPopWindow(manager, this, context).apply {
            setOnDismissListener {
                PopupExclusionManagerMap.getInstance()
                        .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
            }
        }
    }

    override fun onFloatChecked(checked: Boolean) {

    }

    override fun onBehindPlayChecked(checked: Boolean) {

    }

    /**
     * Dismissing on any configuration change also triggers the dismiss listener, which releases
     * the panel entry.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onNewIntent(intent: Intent) {
        popWindow.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the window on every resume, even when it is hidden.
        popWindow.refresh()
    }

    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.BottomBarAction.BottomBarSettings) {
            PopupExclusionManagerMap.getInstance().display("live_home", object :
                    PopupExclusionManagerMap.Operation(
                            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                            3, true, true, true,
                            System.currentTimeMillis()
                    ) {
                override fun onShow(haveWaited: Boolean) {
                    // Returns if the window is already showing, so a repeated settings action
                    // cannot show it twice.
                    if (popWindow.isShowing) {
                        return
                    }
                    popWindow.show()
                }
            })
        }
    }
}
