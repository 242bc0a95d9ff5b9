/*
 * Handles author-related forward actions taken from the live store. A personal-detail action is
 * forwarded as a route to its scheme. A personal-chat action opens an IM chat through the service
 * manager and shows a toast if the chat service reports a nonzero code. It then dispatches Empty
 * and a chat-click UBC action. The plugin subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction.ForwardAction.Empty
import com.baidu.searchbox.live.frame.LiveAction.ForwardAction.PersonalChat
import com.baidu.searchbox.live.frame.LiveAction.ForwardAction.PersonalDetail
import com.baidu.searchbox.live.frame.LiveAction.RouterAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.interfaces.service.bd.IMChatService
import com.baidu.searchbox.live.ubc.LiveUbcExtAction

class AuthorExtPlugin : AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    /**
     * Looked up once, when the plugin is constructed. If it is null, a failed chat shows no toast.
     */
    private var toastImpl: ToastService? = ServiceManager.getService(ToastService.SERVICE_REFERENCE)

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is PersonalDetail -> {
                store?.dispatch(
                    RouterAction(
                        action.scheme
                    )
                )
            }
            is PersonalChat -> {
                action.id.let {
                    // If no IMChatService is registered, no chat opens, but Empty and ClickChat
                    // are still dispatched below.
                    ServiceManager.getService<IMChatService>(IMChatService.SERVICE_REFERENCE)
                        ?.invoke(
                            it,
                            "",
                            0
                        ) { code ->
                            if (code != 0) {
                                toastImpl?.showNormal(
                                    context,
                                    context.getString(R.string.liveshow_account_invoke_chat_fail)
                                )
                            }

                        }
                }
                // Both dispatches run right after the chat call starts, before its callback
                // reports a result.
                store?.dispatch(Empty)
                store?.dispatch(LiveUbcExtAction.ClickChat)
            }
        }
    }
}
