/*
 * Manages a live-room notice banner, reacting to the `LiveState` store it subscribes to in
 * `onCreate`. A notice from the loaded room resource is shown after a 200 ms delay through a
 * main-looper handler. IM pushes of type 107 can replace the notice (service type 450) or hide it
 * (service type 451) while the room is open. `canShow` is false while the input method is up.
 * During that time notice data is still loaded into the view, but it is not made visible. Every
 * show or hide dispatches `NoticeViewShow` and a refresh for pendant position THREE, and both
 * detach and destroy cancel any queued show.
 */
package com.baidu.searchbox.live.notice

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveNoticeInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.view.IPriorityPendant

import org.json.JSONObject

class LiveNoticeComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Set in `onCreate`. Before that, every dispatch through the safe call does nothing.
     */
    var store: Store<LiveState>? = null
    var canShow = true
    /**
     * Makes the delayed fold happen only once per room. It is reset on `Detach`.
     */
    var hasDelayFold = false

    /**
     * Built on first access. Its listener turns view events into store actions.
     */
    private val view: LiveNoticeView by lazy {
        LiveNoticeView(context).also { view ->
            view.mWidgetProxyListener =
                object : LiveNoticeView.IWidgetProxyListener {

                    // When only the folded view appears, the content-display UBC action is not
                    // dispatched.
                    override fun onShow(
                        info: LiveNoticeInfo?,
                        isOnlyFoldView: Boolean
                    ) {
                        store?.dispatch(
                            LiveAction.NoticeAction.NoticeViewShow(true, isOnlyFoldView)
                        )
                        store?.dispatch(
                            LiveAction.PendantAction.PendantRefresh(IPriorityPendant.PendantPosition.THREE)
                        )

                        // 非仅显示折叠态，则展示完整态，上报展现 UBC
                        if (!isOnlyFoldView) {
                            store?.dispatch(
                                LiveUbcExtAction.ShowNoticeContent(info)
                            )
                        }

                    }

                    override fun onFoldClick(info: LiveNoticeInfo?) {
                        store?.dispatch(
                            LiveUbcExtAction.ClickNotice(
                                "noticespread",
                                info
                            )
                        )
                    }

                    override fun onUnFoldClick(info: LiveNoticeInfo?) {
                        store?.dispatch(
                            LiveUbcExtAction.ClickNotice(
                                "noticepu",
                                info
                            )
                        )
                    }
                }
        }
    }

    /**
     * Reports the current fold state with the hide. It also drops any queued `MSG_SHOW_NOTICE`, so
     * a delayed show from `ResSuccess` cannot reappear after this.
     */
    private fun hideView() {
        view.setVisibility(View.GONE)
        view.isShowIng = false
        store?.dispatch(
            LiveAction.NoticeAction.NoticeViewShow(false, view.isFold)
        )
        store?.dispatch(
            LiveAction.PendantAction.PendantRefresh(IPriorityPendant.PendantPosition.THREE)
        )

        mHandler.removeMessages(MSG_SHOW_NOTICE)
    }

    /**
     * Both branches load the data and unfold the view with `false`. Only when `canShow` is true do
     * the visibility and `isShowIng` change.
     */
    private fun showNotice(liveNoticeInfo: LiveNoticeInfo) {
        if (canShow) {
            view.setData(liveNoticeInfo)
            view.switchToUnFoldView(false)
            showView()
        } else {
            view.setData(liveNoticeInfo)
            view.switchToUnFoldView(false)
        }
    }

    /**
     * Also restores a notice made invisible while the input method was shown.
     */
    private fun showView() {
        view.setVisibility(View.VISIBLE)
        view.isShowIng = true
        store?.dispatch(
            LiveAction.NoticeAction.NoticeViewShow(true, view.isFold)
        )
        store?.dispatch(
            LiveAction.PendantAction.PendantRefresh(IPriorityPendant.PendantPosition.THREE)
        )
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_notice_zone
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * Unsubscribes before releasing the view, so no further state reaches it.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        view.release()
        mHandler.removeMessages(MSG_SHOW_NOTICE)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = state.liveBean ?: return
                // The `!!` only runs once the `liveNoticeInfo` null check above has passed.
                if (liveBean.isLiveNoticeOpen
                    && liveBean.liveRoomDetailInfo?.liveNoticeInfo != null
                    && !liveBean.liveRoomDetailInfo?.liveNoticeInfo?.isContentEmpty!!
                ) {
                    // Each `ResSuccess` queues another message, and nothing here removes earlier
                    // ones. Only `hideView` clears the queue.
                    val message = Message()
                    message.what = MSG_SHOW_NOTICE
                    message.obj = liveBean.liveRoomDetailInfo?.liveNoticeInfo
                    mHandler.sendMessageDelayed(
                        message,
                        LIVE_NOTICE_DISPLAY
                    )
                } else {
                    hideView()
                }
            }
            is LiveAction.ThreePendantHide -> {
                val action = state.action as LiveAction.ThreePendantHide
                // Folds only when the pendant is not hidden and the notice is on screen. The value
                // 10 is passed to the view as it stands.
                if (!action.isHide && view.isShowIng) {
                    if (!hasDelayFold) {
                        view.switchToFoldViewDelay(10)
                        hasDelayFold = true
                    }
                }
            }
            is LiveAction.IMAction.IMPushServer -> {
                val liveBean = state.liveBean
                // Pushes are handled only when notices are open and the room already has a
                // non-empty notice.
                if (liveBean != null && liveBean.isLiveNoticeOpen
                    && liveBean.liveRoomDetailInfo?.liveNoticeInfo != null
                    && (liveBean.liveRoomDetailInfo?.liveNoticeInfo?.isContentEmpty != true)
                ) {
                    if (state.action.actionType !is LiveAction.IMAction.FetchFirstMessage) {
                        for (data in state.action.data) {
                            // Each early `return` in this loop leaves `subscribe` entirely. A null
                            // entry, a non-107 type or an unknown service type therefore drops
                            // every later entry in the same batch.
                            data ?: return
                            if (TextUtils.equals(
                                    107.toString(),
                                    data.type
                                )
                            ) {
                                val dataMeta = data.data ?: return
                                if (dataMeta.serviceType != 450
                                    && dataMeta.serviceType != 451
                                ) {
                                    return
                                }
                                // An empty payload skips this entry, and the loop continues with
                                // the next one.
                                if (!TextUtils.isEmpty(
                                        dataMeta.taskServiceInfo
                                    )
                                ) {
                                    when (data.data.serviceType) {
                                        450 -> {
                                            // Service type 450 parses a new notice from
                                            // `taskServiceInfo`. It unfolds with `true`, whereas
                                            // the resource path uses `false`.
                                            val noticeInfo = LiveNoticeInfo()
                                            noticeInfo.loadFromJSON(
                                                JSONObject(
                                                    data.data.taskServiceInfo
                                                )
                                            )
                                            if (!noticeInfo.isContentEmpty) {
                                                if (canShow) {
                                                    view.setData(noticeInfo)
                                                    view.switchToUnFoldView(true)
                                                    showView()
                                                } else {
                                                    view.setData(noticeInfo)
                                                    view.switchToUnFoldView(true)
                                                }
                                            } else {
                                                // A pushed notice with empty content removes the
                                                // current one.
                                                hideView()
                                            }
                                        }
                                        451 -> {
                                            hideView()
                                        }
                                    }
                                }
                            } else {
                                return
                            }
                        }
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            is LiveAction.InputAction.OnInputMethodShow -> {
                // `INVISIBLE` keeps the layout space, and `isShowIng` stays true, so
                // `OnInputMethodHide` knows to call `showView` again.
                canShow = false
                if (view.isShowIng) {
                    view.setVisibility(View.INVISIBLE)
                }
            }
            is LiveAction.InputAction.OnInputMethodHide -> {
                canShow = true
                if (view.isShowIng) {
                    showView()
                }

            }
            is LiveAction.CoreAction.Detach -> {
                // Hides first so the hide actions are dispatched, then resets the flags and view
                // for the next room.
                hideView()
                canShow = true
                view.release()
                hasDelayFold = false
            }
            else -> {
            }
        }

    }

    /**
     * Bound to the main looper, so the delayed show runs on the UI thread.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SHOW_NOTICE -> {
                    if (msg.obj != null && msg.obj is LiveNoticeInfo) {
                        showNotice((msg.obj as LiveNoticeInfo?)!!)
                    }
                }
            }
        }
    }

    companion object {
        const val MSG_SHOW_NOTICE = 1
        /**
         * Delay in milliseconds between `ResSuccess` and showing the notice.
         */
        private const val LIVE_NOTICE_DISPLAY = 200L
    }
}
