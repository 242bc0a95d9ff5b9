/*
 * Shows one shared popup for the consult flow, holding an introduce page, a paid-chat type choice
 * or a comment panel, in response to actions read from the LiveStore. It also registers a
 * PayConsultChatService that reports the pay type last picked in the choice view. onCreate
 * subscribes to the store and builds the popup once. subscribe sends each show action to
 * showPopWindow, which builds new content, sizes the popup for landscape or portrait and asks
 * PopupExclusionManagerMap to show it, so it does not overlap other live-home panels. On dismiss,
 * the consult list panel that matches `from` reopens unless the comment panel closed itself, and
 * the exclusion slot is released.
 */
package com.baidu.searchbox.live.consult.paylink

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.ComponentArchManager
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LivePayAudioChatPlugin
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.views.ConsultChatChoiceView
import com.baidu.searchbox.live.consult.paylink.views.ConsultCommentView
import com.baidu.searchbox.live.consult.paylink.views.ConsultIntroduceView
import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.widget.LivePopupWindow

import org.json.JSONObject

class ConsultIntruducePlugin() : AbsPlugin(), Subscription<LiveState> {
    var store: LiveStore? = null
    private var popWindow: LivePopupWindow? = null
    private var showConsultIntroduceView: ConsultIntroduceView? = null
    private var showConsultChatChoiceView: ConsultChatChoiceView? = null
    private var showConsultCommentView: ConsultCommentView? = null
    /**
     * Follows the ask panel's show and hide actions; while it is true, ShowConsultCommentAction is
     * ignored.
     */
    private var softBoardShow = false
    /**
     * Set when the comment panel closes the popup itself, so the dismiss listener does not reopen
     * a list panel; it is reset before each show and after each dismiss that has a matching
     * `from`.
     */
    private var isConsultCommentClick = false
    /**
     * Set only by the introduce action, so chat-choice and comment popups are dismissed using the
     * `from` of the last introduce popup.
     */
    private var from: String = ""
    /**
     * List from the latest chat-choice action; it is sent together with the picked item in the pay
     * action.
     */
    private var voiceList: java.util.ArrayList<LiveConsultListConfInfo>? = null
    private var currentSelectedPayType: LiveConsultListConfInfo? = null

    override fun injectService() {
        val manager: ComponentArchManager? = manager
        manager?.registerServices(LivePayAudioChatPlugin.PayConsultChatService::class.java
                , object : LivePayAudioChatPlugin.PayConsultChatService {
            // The conversion runs on every call, so callers always get the latest selection.
            override fun getSelectPayType(): LivePayAudioChatItemBean? = LiveConsultListConfInfo.parseToChatItemBean(currentSelectedPayType)
        })
    }

