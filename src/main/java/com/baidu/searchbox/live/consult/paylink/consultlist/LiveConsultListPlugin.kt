/*
 * Runs the live-room consult list panel: a popup that lists waiting and answering consult items,
 * lets the viewer ask, start a chat, buy, or cancel a pending order, and shares the latest list
 * with other plugins through IConsultList. The plugin subscribes to the LiveState store in
 * onCreate and reacts to actions in subscribe. Open actions build a fresh LiveConsultRootView,
 * show the shared popup through the popup exclusion manager and dispatch a list request. A later
 * success action with source "consult_panel" caches the response in mResp and renders it if the
 * popup is still up. Taps arrive through onPageEventListener, and cancels pass through a
 * confirmation dialog to realCancel, which picks a refund or cancel request by consult type.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.LiveChatServiceAction
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.live.ui.dialog.BdAlertDialog
import com.baidu.live.utils.ListUtils
import com.baidu.live.utils.PermissionUtil
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.IConsultList
import com.baidu.searchbox.live.consult.LiveConsultListItemInfo
import com.baidu.searchbox.live.consult.component.ConsultQaCardAction
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListParams
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListResp
import com.baidu.searchbox.live.consult.paylink.consultlist.view.LiveConsultRootView
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.PopSchemeAction
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.service.AccountManagerService
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.FastDoubleClickUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

import java.io.IOException

import org.json.JSONException

/**
 * Acts both as a plugin with lifecycle callbacks and as a store subscriber. subscribe is its only
 * entry point for store actions, and it only receives them between onCreate and onDestroy.
 */
class LiveConsultListPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Replaced with a new instance on every successful showPopList, so it always points at the
     * view of the latest panel. It is never cleared, so dismissConsultList can still reach an old
     * view after the popup has closed.
     */
    private var mRootView: LiveConsultRootView? = null

    /**
     * Created once in onCreate and reused for every opening. Only its content view and its size
     * are swapped per opening.
     */
    private var popWindow: LivePopupWindow? = null

    /**
     * Latest list response cached from a "consult_panel" success action. It is read by
     * IConsultList and by the click handlers, and it is cleared on LiveAction.CoreAction.Detach.
     * While it is null, every IConsultList query returns false, null or "".
     */
    private var mResp: LiveConsultListResp? = null

    /**
     * Created lazily on the first cancel dialog and then reused, which is why showCancelDialog
     * resets it before filling it again.
     */
    private var mDialog: BdAlertDialog? = null

    private var service: RouterService? = ServiceManager.getService(RouterService.SERVICE_REFERENCE)
    /**
     * Stays null until onCreate. Until then the uid comparisons in IConsultList compare against
     * null.
     */
    private var accountService: AccountManagerService? = null

    var store: Store<LiveState>? = null

    /**
     * Registers an IConsultList implementation so other components can query the cached list
     * without reaching into this plugin. Every answer is computed on demand from mResp at the
     * moment of the call.
     */
    override fun injectService() {
        manager.registerServices(IConsultList::class.java, object : IConsultList {
            // True when waitingList holds an ASK-type item whose user_id equals the logged-in uid.
            // The forEach runs inline, so the return leaves the whole method at the first match.
            override fun hasWaitAnswer(): Boolean {
                mResp?.waitingList?.apply {
                    if (this.isNotEmpty()) {
                        this.forEach {
                            if (LiveConsultListItemInfo.CONSULT_TYPE_ASK == it.consult_type && it.user_id == accountService?.uid) {
                                return true
                            }
                        }
                    }
                }
                return false
            }

            // Mirrors hasAnswering, but looks for a type-1 item of the current user in
            // answeringList.
            override fun hasConnecting(): Boolean {
                mResp?.answeringList?.apply {
                    if (this.isNotEmpty()) {
                        this.forEach {
                            if (LiveConsultListItemInfo.CONSULT_TYPE_CHAT == it.consult_type && it.user_id == accountService?.uid) {
                                return true
                            }
                        }
                    }
                }
                return false
            }

            // Returns the cached list itself rather than a copy, so callers see the same instance
            // the panel uses.
            override fun getWaitingList(): ArrayList<LiveConsultListItemInfo>? {
                return mResp?.waitingList
            }

            // Same scan as hasWaitAnswer, but it matches CHAT-type items of the current user in
            // waitingList.
            override fun hasWaitConnect(): Boolean {
                mResp?.waitingList?.apply {
                    if (this.isNotEmpty()) {
                        this.forEach {
                            if (LiveConsultListItemInfo.CONSULT_TYPE_CHAT == it.consult_type && it.user_id == accountService?.uid) {
                                return true
                            }
                        }
                    }
                }
                return false
            }

            // Returns the order_id of the first CHAT-type item in waitingList, whoever owns it. It
            // returns "" when there is no response, no list or no such item, so callers cannot
            // tell those cases apart.
            override fun getAudioChatOrderId(): String? {
                mResp?.waitingList?.apply {
                    for (item in this) {
                        if (item.consult_type == LiveConsultListItemInfo.CONSULT_TYPE_CHAT) {
                            return item.order_id
                        }
                    }
                }
                return ""
            }

            // Same scan as hasWaitAnswer, but it runs over answeringList.
            override fun hasAnswering(): Boolean {
                mResp?.answeringList?.apply {
                    if (this.isNotEmpty()) {
                        this.forEach {
                            if (LiveConsultListItemInfo.CONSULT_TYPE_ASK == it.consult_type && it.user_id == accountService?.uid) {
                                return true
                            }
                        }
                    }
                }
                return false
            }

            override fun getAnsweringList(): ArrayList<LiveConsultListItemInfo>? {
                return mResp?.answeringList
            }
        })
    }

    /**
     * Closes both the panel and the cancel dialog on any configuration change. Panel width, height
     * and gravity depend on the screen mode and are only computed in showPopList, so the panel has
     * to be reopened to get the new layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissConsultList()
        dismissCancelDialog()
    }

    /**
     * accountService and store must be set here before anything else runs, because every later
     * handler reads them through safe calls and quietly does nothing while they are null.
     */
    override fun onCreate() {
        super.onCreate()
        accountService = ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE)
        store = manager.getStore()
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        // Focusable, outside-touchable and with a transparent background, so a tap outside the
        // panel or the back key dismisses it, which in turn runs the dismiss listener below.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every kind of dismissal. It frees the exclusion slot taken in showPopList, shows
        // the input panel again and calls dismissConsultList. By then isShowing is already false,
        // so that call only destroys the root view.
        popWindow?.setOnDismissListener {
            PopupExclusionManagerMap.getInstance()
                .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL)
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
            dismissConsultList()
        }
    }

    /**
     * Closes any open UI before unsubscribing, so the dismiss listener can still dispatch to the
     * store.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        dismissConsultList()
        dismissCancelDialog()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // While the panel is showing, clears its animation style and applies the change with
        // update(). This is skipped when DeviceUtil.OSInfo.isHuaWeiMate9() returns true.
        if (popWindow != null && popWindow!!.isShowing && !DeviceUtil.OSInfo.isHuaWeiMate9()) {
            popWindow!!.animationStyle = 0
            popWindow!!.update()
        }
    }

    /**
     * The input panel is restored by the dismiss listener, so only if the popup was really showing.
     * mRootView.onDestroy runs on every call, even when nothing is open.
     */
    private fun dismissConsultList() {
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        mRootView?.onDestroy()
    }

    /**
     * Only dismisses. The dialog instance is kept for reuse in showCancelDialog.
     */
    private fun dismissCancelDialog() {
        if (mDialog != null && mDialog!!.isShowing()) {
            mDialog!!.dismiss()
        }
    }

    /**
     * Dispatches on the current action only. The when picks the first matching branch, so each
     * action triggers at most one of the reactions below.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        // All three open actions lead to the same panel. showPopList ignores its argument, so the
        // "" passed here has no effect.
        when {
            (action is ConsultAction.OpenConsultListPanel
                    || action == LiveAction.ConsultAction.OpenConsultListPanel
                    || action == PopSchemeAction.OpenConsultListPanelScheme) -> showPopList("")

            (action is ConsultAction.CloseConsultListPanel) -> {
                dismissConsultList()
                dismissCancelDialog()
            }

            ((action is ConsultAction.ConsultListResultSuccess)) -> {
                //成功请求后更新UI状态
                val action1: ConsultAction.ConsultListResultSuccess = action
                // Results carry a source tag, and only those tagged "consult_panel" are cached.
                // The view is updated only while the popup is showing. A result that arrives after
                // the panel closes is still stored for IConsultList.
                if ("consult_panel" == action1.source) {
                    mResp = action1.liveConsultListResp
                    if (mResp != null) {
                        popWindow?.let {
                            if (it.isShowing) {
                                mRootView?.showSuccess(mResp!!)
                            }
                        }
                    }
                }
            }
            ((action is ConsultAction.ConsultListResultError)) -> {
                //请求数据报错页面处理
                popWindow?.let {
                    if (it.isShowing) {
                        mRootView?.showErrorView()
                    }
                }
            }
            (action is LiveAction.IMAction.IMPushLiveClose) -> {
                dismissConsultList()
                dismissCancelDialog()
            }
            (action is LiveAction.CoreAction.Detach) -> {
                // Dropping the cache on detach makes IConsultList report nothing for the next room
                // until a new list arrives.
                mResp = null
            }
            (action is ConsultAction.AskConsultCancelSuccess) -> {
                //取消成功从列表删除item,刷新UI
                cancelConsult(action.order_id)
                // The return inside these inline lets leaves subscribe itself. In a room that uses
                // YY coins, the YY toast is shown and the generic toast below is skipped.
                store?.let {
                    it.state?.liveBean?.let { bean ->
                        if (bean.isUseYYCoin) {
                            ToastUtils.show(R.string.liveshow_consult_cancel_suc_yy)
                            return
                        }
                    }
                }
                ToastUtils.show(R.string.liveshow_consult_cancel_suc)
            }
            (action is ConsultAction.AskConsultCancelError) -> {
                ToastUtils.show(R.string.liveshow_consult_cancel_fail)
            }
            (action is LiveAudioChatModelAction.LiveConsultListRefundSuccess) -> {
                //聊天退款成功需要更新UI
                cancelConsult(action.orderId)
                store?.let {
                    // After a refund, the logged-in user's isPayedChat flag is reset to "0" on the
                    // shared live bean.
                    it.state?.liveBean?.loginUserInfo?.let { oneToOneUser ->
                        oneToOneUser.isPayedChat = "0"
                    }
                }
                // Also asks to leave the audio chat queue. If the room id is missing, an empty id
                // is sent.
                store?.let {
                    val roomId = it.state?.liveBean?.roomId ?: ""
                    val params = LiveAudioChatParams.FetchQuitAudioChatQueue(roomId, isSupportOnSdk = true)
                    val reqAction = LiveAction.RequestAction(params)
                    it.dispatch(reqAction)
                }
                store?.let {
                    // Same early return as the cancel branch, so exactly one of the two success
                    // toasts is shown.
                    it.state?.liveBean?.let { bean ->
                        if (bean.isUseYYCoin) {
                            ToastUtils.show(R.string.liveshow_consult_cancel_suc_yy)
                            return
                        }
                    }
                }
                ToastUtils.show(R.string.liveshow_consult_cancel_suc)
            }
            (action is LiveAudioChatModelAction.LiveConsultListRefundFail) -> {
                ToastUtils.show(R.string.liveshow_consult_cancel_fail)
            }
            (action is LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundFail) -> {
                ToastUtils.show(R.string.liveshow_consult_cancel_fail)
            }
            (action is ConsultAction.RefreshConsultList) -> {
                // This refresh only happens while the panel is open and the network is connected.
                if (NetWorkUtils.isNetworkConnected()) {
                    popWindow?.let {
                        if (it.isShowing) {
                            //请求网路数据,刷新列表
                            requestList("consult_panel")
                        }
                    }
                }
            }
            (action is ConsultAction.RefreshConsultListData) -> {
                // Unlike RefreshConsultList, this refresh does not require the panel to be
                // showing. It keeps mResp current for IConsultList.
                if (NetWorkUtils.isNetworkConnected()) {
                    requestList("consult_panel")
                }
            }
            (action is LiveChatServiceAction.ReplyRefuseClick) -> {
                // Both chat-button actions start a cancel for every CHAT-type item in the cached
                // waiting list, not only the current user's. Each cancel goes through realCancel,
                // so each one also needs a login.
                mResp?.waitingList?.apply {
                    for (item in this) {
                        if (item.consult_type == LiveConsultListItemInfo.CONSULT_TYPE_CHAT) {
                            val roomId = store?.state?.liveBean?.roomId!!
                            realCancel(roomId, item)
                        }
                    }
                }

            }
            (action is LiveChatServiceAction.CloseChatClick) -> {
                mResp?.waitingList?.apply {
                    for (item in this) {
                        if (item.consult_type == LiveConsultListItemInfo.CONSULT_TYPE_CHAT) {
                            val roomId = store?.state?.liveBean?.roomId!!
                            realCancel(roomId, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a list request for the current room with the given source tag and 0 as its last
     * argument. Nothing is sent unless both the store and the live bean are present. The reply
     * comes back through subscribe as a success or error action.
     */
    private fun requestList(source: String) {
        store?.state?.liveBean?.let {
            store?.let { store ->
                val params = LiveConsultListParams.ConsultListParams(it.roomId, source, 0)
                val action = LiveAction.RequestAction(params)
                store.dispatch(action)
            }
        }
    }

    /**
     * Takes an argument that it never reads. The order of steps matters: the view is built and set
     * to loading before the popup is shown, and the list is requested after that, so the result
     * always finds a view to fill.
     */
    private fun showPopList(id: String) {
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // A second open request while the panel is up is ignored, which keeps the current view and
        // its loading state.
        if (popWindow?.isShowing == true) {
            return
        }
        mRootView = LiveConsultRootView(context)
        val isH = store?.state?.screen == Screen.HFull
        mRootView?.isScreenHFull(isH)
        store?.state?.liveBean?.let {
            mRootView?.setLiveBean(it)
        }
        mRootView?.showLoading()
        popWindow?.contentView = mRootView?.rootView
        // In full-screen landscape the panel is 360dp wide, full height, on the right. Otherwise
        // it is full width at the bottom, with a height of 70% of the display plus 36dp. For
        // example, a 2000px display where 36dp is 108px gives 1400 + 108 = 1508px.
        if (isH) {
            popWindow?.width = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = LinearLayout.LayoutParams.MATCH_PARENT
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_full_ani)
        } else {
            popWindow?.width = LinearLayout.LayoutParams.MATCH_PARENT
            popWindow?.height = (DeviceUtil.ScreenInfo.getDisplayHeight(context) * 0.7f).toInt() + DeviceUtil.ScreenInfo.dp2px(context, 36f)
            popWindow?.setAnimationStyle(R.style.liveshow_goods_list_half_ani)
        }
        // The popup is shown through the exclusion manager under "live_home" with the
        // LIVE_HOME_PANEL type, which the dismiss listener later releases. onShow may run later
        // than this call, which is why it checks isShowing again before showing.
        PopupExclusionManagerMap.getInstance().display("live_home", object : PopupExclusionManagerMap.Operation(
            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL, 3, true, true, true, System.currentTimeMillis()
        ) {
            override fun onShow(haveWaited: Boolean) {
                if (popWindow?.isShowing == true) return
                popWindow?.showAtLocation(
                    (context as? Activity)?.window?.decorView, if (isH) Gravity.RIGHT else Gravity.BOTTOM, 0, 0
                )
            }
        })
        // Without a network the panel still opens and still sends its request, but a long toast
        // warns first.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.show(
                context.resources.getString(R.string.liveshow_shopping_list_no_network),
                Toast.LENGTH_LONG
            )
        }
        mRootView?.setOnPageEventListener(onPageEventListener)
        // Hides the input panel while the list is open. The popup's dismiss listener shows it
        // again.
        requestList("consult_panel")
        //弹出消息框，不显示输入框
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        //列表浮层展示UBC
        store?.dispatch(LiveUbcExtAction.ShowAskAnswerWindow)

    }

    /**
     * Handles taps from LiveConsultRootView. Most handlers ignore fast repeated taps, send
     * logged-out users to login, and close the panel after they hand off. When the data they need
     * is missing, they leave the panel open.
     */
    private val onPageEventListener = object : LiveConsultRootView.OnPageEventListener {
        override fun loadData() {
            requestList("consult_panel")
        }

        override fun onClickAskBtn() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            //如果未登录，先进行登录
            if (!AccountManager.isLogin()) {
                // Login cannot proceed in full-screen landscape, so portrait is forced first. The
                // same pattern appears in every handler that needs a login.
                if (store?.state?.screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
                return
            }
            mResp?.let {
                if (!ListUtils.isEmpty(it.confAskList)) {
                    store?.let { store ->
                        val action = ConsultAction.ShowConsultAskPanel(it.confAskList[0], "consult_panel")
                        store.dispatch(action)
                    }
                    dismissConsultList()
                }
            }
        }

        // Switches the player to the answer's playback video, shows the back-to-live entry and
        // hides the consult bottom bar. Nothing happens unless answer_info and its video_url are
        // both present.
        override fun onCLickJumpPlayBack(itemInfo: LiveConsultListItemInfo) {
            itemInfo.answer_info?.let { itemInfo1 ->
                itemInfo1.video_url?.let { url ->
                    store?.dispatch(LiveAction.PrePlayerAction.ChangePlayBackUrl(url))
                    store?.dispatch(LiveAction.BackToLive.SHOW)
                    store?.dispatch(ConsultQaCardAction.HideConsultBottomBar)
                    //关闭面板
                    dismissConsultList()
                }
            }
        }

        // Opens the goods scheme through the router service. An empty scheme leaves the panel
        // open.
        override fun onClickBuy() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            //如果未登录，先进行登录
            if (!AccountManager.isLogin()) {
                if (store?.state?.screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
                return
            }
            mResp?.let {
                if (!TextUtils.isEmpty(it.goodsInfo.scheme)) {
                    service?.invoke(context, it.goodsInfo.scheme)
                    dismissConsultList()
                }
            }
        }

        // Has no double-click guard. It builds a buy-TBean intent config with the "consult_list"
        // source and passes that intent on through a FirstChargeOperatePositionClick action.
        override fun onClickJumpTbean() {
            //如果未登录，先进行登录
            if (AccountManager.isLogin()) {
                val fistConfig: IntentConfig = BuyTBeanActivityConfig(context, 0L, "", true, "consult_list", false)
                store?.let {
                    it.dispatch(
                        LiveAction.BuyTBeanAction.FirstChargeOperatePositionClick(
                            intent = fistConfig.getIntent()
                        )
                    )
                }
                dismissConsultList()
            } else {
                if (store?.state?.screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
            }

        }

        // Only shows the confirmation dialog. The actual request is sent from the dialog's
        // positive button.
        override fun onClickCancel(item: LiveConsultListItemInfo) {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            showCancelDialog(item)
        }

        override fun onClickChatBtn() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            //如果未登录，先进行登录
            if (!AccountManager.isLogin()) {
                if (store?.state?.screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(object : LiveAction.Login {})
                return
            }
            // The chat choice panel is shown only after the record-audio permission is granted.
            // Without it, this tap only requests the permission, so the user has to tap again once
            // it is granted.
            if (PermissionUtil.checkRecodeAudio(LiveSdkRuntime.appContext)) {
                mResp?.let {
                    if (!ListUtils.isEmpty(it.confChatList)) {
                        store?.let { store ->
                            val action = ConsultAction.ShowConsultChatChoiceAction(it.confChatList)
                            store.dispatch(action)
                        }
                        dismissConsultList()
                    }
                }
            } else {
                if (context is Activity)
                    PermissionUtil.requestRecordAudioPermission(context as Activity, 100)
            }
        }

        // Passes the instruction text with the "realtime" source. Empty instructions do nothing.
        override fun onClickDesc() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            mResp?.let {
                if (!TextUtils.isEmpty(it.consultInstructions)) {
                    store?.dispatch(ConsultAction.ShowConsultIntruduceAction(it.consultInstructions, "realtime"))
                    dismissConsultList()
                }
            }
        }

        // The swan URL takes priority and the wap URL is the fallback. If both are empty, the
        // panel stays open.
        override fun onClickOne2OneConsult() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            mResp?.let {
                val swanUrl = it.consultWidget?.swanUrl
                val wapUrl = it.consultWidget?.wapUrl
                if (!TextUtils.isEmpty(swanUrl)) {
                    service?.invoke(context, swanUrl)
                    dismissConsultList()
                } else if (!TextUtils.isEmpty(wapUrl)) {
                    service?.invoke(context, wapUrl)
                    dismissConsultList()
                }
            }
        }

        override fun onClickMine() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            mResp?.let {
                if (!TextUtils.isEmpty(it.mineConsult)) {
                    service?.invoke(context, it.mineConsult)
                    dismissConsultList()
                }
            }
        }

        override fun onClickMore() {
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return
            }
            mResp?.let {
                if (!TextUtils.isEmpty(it.moreSchema)) {
                    service?.invoke(context, it.moreSchema)
                    dismissConsultList()
                }
            }
        }

        // Forwards the view's UBC action to the store unchanged.
        override fun onUbc(action: com.baidu.searchbox.live.consult.ConsultAction) {
            store?.dispatch(action)
        }
    }

    /**
     * Builds the cancel confirmation for one item. The title depends on the consult type, and the
     * message depends on whether the room uses YY coins. The room id is captured at this point, so
     * the request uses the room that was open when the dialog appeared.
     */
    private fun showCancelDialog(item: LiveConsultListItemInfo) {

        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // BdAlertDialog is built from an Activity, so with any other context no dialog is shown
        // and no cancel is possible.
        if (context !is Activity) return

        if (mDialog == null) {
            mDialog = BdAlertDialog(context as Activity)
        }
        if (mDialog != null) {

            // The same dialog is reused, so it is reset before it is reconfigured. That way
            // nothing from a previous item remains.
            mDialog!!.reset()
            mDialog!!.setCancelable(true)
            mDialog!!.setTitleShowCenter(true)
            mDialog!!.setMessageShowCenter(true)
            if (item.consult_type == LiveConsultListItemInfo.CONSULT_TYPE_CHAT) {
                mDialog!!.setTitle(
                    context.resources.getString(R.string.liveshow_consultlist_cancel_dialog_chat_title)
                )
            } else {
                mDialog!!.setTitle(
                    context.resources.getString(R.string.liveshow_consultlist_cancel_dialog_ask_title)
                )
            }

            var msg = context.getResources().getString(R.string.liveshow_consultlist_cancel_dialog_msg)
            if (store?.state?.liveBean?.isUseYYCoin == true) {
                msg = context.resources.getString(R.string.liveshow_consultlist_cancel_dialog_msg_yy)
            }
            mDialog!!.setMessage(msg)
            mDialog!!.setPositiveButton(context.resources.getString(R.string.liveshow_consultlist_cancel_dialog_pos),
                object : BdAlertDialog.OnClickListener {
                    override fun onClick(dialog: BdAlertDialog) {
                        // The positive button sends the cancel request and closes the dialog. Its
                        // result arrives later through subscribe.
                        realCancel(roomId!!, item)
                        dialog.dismiss()
                    }

                })
            mDialog!!.setNegativeButton(context.resources.getString(R.string.liveshow_consultlist_cancel_dialog_nag),
                object : BdAlertDialog.OnClickListener {
                    override fun onClick(dialog: BdAlertDialog) {
                        dialog.dismiss()
                    }
                })
            mDialog!!.create().show()
        }
    }

    /**
     * Picks the request by consult type. CHAT items get an accelerate audio-chat refund request,
     * and only when logged in. ASK items get a cancel request. Any other type does nothing.
     */
    private fun realCancel(roomId: String, item: LiveConsultListItemInfo) {
        when (item.consult_type) {
            LiveConsultListItemInfo.CONSULT_TYPE_CHAT -> {
                if (AccountManager.isLogin()) {
                    store?.let { store ->
                        val params = LiveAudioChatParams.FetchAccelerateAudioChatApplyRefund(
                            roomId, item.order_id, true
                        )
                        val bean = LiveAction.RequestAction(params)
                        store.dispatch(bean)
                    }
                }

            }
            LiveConsultListItemInfo.CONSULT_TYPE_ASK -> {
                store?.let { store ->
                    val orderId = item.order_id
                    // An item without answer_info or askId is cancelled with an empty askId.
                    val askId = item.answer_info?.askId ?: ""
                    val params = LiveConsultListParams.AskCancelConsultParams(roomId, orderId, askId)
                    val action = LiveAction.RequestAction(params)
                    store.dispatch(action)
                }
            }
        }
    }

    //取消成功从列表删除item,刷新UI，
    private fun cancelConsult(orderId: String?) {
        // Only forwards the removal to the root view, with "" in place of a null orderId. mResp
        // keeps the item until the next list result replaces it. Nothing is forwarded when no
        // response is cached.
        val resp = mResp
        if (resp != null) {
            val rootView = mRootView
            rootView?.cancelConsult(orderId ?: "")
        }
    }
}
