/*
 * Shows an end-of-live reminder popup for a consult live room, driven by actions arriving from a
 * shared LiveState store. subscribe reacts to an IM push item of type 107 whose data has service
 * type 202 and a taskServiceInfo. If consult is open, it requests the consult list after one
 * second, and the success or error result for ONE_TO_ONE_REQUEST_SOURCE then calls
 * showEndLiveRemind. Otherwise it calls showEndLiveRemind directly after one second.
 * showEndLiveRemind binds the lazily built view and queues the popup with
 * PopupExclusionManagerMap, which places it in onShow; the popup's dismiss listener releases that
 * slot. onCreate must run first, since it takes the store and creates the popup window.
 */
package com.baidu.searchbox.live.consult

import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.view.ConsultEndLiveRoomView
import com.baidu.searchbox.live.view.LiveFollowView
import com.baidu.searchbox.live.widget.LivePopupWindow

class ConsultEndLiveRoomPlugin : AbsPlugin(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {
    companion object {
        /**
         * Message codes handled by handleMsg; the close code is posted ten seconds after a
         * full-screen show.
         */
        private const val MSG_CONSULT_SHOW_ENDLIVE_REMIND = 1
        private const val MSG_CONSULT_CLOSE_ENDLIVE_REMIND = 2
        /**
         * Tags the consult list request sent from this plugin; subscribe reacts only to list
         * results whose source equals it, so results of other requesters are ignored.
         */
        const val ONE_TO_ONE_REQUEST_SOURCE = "endlive_remind"
    }

    /**
     * Taken from the plugin manager in onCreate and null until then, so every use goes through a
     * safe call and does nothing before that.
     */
    var store: Store<LiveState>? = null
    /**
     * Set only by a successful list result for this plugin's source and cleared on detach; it is
     * passed to the view even when null.
     */
    private var mCurrentBindData: LiveConsultListResp? = null
    /**
     * Created in onCreate; its content view is set to view before each display request.
     */
    private var popWindow: LivePopupWindow? = null
    /**
     * Delivers delayed messages to handleMsg and runs the delayed runnables from subscribe; its
     * queue is cleared in onDestroy.
     */
    private val weakHandler = WeakHandler(this)
    /**
     * Built on first access from showEndLiveRemind, updateFollowed or isFollowed, by which time
     * context must be available.
     */
    private val view: ConsultEndLiveRoomView by lazy {
        ConsultEndLiveRoomView(context).apply {
            listener = clickLister
            endLiveRoomViewListener = object : ConsultEndLiveRoomView.IConsultEndLiveRoomListener {
                override fun onBookActionDone() {
                    // A second tap in quick succession is dropped, so the route is dispatched
                    // once.
                    if (FastDoubleClickUtils.isFastDoubleClick()) {
                        return
                    }
                    // Routing needs both bound data and a non-empty goods scheme; otherwise the
                    // tap does nothing.
                    if (mCurrentBindData != null && !TextUtils.isEmpty(mCurrentBindData?.goodsInfo?.scheme)) {
                        store?.dispatch(LiveAction.RouterAction(mCurrentBindData!!.goodsInfo.scheme))
                    }
                }

                override fun onMoreActionDone() {
                    if (FastDoubleClickUtils.isFastDoubleClick()) {
                        return
                    }
                    if (mCurrentBindData != null && !TextUtils.isEmpty(mCurrentBindData?.moreSchema)) {
                        store?.dispatch(LiveAction.RouterAction(mCurrentBindData!!.moreSchema))
                    }
                }

                override fun onClosed() {
                    dismissEndLivePop()
                }
            }
        }
    }

    /**
     * Read inside the lazy view builder, which only runs after construction, so this field is
     * already set when it is read.
     */
    private val clickLister = object : LiveFollowView.OnClickListener {
        override fun onClickAvatar() {
            store?.state?.liveBean?.anchorUserInfo?.let {
                store?.dispatch(LiveAction.ForwardAction.PersonalDetail(it.homePage))
            }
        }

        override fun onClickFollow() {
            // The state is read from the view before dispatching, so the Follow action asks for
            // the opposite state while the click log records the state before the tap; for
            // example, followed = true sends isFollow = false and logs true.
            val followed = isFollowed()
            store?.dispatch(
                LiveAction.FollowAction.Follow(
                        store?.state?.liveBean?.anchorUserInfo?.followId
                                ?: "",
                        store?.state?.liveBean?.anchorUserInfo?.uid
                                ?: "",
                        store?.state?.liveBean?.anchorUserInfo?.uk
                                ?: "",
                        store?.state?.liveBean?.anchorUserInfo?.followType
                                ?: "",
                        !followed
                )
            )

            store?.dispatch(
                    LiveAction.FollowBtnUbcAction.FollowBtnClick(
                            store?.state?.liveBean?.anchorUserInfo?.uid
                                    ?: "",
                            followed,
                            3
                    )
            )
        }

        override fun onFollowSuccess() {

        }
    }

    /**
     * Does nothing when the popup is absent or hidden; a dismissal runs the listener set in
     * onCreate, which releases the exclusion slot.
     */
    internal fun dismissEndLivePop() {
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
    }

    /**
     * Returns early in five cases: the user is logged out; the anchor is followed and consult is
     * closed; the anchor is followed, consult is open and there is no list data yet; context is
     * not an Activity or is finishing; or the popup is already showing. So an unfollowed user
     * still gets the reminder with null data.
     */
    private fun showEndLiveRemind() {
        if (!AccountManager.isLogin()) {
            return
        }
        val isFollowed = store?.state?.liveBean?.liveRelationInfo?.followStatus == 1
        val isConsultOpen = store?.state?.liveBean?.isCousultLiveOpen ?: false
        if (isFollowed && !isConsultOpen) {
            return
        }

        if (isFollowed && isConsultOpen && mCurrentBindData == null) {
            return
        }

        // 非Activity或Activity正在结束时不展示
        if ((context as? Activity)?.isFinishing ?: true) {
            return
        }

        if (this.popWindow?.isShowing == true) {
            return
        }


        // Full mode picks the view resources here, and the size, animation and position later in
        // onShow.
        val isFullMode = store?.state?.screen == Screen.HFull
        view.updateRes(isFullMode)
        view.bindEndLiveRemindData(isFollowed, mCurrentBindData, store?.state?.liveBean)
        // The content is set before display is requested, because the exclusion manager may call
        // onShow later rather than at once.
        this.popWindow?.contentView = view
        //加入互斥
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_ENDLIVE_REMIND,
                        13, false, true, false, System.currentTimeMillis()) {
                    override fun onBreaked() {
                        dismissEndLivePop()
                    }

                    // Runs when the exclusion manager grants the slot; if the activity finished in
                    // the meantime, it releases the slot instead of showing.
                    override fun onShow(haveWaited: Boolean) {
                        (context as? Activity)?.also {
                            if (it.isFinishing) {
                                PopupExclusionManagerMap.getInstance().unDisplay("live_home",
                                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_ENDLIVE_REMIND)
                                return
                            }
                        }

                        // Full mode shows a 394 dp wide panel anchored bottom-right, 56 dp above
                        // the bottom, and closes it after 10 * 1000 = 10000 ms. Half mode shows a
                        // full-width panel at the bottom with no automatic close.
                        if (isFullMode) {
                            popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 394F)
                            popWindow?.animationStyle = R.style.liveshow_goods_list_full_ani

                            popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                                    Gravity.RIGHT or Gravity.BOTTOM, 0, DeviceUtil.ScreenInfo.dp2px(context, 56F))
                            weakHandler.sendEmptyMessageDelayed(MSG_CONSULT_CLOSE_ENDLIVE_REMIND, 10 * 1000)
                        } else {
                            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                            popWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            popWindow?.animationStyle = R.style.liveshow_goods_list_half_ani

                            popWindow?.showAtLocation((context as? Activity)?.window?.decorView,
                                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                        }

                        // Logs a follow-button show with the current follow status once the popup
                        // is placed.
                        val currentLiveBean = store?.state?.liveBean
                        store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(currentLiveBean?.anchorUserInfo?.uid
                                ?: "", currentLiveBean?.liveRelationInfo?.followStatus == 1, 3))
                    }
                })
    }

    /**
     * A follow that turns on while no consult data is bound closes the popup; every other case
     * updates the follow status inside the view.
     */
    private fun updateFollowed(isFollowed: Boolean, liveBean: LiveBean?) {
        if (isFollowed && mCurrentBindData == null) {
            dismissEndLivePop()
            return
        } else {
            view.updateSimpleFollowStatus(isFollowed, liveBean)
        }
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_CONSULT_SHOW_ENDLIVE_REMIND) {
            showEndLiveRemind()
        } else if (msg?.what == MSG_CONSULT_CLOSE_ENDLIVE_REMIND) {
            dismissEndLivePop()
        }
    }

    fun isFollowed(): Boolean {
        return view.isFollowed()
    }

    /**
     * Any configuration change closes the popup instead of relaying it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        //直接消失
        dismissEndLivePop()
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
        // The dismiss listener set here releases the exclusion slot on every dismissal, whether it
        // comes from dismissEndLivePop or from the window itself.
        this.popWindow = LivePopupWindow()
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        popWindow?.setOnDismissListener {
            PopupExclusionManagerMap.getInstance().unDisplay("live_home",
                    PopupExclusionManagerMap.ExclusionType.LIVE_HOME_CONSULT_ENDLIVE_REMIND)
        }
    }

    override fun onDestroy() {
        // Pending delayed requests and shows are removed before the popup is closed, so none of
        // them runs after destroy.
        super.onDestroy()
        store?.unsubscribe(this)
        weakHandler.removeCallbacksAndMessages(null)
        dismissEndLivePop()
    }

    override fun onPause() {
        super.onPause()
        // A showing popup gets animation style 0, applied with update(), except on the device that
        // isHuaWeiMate9 matches.
        if (popWindow != null && popWindow!!.isShowing) {
            if (!DeviceUtil.OSInfo.isHuaWeiMate9()) {
                popWindow!!.animationStyle = 0
                popWindow!!.update()
            }
        }
    }

    override fun subscribe(state: LiveState) {
        var action = state.action
        // The scan looks only for an item of type 107 whose data has service type 202 and a
        // non-null taskServiceInfo.
        if (action is LiveAction.IMAction.IMPushServer) {
            // Items that are null, not type 107, or not a 202 task with taskServiceInfo are
            // skipped, and the scan goes on with the next item.
            action.data.forEach {
                if (it != null) {
                    if (TextUtils.equals(107.toString(), it.type)) {
                        if (it.data?.serviceType == 202 && it.data?.taskServiceInfo != null) {
                            // A matching item that belongs to a first-message fetch ends the whole
                            // scan without scheduling anything.
                            if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                                return
                            }

                            val isCousultLiveOpen = store?.state?.liveBean?.isCousultLiveOpen ?: false
                            // With consult open, the consult list for the current room is
                            // requested 1000 ms later with this plugin's source, and the reminder
                            // waits for that result. The scan goes on, so several matching items
                            // schedule several requests.
                            if (isCousultLiveOpen) {try {
                                weakHandler.postDelayed({ -> // 延迟1s请求咨询列表
                                    store?.let {
                                        it.state?.liveBean?.let {
                                            store?.dispatch(LiveAction.RequestAction(
                                                    LiveConsultListParams.ConsultListParams(it.roomId, ONE_TO_ONE_REQUEST_SOURCE, 1)))
                                        }
                                    }
                                }, 1000)
                            } catch (e: Exception) {

                            }

                            } else {
                                // With consult closed, the reminder is shown 1000 ms later if the
                                // state and liveBean still exist, and the scan stops at this item.
                                weakHandler.postDelayed({ -> // 延迟1s展示提醒
                                    if (store?.state != null && store?.state?.liveBean != null) {
                                        showEndLiveRemind()
                                    }
                                }, 1000)
                                return
                            }
                        } else {
                            return@forEach
                        }
                    } else {
                        return@forEach
                    }
                } else {
                    return@forEach
                }
            }
        } else if (action is ConsultAction.ConsultListResultSuccess) {
            // Stores the list before showing, so showEndLiveRemind sees the new data when a
            // followed anchor requires it.
            if (ONE_TO_ONE_REQUEST_SOURCE == action.source) {
                mCurrentBindData = action.liveConsultListResp
                showEndLiveRemind()
            }
        } else if (action is ConsultAction.ConsultListResultError) {
            // A failed list request of this plugin still shows the reminder with whatever data is
            // already bound, possibly null.
            if (ONE_TO_ONE_REQUEST_SOURCE == action.source) {
                showEndLiveRemind()
            }
        } else if (action is LiveAction.FollowAction.Result) {
            // Only results for the anchor of this room are handled; an error reverts the view to
            // the state before the request, so a failed follow with isFollow = true updates it
            // with false.
            if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                updateFollowed(action.action.isFollow, state.liveBean)
            }
        } else if (action is LiveAction.FollowAction.Error) {
            if (store?.state?.liveBean?.anchorUserInfo?.followId == action.action.id) {
                updateFollowed(!action.action.isFollow, state.liveBean)
            }
        } else if (action is LiveAction.Intercept) {
            // An intercepted Follow for this anchor updates the view with the requested state,
            // ahead of any result.
            if (action is LiveAction.FollowAction.Follow) {
                if (store?.state?.liveBean?.anchorUserInfo?.followId == action.id) {
                    updateFollowed(action.isFollow, state.liveBean)
                }
            }
        } else if (action is LiveAction.Orientation) {
            dismissEndLivePop()
        } else if (action is LiveAction.CoreAction.Detach) {
            // Drops the bound list, so a later reminder has no consult data until a new list
            // result for this source arrives.
            mCurrentBindData = null
            dismissEndLivePop()
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissEndLivePop()
        }
    }
}
