/*
 * Shows a welfare widget decoration and keeps it in step with the live store. onCreate gets the
 * store and subscribes, and subscribe then turns task-service push messages into a
 * WelfareWidgetBean that decides whether the view is shown or hidden. Each show or hide dispatches
 * WelfareWeekShow and a pendant refresh carrying the view's position. A widget click routes to the
 * bean's scheme and sets a flag, which the next onResume reads to dispatch a user request before
 * clearing it.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.UserParams
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.utils.formatScheme
import com.baidu.searchbox.live.welfareweek.model.WelfareWidgetBean
import com.baidu.searchbox.live.welfareweek.view.WelfareDecorationView

import org.json.JSONObject

class WelfareWeekWidgetComponent: UiComponent(), Subscription<LiveState> {

    /**
     * Set by a widget click and cleared at the end of every onResume, so at most one request
     * follows each click.
     */
    var isClicked2H5 = false
    var store: Store<LiveState>? = null

    /**
     * Lazy, so it is built on first use, when context is available; its callbacks go through
     * store, which stays null until onCreate, so dispatches made before then are dropped.
     */
    private val view: WelfareDecorationView by lazy {
        WelfareDecorationView(context).apply {
            mWidgetProxyListener = object : WelfareDecorationView.IWidgetProxyListener {
                override fun onShow(bean: WelfareWidgetBean?) {
                    // The show log carries the bean's custom url, or null when no bean was given.
                    store?.dispatch(LiveAction.WelfareWidgetUbcAction.WelfareWidgetShowClick(LiveUbc.UBC_SHOW, bean?.mCustomUrl))
                }

                override fun onWidgetClick(bean: WelfareWidgetBean?) {
                    isClicked2H5 = true
                    bean?.let {
                        val schemeStr = bean.mCustomUrl.formatScheme()
                        // An empty formatted scheme skips both routing and the click log, but
                        // isClicked2H5 has already been set.
                        if (!TextUtils.isEmpty(schemeStr)) {
                            store?.dispatch(LiveAction.RouterAction(schemeStr))
                            store?.dispatch(LiveAction.WelfareWidgetUbcAction.WelfareWidgetShowClick(LiveUbc.UBC_CLICK, bean.mCustomUrl))
                        }
                    }
                }
            }
        }
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        store = manager.getStore<LiveState>()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Unsubscribing first means no later state change reaches the view after it is released.
        view.release()
    }

    override fun onResume() {
        super.onResume()
        if (isClicked2H5) {
            // A missing live bean or switch info counts as closed here.
            val isSwitchOpen = store?.state?.liveBean?.funcSwitchInfo?.isSwitchOpen("is_in_activity")
                    ?: false
            if (isSwitchOpen) {
                val uid = store?.state?.liveBean?.loginUserInfo?.uid ?: ""
                if (AccountManager.isLogin() && !TextUtils.isEmpty(uid)) {
                    // Sent only for a logged-in user whose uid in the state is not empty.
                    store?.dispatch(LiveAction.RequestAction(UserParams(uid, 0, 0, 10)))
                }
            }
        }
        isClicked2H5 = false
    }

    override fun subscribe(state: LiveState) {
        // Unlike onResume, a null result here does not stop processing; only an explicit false
        // returns early.
        val isSwitchOpen = store?.state?.liveBean?.funcSwitchInfo?.isSwitchOpen("is_in_activity")
        if (isSwitchOpen == false) {
            return
        }
        val action = state.action
        if (action is LiveAction.IMAction.IMPushServer) {
            for (msg in action.data) {
                // The type is compared as a string, so a null type never matches.
                if (TextUtils.equals(107.toString(), msg.type)) {
                    //判断任务服务是否可用
                    if(msg.data?.serviceType == 431 && msg.data?.taskServiceInfo?.isNotEmpty() == true) {
                        // Without a live bean, the rest of the batch is dropped.
                        val bean = store?.state?.liveBean ?: return
                        try {
                            val dataJson = JSONObject(msg.data.taskServiceInfo)
                            val widgetBean = WelfareWidgetBean.parse(dataJson)
                            widgetBean?.let { result ->
                                bean.funcSwitchInfo?.getLiveSwitch("is_in_activity")?.isEnable = result.isDataPendant()
                                if (result.needShow()) {
                                    showWidgetView(result)
                                } else {
                                    dismissWidgetView()
                                }
                            }
                        } catch (e: Exception) {
                            if (LiveSdkRuntime.isDebug()) {
                                e.printStackTrace()
                            }
                        }
                        // Only a handled task message lets the loop go on to the next message.
                        continue
                    }
                }
                //遇到不符合条件的消息时停止处理本批消息
                return
            }
        } else if (action is LiveAction.CoreAction.Detach) {
            // Leaving the room always hides the widget.
            dismissWidgetView()
        } else if(action is LiveAction.MedalAction.UserInfoUpdate) {
            // Copies the updated medal list into the login user's info in the shared state.
            store?.state?.liveBean?.loginUserInfo?.medalList = action.bean.medalList
        }
    }

    /**
     * The hidden flag is dispatched before the view is released, and the pendant refresh comes
     * last, using the view's position.
     */
    private fun dismissWidgetView() {
        store?.dispatch(LiveAction.WelfareWeekShow(false))
        view.hideView()
        view.release()
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
    }

    private fun showWidgetView(bean: WelfareWidgetBean) {
        // Mirrors dismissWidgetView: the flag first, then the view, then the pendant refresh.
        store?.dispatch(LiveAction.WelfareWeekShow(true))
        view.showWidgetView(bean)
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
    }


}
