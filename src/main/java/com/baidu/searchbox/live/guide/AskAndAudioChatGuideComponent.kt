/*
 * Shows and hides a guide view in response to actions from the live store. onCreate subscribes to
 * the manager's store, and onDestroy unsubscribes and tears the view down, so subscribe only
 * receives actions between those two calls. A show action is not displayed directly: it is queued
 * through the popup exclusion manager under the live_home scene. The view appears only when that
 * manager calls onShow and is hidden if it calls onBreaked. Hide, landscape and detach actions
 * hide the view at once.
 */
package com.baidu.searchbox.live.guide

import android.content.res.Configuration
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.guide.view.AskAndAudioChatGuideView

class AskAndAudioChatGuideComponent : UiComponent(), Subscription<LiveState> {
    override fun createView(): View {
        return view
    }

    var store: Store<LiveState>? = null

    /**
     * Created on first access, so createView, the action handlers and onDestroy all work on one
     * shared instance.
     */
    private val view by lazy {
        AskAndAudioChatGuideView(context)
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        view?.onDestory()
    }

    override fun subscribe(state: LiveState) {
        state.run {
            when (val action = state.action) {
                is LiveAction.QueryAskAction.ShowAskGuideAboveMore -> {
                    PopupExclusionManagerMap.getInstance().display(
                        "live_home",
                        object : PopupExclusionManagerMap.Operation(
                            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_ASK_ANSWER_GUIDE,
                            8,
                            false,
                            true,
                            false,
                            System.currentTimeMillis()
                        ) {
                            // Uses the user list and anchor view captured from the action that
                            // asked for the guide, even if onShow runs after waiting.
                            override fun onShow(haveWaited: Boolean) {
                                view?.showView(
                                    action.userList, action.anchorView
                                )
                            }

                            override fun onBreaked() {
                                view?.hideView()
                            }

                        })
                }
                is LiveAction.QueryAskAction.HideAskGuideAboveMore -> {
                    view?.hideView()
                }
                is LiveAction.Orientation -> {
                    // Switching to portrait leaves the guide as it is.
                    if (action.ori == Configuration.ORIENTATION_LANDSCAPE) {
                        view?.hideView()
                    }
                }
                is LiveAction.CoreAction.Detach -> {
                    view?.hideView()
                }
                else -> {}
            }
        }
    }
}