    private fun generateChatChoiceView(): ConsultChatChoiceView? {
        // Creates a new view on each call and replaces the stored reference. A click reports the
        // choice and stores it even when it is null. Only a non-null choice closes the popup and
        // starts payment, and payment also needs voiceList to be non-null.
        showConsultChatChoiceView = ConsultChatChoiceView(context, object : ConsultChatChoiceView.ConsultChatButtonClickListener {
            override fun onClick(data: LiveConsultListConfInfo?) {
                store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportLinkChooseClick("Submit_btn"))
                currentSelectedPayType = data
                data?.run {
                    data.let {
                        popWindow?.run {
                            if (isShowing) dismiss()
                        }
                        voiceList?.run {
                            //触发支付流程
                            store?.dispatch(ConsultAction.ConsultPay.VoiceConsultActon(this, it))
                        }
                    }
                }
            }
        })
        return showConsultChatChoiceView
    }

    private fun generateCommentView(): ConsultCommentView? {
        showConsultCommentView = ConsultCommentView(store, context, object : ConsultCommentView.SubmitCommentListener {
            // On success the popup closes without reopening the list, and the list is refreshed.
            // The thank-you toast shows only for fewer than 5 stars: 4 stars shows it, 5 does not.
            // On failure an error toast is shown and the popup stays open.
            override fun submitCallback(isSuccess: Boolean, star: Int) {
                if (isSuccess) {
                    isConsultCommentClick = true
                    popWindow?.run {
                        dismiss()
                    }
                    store?.dispatch(ConsultAction.RefreshConsultList)
                    if (star < 5) {
                        BdUtilHelper.showShortToast(context, context.resources.getString(R.string.liveshow_consult_comment_thks))
                    }
                } else {
                    BdUtilHelper.showShortToast(context, context.resources.getString(R.string.liveshow_consult_comment_submit_error))
                }
            }

            override fun submitBtnClick(scoreStar: Int, isChat: Boolean, anonymous: Boolean) {
                store?.run {
                    // Report payload: consult_type is 2 for chat and 1 otherwise, plus the
                    // anonymous flag and the chosen star grade.
                    val consult_type = if (isChat) 2 else 1
                    val anonymousInt = JSONObject().apply {
                        put("consult_type", consult_type)
                        put("anonymous", anonymous)
                        put("Grade", scoreStar)
                    }
                    dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportCommentPanelClick(anonymousInt))
                }
            }
        })
        // Clicking the room view closes the popup the same way a successful submit does, so the
        // list panel is not reopened.
        showConsultCommentView?.setRoomViewClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isConsultCommentClick = true
                popWindow?.run {
                    dismiss()
                }
            }
        })
        return showConsultCommentView
    }

    private fun generateIntroduceView(): ConsultIntroduceView? {
        showConsultIntroduceView = ConsultIntroduceView(context, object : View.OnClickListener {
            override fun onClick(v: View?) {
                popWindow?.run {
                    dismiss()
                }
            }
        })
        return showConsultIntroduceView
    }

    private fun initPopWindow() {
        popWindow = LivePopupWindow()
        // Focus together with INPUT_METHOD_NEEDED lets the popup receive keyboard input.
        // SOFT_INPUT_ADJUST_NOTHING keeps the popup from resizing when the keyboard opens.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Reopens the realtime or 1v1 consult list only when the popup was not closed by
                // the comment panel. Any other `from` value reopens nothing.
                if (FROMREALTIME == from) {
                    if (!isConsultCommentClick) {
                        store?.dispatch(ConsultAction.OpenConsultListPanel)
                    }
                    isConsultCommentClick = false
                } else if (FROM1V1 == from) {
                    if (!isConsultCommentClick) {
                        store?.dispatch(ConsultAction.OpenExclusiveConsultListPanel)
                    }
                    isConsultCommentClick = false
                }
                // Releases the live-home exclusion slot on every dismiss, whatever closed the
                // popup.
                PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
            }
        })

    }

    private fun showPopWindow(action: Action) {
        // If the popup is already open, a new show action is dropped and the current content
        // stays.
        if (popWindow?.isShowing == true) return
        when (action) {
            is ConsultAction.ShowConsultIntruduceAction -> {
                isConsultCommentClick = false
                from = action.from
                popWindow?.contentView = generateIntroduceView()?.rootView
                showConsultIntroduceView?.setUrl(action.url)
            }
            is ConsultAction.ShowConsultChatChoiceAction -> {
                isConsultCommentClick = false
                popWindow?.contentView = generateChatChoiceView()?.rootView
            }
            is ConsultAction.ShowConsultCommentAction -> {
                isConsultCommentClick = false
                // Closes the consult list panel before showing the comment panel.
                store?.dispatch(ConsultAction.CloseConsultListPanel)
                popWindow?.contentView = generateCommentView()?.rootView
                store?.run {
                    val consult_type = if (action.isChat) 2 else 1
                    val anonymous = action.anonmous
                    val anonymousInt = JSONObject().apply {
                        put("consult_type", consult_type)
                        put("anonymous", anonymous)
                    }
                    dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportCommentPanelShow(anonymousInt))
                }
            }
        }
        // With no store the screen counts as non-HFull, so the portrait sizing is used.
        val currentState = store?.state as LiveState?
        val current = currentState?.screen
        val isHFull = current == Screen.HFull

        // Landscape: 360dp wide and full height, sliding in from the right. Portrait: full width,
        // with the comment panel at full height and other content at 70% of the display height
        // (2000px gives 1400px).
        if (isHFull) {
            // 横屏
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_full_ani)
        } else {
            // 竖屏
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (action is ConsultAction.ShowConsultCommentAction) {
                popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                val height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt()
                popWindow?.height = height
            }
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_half_ani)
        }

        //提供一个封装的对象来表示需要显示和dismiss的弹窗
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                        3, true, true, true,
                        System.currentTimeMillis()) {
                    // Called by the exclusion manager, possibly after waiting for another panel,
                    // so it checks again that the popup is not already showing. It uses the
                    // gravity chosen when the show was requested.
                    override fun onShow(haveWaited: Boolean) {
                        //弹窗具体显示的逻辑
                        if (popWindow != null && popWindow!!.isShowing) {
                            return
                        }
                        if (popWindow != null) {
                            // Anchors the popup to the activity's decor view; this is null when
                            // the context is not an Activity.
                            val decorView = (context as? Activity)?.window?.decorView
                            popWindow!!.showAtLocation(decorView, if (isHFull) Gravity.RIGHT else Gravity.BOTTOM, 0, 0)
                        }
                    }
                })
    }

    override fun onCreate() {
        super.onCreate()
        // The store must be set before subscribing, because the callbacks dispatch through it.
        store = manager.store as LiveStore?
        store?.subscribe(this)
        initPopWindow()
    }

    override fun subscribe(state: LiveState) {
        // Routes store actions: the ask-panel actions toggle softBoardShow, the three show actions
        // open the popup, and a live-close push dismisses it.
        when (val action: Action? = state.action) {
            is ConsultAction.ShowConsultAskPanel -> {
                softBoardShow = true
            }
            is ConsultAction.HideConsultAskPanel -> {
                softBoardShow = false
            }
            is ConsultAction.ShowConsultIntruduceAction -> {
                showPopWindow(action)
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                popWindow?.dismiss()
            }
            is ConsultAction.ShowConsultChatChoiceAction -> {
                //弹窗展示，进行ubc上报
                store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportLinkChooseShow)
                // Stored before showPopWindow so that a later click in the choice view pays with
                // this list.
                voiceList = action.dataList
                showPopWindow(action)
                // Attached after showPopWindow, because that call creates the current choice view.
                showConsultChatChoiceView?.setCloseImageListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        store?.dispatch(com.baidu.searchbox.live.consult.ConsultAction.UBCReportLinkChooseClick("close_btn"))
                        popWindow?.dismiss()
                    }
                })
                showConsultChatChoiceView?.render(state)
            }
            is ConsultAction.ShowConsultCommentAction -> {
                if (LiveSdkRuntime.isDebug()) {
                    val s = "ConsultIntruducePlugin subscribe ConsultAction.ShowConsultCommentAction softBoardShow:$softBoardShow"
                }
                // While the ask panel is open, the comment popup is not shown.
                if (softBoardShow) return
                showPopWindow(action)
                showConsultCommentView?.render(state)
            }
        }
    }

    companion object {
        /**
         * Values compared with `from` to choose which list panel reopens on dismiss.
         */
        const val FROM1V1 = "1v1"
        const val FROMREALTIME = "realtime"
    }
}
