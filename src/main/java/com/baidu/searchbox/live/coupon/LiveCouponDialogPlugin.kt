/*
 * Runs the coupon task flow of a live room: it subscribes to the room store, keeps which coupon
 * task (watch, share, follow or praise) the current pendant carries, and drives one lazily built
 * LiveCouponDialog through its task, finished, received and sold-out states. Pendant clicks go
 * through login and network checks into loginClickSuccess, which builds a LiveCouponTaskInfo and
 * shows the dialog. Follow results, share success, praise counts and watch time flip the success
 * flags, rewrite the dialog text and call reportTaskFinish, which marks the pendant done and sends
 * the finish request. Receive and use results come back as actions that update the pendant style
 * and the dialog. onCreate must run before anything touches the dialog, because the dialog copies
 * the store only once, when it is first built.
 */
package com.baidu.searchbox.live.coupon

import android.text.TextUtils
import android.widget.Toast
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponTaskInfo
import com.baidu.searchbox.live.coupon.view.LiveCouponDialog
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.goods.GoodsAction
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.getStrYmdHm
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.ToastUtils
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * Registered as a store subscriber in onCreate and removed in onDestroy; every reaction to the
 * room happens inside subscribe.
 */
class LiveCouponDialogPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Null until onCreate; every dispatch goes through ?. so nothing is sent while it is unset.
     */
    @Nullable
    var store: Store<LiveState>? = null
    /**
     * Counted up once per LikeAction.PraiseCount and compared with praiseCount in praiseSuccess,
     * praise, couponListPraise, isPraise and praiseShow.
     */
    private var praiseNum = 0 //点赞当前数
    /**
     * Parsed from the pendant taskExt with default 0; with 0, praiseNum >= praiseCount holds at
     * once, so praise and isPraise treat the task as finished.
     */
    private var praiseCount = 0 //点赞任务条件数
    /**
     * Parsed from the pendant taskExt with default 0 and sent as the watch count in
     * reportTaskFinish.
     */
    private var watchCount = 0 //观看任务条件时长
    private var couponId: String? = "" //优惠券id
    /**
     * Coupon of the current pendant; while null, receive clicks send no request and the success
     * handlers do not open the dialog.
     */
    private var itemInfo: LiveCouponItemInfo? = null
    /**
     * The four show flags pick the dialog path over the implicit-report path when a follow, share
     * or watch result arrives; CouponPendantStatus clears only isWatchShow, the other three are
     * only ever set to true here.
     */
    private var isWatchShow = false
    private var isFollowShow = false
    private var isShareShow = false
    private var isPraiseShow = false
    /**
     * Cleared together with isWatchShow on each CouponPendantStatus; read by isFollow, isShare and
     * isWatchFinish to show the finished text.
     */
    private var isWatchSuccess = false
    private var isFollowSuccess = false
    private var isShareSuccess = false
    /**
     * Uses the pendant priority codes: 1 watch, 2 share, 3 follow, 4 praise; -1 after reset.
     * getTaskInfo copies it and reportTaskFinish turns it into the reported type.
     */
    private var taskType = -1 //优惠券领取类型
    /**
     * Uses the coupon-list codes, which differ from taskType: 1 praise, 2 share, 3 watch, 4
     * follow. Only CouponListTaskStatus writes it and reset does not clear it, so after one
     * coupon-list task every later login result takes that branch instead of loginClickSuccess.
     */
    private var couponListType = -1 //优惠券列表是关注/分享/点赞
    private var isFromCouponList = false //优惠券页面领券
    /**
     * Set by pendant clicks and pendant status; reportTaskFinish falls back to it, and couponUseUp
     * and receiveSuccess edit its stock and userHasCoupon.
     */
    private var mCurrPendant: LiveCouponPendantInfo? = null //当前点击悬浮球

    //同场悬浮球优惠券
    private var mCouponTaskList: ArrayList<LiveCouponPendantInfo>? = null

    /**
     * Turns the dialog's show and click events into ubc actions under event id 3265, passing the
     * dialog's type code through.
     */
    private val mCallback: LiveCouponDialog.Callback = object : LiveCouponDialog.Callback {
        override fun showReport(type: Int) {
            store?.dispatch(LiveUbcExtAction.LiveCouponDialog("3265", type,
                    "show"))
        }

        override fun clickReport(type: Int) {
            store?.dispatch(LiveUbcExtAction.LiveCouponDialog("3265", type,
                    "click"))
        }
    }

    /**
     * Built on first access with the plugin context; liveStore is copied once here, so a dialog
     * built before onCreate would keep a null store.
     */
    private val mDialog: LiveCouponDialog by lazy {
        val dialog = LiveCouponDialog(context, mCallback)
        dialog.liveStore = store
        dialog
    }

    /**
     * The store has to be set before subscribing, because handlers dispatch through it as soon as
     * actions arrive.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    /**
     * Reading mDialog builds the dialog if it was never used, then closes it only when visible.
     */
    override fun onStop() {
        super.onStop()
        if (mDialog.isShowing) {
            mDialog.close()
        }
    }

    /**
     * Dispatches on the action of the new state; actions not listed here are ignored.
     */
    override fun subscribe(@NotNull state: LiveState) {
        when (state.action) {
            is LiveCouponAction.CouponPendantClick -> {
                // Stored before the login check so that, once login finishes, the else branch of
                // LoginAction.Result can reopen this pendant.
                mCurrPendant = state.action.currPendant
                if (AccountManager.isLogin()) {
                    if (NetWorkUtils.isNetworkConnected()) {
                        loginClickSuccess(mCurrPendant)
                    } else {
                        val str = context!!.resources.getString(R.string.liveshow_shopping_list_no_network)
                        ToastUtils.show(str, Toast.LENGTH_LONG)
                    }
                } else {
                    // Login is requested and the flow continues in the LoginAction.Result branch.
                    store?.dispatch(object : LiveAction.Login {})
                }
            }
            is LiveAction.LoginAction.Result -> {
                if (state.isLogin) {
                    // Resumes the pending coupon-list task; for example couponListType 3 (watch)
                    // only shows the finished dialog if the watch already succeeded, and -1
                    // reopens the clicked pendant.
                    when (couponListType) {
                        1 -> couponListPraise()
                        2 -> store?.state?.liveBean?.liveShareInfo?.let {
                            couponListShare(it.isShare)
                        }
                        3 -> if (isWatchSuccess) {
                            watchSuccess()
                        }
                        4 -> couponListFollow()
                        else -> loginClickSuccess(mCurrPendant)
                    }
                }
            }
            is LiveCouponAction.CouponPendantStatus -> {
                // A new pendant restarts the watch state and all success flags before its data is
                // taken.
                isWatchShow = false
                isWatchSuccess = false
                isFollowSuccess = false
                isShareSuccess = false
                mCurrPendant = state.action.currPendant
                itemInfo = state.action
                        .currPendant?.couponItemInfo
                couponId = itemInfo?.couponId
                // With a null pendant taskType keeps its old value, so the when below still runs
                // on it.
                state.action.currPendant?.let {
                    taskType = it.priority
                }
                // Any priority other than 1, 3 and 4, including 2 and unknown codes, sets
                // isShareShow. Example: priority 4 with taskExt "10" gives praiseCount 10.
                when (taskType) {
                    1 -> {
                        state.action.currPendant?.let {
                            watchCount = NumberUtils.parseInt(it.taskExt, 0)
                        }
                        isWatchShow = true
                    }
                    3 -> isFollowShow = true
                    4 -> {
                        state.action.currPendant?.let {
                            praiseCount = NumberUtils.parseInt(it.taskExt, 0)
                        }
                        isPraiseShow = true
                    }
                    else -> isShareShow = true
                }
            }
            is LiveCouponAction.ClickFollow -> {
                // Button codes shared by all four click actions: 0 does the task, 1 sends a
                // task_coupon receive request, 2 asks for the coupon's use parameters.
                when (state.action.type) {
                    0 -> store?.state?.liveBean?.let {
                        isFromCouponList = false
                        // A null relation info also counts as followed, since null != 0 is true,
                        // and goes straight to followSuccess.
                        dialogFollow(it.liveRelationInfo?.followStatus != 0)
                    }
                    1 -> {
                        if (itemInfo != null) {
                            store?.dispatch(LiveAction.RequestAction(
                                    LiveCouponParams.ReceiveCouponParams("task_coupon", 0,
                                            itemInfo!!)))
                        }
                    }
                    2 -> useRequest()
                }
            }
            is LiveCouponAction.ClickShare -> {
                when (state.action.type) {
                    0 -> store?.state?.liveBean?.liveShareInfo?.let {
                        dialogShare(it.isShare)
                    }
                    1 -> {
                        if (itemInfo != null) {
                            store?.dispatch(LiveAction.RequestAction(
                                    LiveCouponParams.ReceiveCouponParams("task_coupon", 0,
                                            itemInfo!!)))
                        }
                    }
                    2 -> useRequest()
                }
            }
            is LiveCouponAction.ClickPraise -> {
                when (state.action.type) {
                    0 -> praise()
                    1 -> {
                        if (itemInfo != null) {
                            store?.dispatch(LiveAction.RequestAction(LiveCouponParams.ReceiveCouponParams("task_coupon", 0, itemInfo!!)))
                        }
                    }
                    2 -> useRequest()
                }
            }
            is LiveCouponAction.ClickWatch -> {
                when (state.action.type) {
                    0 -> continueWatch()
                    1 -> {
                        if (itemInfo != null) {
                            store?.dispatch(LiveAction.RequestAction(LiveCouponParams.ReceiveCouponParams("task_coupon", 0, itemInfo!!)))
                        }
                    }
                    2 -> useRequest()
                }
            }
            is LiveAction.FollowAction.Result -> {
                // Only a successful follow acts; unfollow results are ignored.
                val isFollow = state.action.action.isFollow
                if (isFollow) {
                    if (isFollowShow) {
                        isFollowSuccess = isFollow
                        // Ends the loading that dialogFollow started before the follow request.
                        mDialog.cancelLoading()
                        followSuccess()
                    } else {
                        //隐式关注
                        canAutoReportTask(3, -1)
                    }
                }
            }
            is LiveAction.WelfareTaskAction.ShareSuccess -> {
                // dialogShare closed the dialog before sharing, so show() reopens it before the
                // finished text is set.
                if (isShareShow) {
                    isShareSuccess = true
                    mDialog.show()
                    mDialog.cancelLoading()
                    shareSuccess()
                } else {
                    //隐式分享
                    canAutoReportTask(2, -1)
                }
            }
            is LiveAction.LikeAction.PraiseCount -> praiseSuccess()
            is LiveCouponAction.WatchTime -> {
                // isWatchShow picks the dialog path; an unfinished tick only refreshes the
                // remaining-time text.
                if (isWatchShow) {
                    if (state.action.isOk) {
                        isWatchSuccess = true
                        watchSuccess()
                    } else {
                        isFromCouponList = true
                        updateTime(state.action.time)
                    }
                } else {
                    // Without the dialog path only a finished watch is reported, through the
                    // pendant matched by priority 1.
                    if (state.action.isOk) {
                        canAutoReportTask(1, -1)
                    }
                }
            }
            is LiveCouponAction.TaskReceiveSuccess -> {
                receiveSuccess()
            }
            is LiveCouponAction.TaskReceiveError -> {
                // Only the no-stock case switches the dialog to its sold-out state; "task not
                // finished" leaves the dialog open, and the other codes close it.
                when (state.action.errorType) {
                    //无库存
                    230001 -> {
                        ToastUtils.show(R.string.liveshow_coupon_list_item_receive_no_stock_text)
                        couponUseUp()
                    }
                    //已过期
                    230005 -> {
                        ToastUtils.show(R.string.liveshow_coupon_list_item_receive_overdue_text)
                        mDialog.close()
                    }
                    //任务未完成
                    230006 -> {
                        ToastUtils.show("任务还未完成")
                    }
                    else -> {
                        ToastUtils.show(R.string.coupon_receive_fail)
                        mDialog.close()
                    }
                }
            }
            is GoodsAction.GoodsListResultSuccess -> {
                // Ends the loading that openGoodListPage started.
                mDialog.cancelLoading()
            }
            is LiveCouponAction.LookMoreAward -> openMoreAwardPage()
            is LiveCouponAction.CouponListTaskStatus -> {
                // Maps coupon-list codes to pendant codes and report codes: list 1 gives taskType
                // 4 and report action 1, list 2 gives 2 and 3, list 3 gives 1 and 2, list 4 gives
                // 3 and 4.
                couponId = state.action.couponId
                couponListType = state.action.taskType
                var action = 0
                when (state.action.taskType) {
                    2 -> {
                        taskType = 2
                        // Without share info in the room bean neither the share nor the login
                        // request is sent.
                        store?.state?.liveBean?.liveShareInfo?.let {
                            isFromCouponList = false
                            if (AccountManager.isLogin()) {
                                couponListShare(it.isShare)
                            } else {
                                store?.dispatch(object : LiveAction.Login {})
                            }
                        }
                        action = 3
                    }
                    1 -> {
                        taskType = 4
                        isFromCouponList = false
                        if (AccountManager.isLogin()) {
                            couponListPraise()
                        } else {
                            store?.dispatch(object : LiveAction.Login {})
                        }
                        action = 1
                    }
                    3 -> {
                        taskType = 1
                        isFromCouponList = false
                        // A watch task has nothing to start here; only the login prompt is shown
                        // when needed.
                        if (!AccountManager.isLogin()) {
                            store?.dispatch(object : LiveAction.Login {})
                        }
                        action = 2
                    }
                    4 -> {
                        taskType = 3
                        isFromCouponList = false
                        if (AccountManager.isLogin()) {
                            couponListFollow()
                        } else {
                            store?.dispatch(object : LiveAction.Login {})
                        }
                        action = 4
                    }
                }
                // An unknown list code leaves action 0 in the 3267 click report.
                store?.dispatch(LiveUbcExtAction.LiveCouponDialog("3267",
                        action, "click"))
            }
            is LiveCouponAction.CouponTaskList -> {
                mCouponTaskList = state.action.tasks
            }
            is LiveCouponAction.FetchUseParamsSuccess -> {
                // An empty url falls back to the goods list; otherwise the url is routed.
                if (TextUtils.isEmpty(state.action.model.url)) {
                    openGoodListPage()
                } else {
                    store?.dispatch(LiveAction.RouterAction(
                            state.action.model.url))
                }
            }
            is LiveCouponAction.FetchUseParamsFail -> {
                ToastUtils.show(R.string.coupon_use_fail)
            }
            is LiveAction.IMAction.IMPushLiveClose, is LiveAction.CoreAction.Attach, is LiveAction.CoreAction.Detach -> {
                // Room close, attach and detach clear only the counters and taskType; flags,
                // pendant and praiseCount stay.
                reset()
            }
        }
    }

    /**
     * 重置
     */
    private fun reset() {
        praiseNum = 0
        watchCount = 0
        taskType = -1
    }

    /**
     * 隐式任务完成
     * @param currValue 对比值，用于匹配任务数值，-1 表示不比较
     */
    private fun canAutoReportTask(taskType: Int, currValue: Int) {
        // Matches by priority, so the first pendant carrying that task type in the list is the one
        // checked and reported.
        val pendant = matchTask(taskType)
        if (canReport(pendant, currValue)) {
            reportTaskFinish(pendant?.couponItemInfo?.couponId)
        }
    }

    /**
     * 校验条件
     * 1.库存是否为0
     * 2.任务是否完成
     * 3.是否已领取优惠券
     * 4.任务执行后的数值是否符合预期
     */
    private fun canReport(pendant: LiveCouponPendantInfo?, currValue: Int): Boolean {
        // Rejected when no pendant matched or its stock is 0.
        if (pendant == null || pendant.stock == 0) {
            return false
        }
        if (pendant?.taskCompleteStatus == 1) {
            return false
        }
        if (pendant?.userHasCoupon == true) {
            return false
        }
        // A null pendant fails the first check above, so the result is false.
        // The value is compared as a string, so praiseNum 5 matches taskExt "5" but not "05".
        return -1 == currValue || pendant?.taskExt == currValue.toString()
    }

    /**
     * 触发任务完成
     */
    private fun reportTaskFinish(couponId: String?) {
        //更新悬浮球
        val pendant = mCouponTaskList?.firstOrNull {
            // Looks up the pendant with the same coupon; a null id never matches, so the current
            // pendant is used instead.
            couponId != null && it?.couponItemInfo?.couponId == couponId
        } ?: mCurrPendant
        pendant?.apply {
            // Marking it finished makes canReport refuse it next time and makes loginClickSuccess
            // show it as done.
            taskCompleteStatus = 1
            store?.dispatch(LiveCouponAction.RefreshCouponStyle(this))
        }
        store?.apply {
            state?.liveBean?.apply {
                // The reported type comes from the field taskType, set by the last pendant status,
                // click or coupon-list action, not from the matched pendant.
                val roomId = roomId
                val anchorId = anchorUserInfo?.uid ?: ""
                val userId = loginUserInfo?.uid ?: ""
                // The parameter names the coupon of the task being reported.
                val cpId = if (TextUtils.isEmpty(couponId)) ""
                else couponId.toString()
                var sharedType = ""
                var sharedCount = ""
                // Pendant code to report pair: share "2"/"0", watch "3"/watchCount, praise
                // "1"/praiseCount, follow "4"/"0"; taskType -1 sends both as empty strings.
                // Example: taskType 4 with praiseCount 10 sends "1" and "10".
                when (taskType) {
                    //分享任务
                    2 -> {
                        sharedType = "2"
                        sharedCount = "0"
                    }
                    //观看任务
                    1 -> {
                        sharedType = "3"
                        sharedCount = watchCount.toString()
                    }
                    //点赞任务
                    4 -> {
                        sharedType = "1"
                        sharedCount = praiseCount.toString()
                    }
                    //关注任务
                    3 -> {
                        sharedType = "4"
                        sharedCount = "0"
                    }
                }
                store?.dispatch(LiveAction.RequestAction(
                        LiveCouponParams.ReportCouponFinishParams(roomId, anchorId, userId, cpId, sharedType, sharedCount)))
            }
        }
    }

    /**
     * 点击领取优惠券
     */
    private fun loginClickSuccess(currPendant: LiveCouponPendantInfo?) {
        // Refreshes itemInfo and couponId from the clicked pendant even when it is null, then
        // stops early for a null pendant.
        val itemInfo = currPendant?.couponItemInfo
        this.itemInfo = itemInfo
        this.couponId = itemInfo?.couponId
        val taskInfo: LiveCouponTaskInfo? = this.itemInfo?.let { getTaskInfo(it) }
        // The pendant priority replaces the taskType that getTaskInfo copied; -1 when there is no
        // pendant.
        taskInfo?.taskType = currPendant?.priority ?: -1
        currPendant ?: return
        // A sold-out pendant shows the received state if the user already holds the coupon,
        // otherwise the sold-out state; no task dialog opens.
        if (currPendant.stock == 0) {
            if (currPendant.userHasCoupon) {
                receiveSuccess()
            } else {
                couponUseUp()
            }
            return
        }
        if (currPendant.userHasCoupon) {
            receiveSuccess()
        } else if (taskInfo != null) {
            // The server completion flag also counts as done, beside the coupon take status from
            // getTaskInfo.
            if (currPendant.taskCompleteStatus == 1) {
                taskInfo.taskIsOk = true
            }
            var action = 0
            // Dialog codes: praise 1, watch 2, share 3, follow 4; other types keep action 0 and
            // set no show flag.
            when (taskInfo.taskType) {
                1 -> {
                    isWatchShow = true
                    isWatchFinish(taskInfo)
                    action = 2
                }
                2 -> {
                    isShareShow = true
                    isShare(taskInfo)
                    action = 3
                }
                3 -> {
                    isFollowShow = true
                    isFollow(taskInfo)
                    action = 4
                }
                4 -> {
                    isPraiseShow = true
                    isPraise(taskInfo)
                    action = 1
                }
            }
            // A finished task replaces the texts set by the task helpers with the award and
            // take-now texts.
            if (taskInfo.taskIsOk) {
                taskInfo.taskInfo = context.getString(R.string.liveshow_coupon_award)
                taskInfo.finishText = context.getString(R.string.liveshow_coupon_get_at_once)
            }
            showDialog(taskInfo, action)
        }
    }

    /**
     * 判断是否是当前悬浮球任务
     */
    private fun matchTask(taskType: Int): LiveCouponPendantInfo? {
        // Null list entries are skipped; with no match the caller reports nothing.
        if (mCouponTaskList == null || mCouponTaskList?.size == 0) {
            return null
        }
        for (info in mCouponTaskList!!) {
            info?.run {
                if (taskType == priority) {
                    return info
                }
            }
        }
        return null
    }

    /**
     * 优惠券页面任务完成上报
     */
    private fun couponListCallback() {
        reportTaskFinish(couponId)
    }

    /**
     * 优惠券页面点赞逻辑处理
     */
    private fun couponListPraise() {
        // Reports only if the count is already reached; otherwise later praises are counted in
        // praiseSuccess.
        if (praiseNum >= praiseCount) {
            couponListCallback()
        }
    }

    /**
     * 优惠券页面关注逻辑处理
     */
    private fun couponListFollow() {
        isFromCouponList = true
        follow()
    }

    /**
     * 优惠券页面分享逻辑处理
     */
    private fun couponListShare(isShare: Boolean) {
        // Already shared reports at once; otherwise the share result comes back through
        // WelfareTaskAction.ShareSuccess.
        if (isShare) {
            couponListCallback()
        } else {
            isFromCouponList = true
            share()
        }
    }

    /**
     * 库存为0时处理
     */
    private fun couponUseUp() {
        // Stock 0 on the pendant makes later clicks and canReport treat it as sold out.
        mCurrPendant?.apply {
            stock = 0
            store?.dispatch(LiveCouponAction.RefreshCouponStyle(this))
        }
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                // Opens with code -1 only when hidden; code 3 in updateFollowData is the sold-out
                // state used here.
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(-1)
            }
        }
        val mainStr = context.getString(R.string.liveshow_coupon_no_left)
        val auxStr1 = context.getString(R.string.liveshow_coupon_earlier)
        val auxStr2 = context.getString(R.string.liveshow_coupon_i_know)
        mDialog.updateUI(true)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 3)
    }

    /**
     * 任务数据
     */
    private fun getTaskInfo(itemInfo: LiveCouponItemInfo): LiveCouponTaskInfo {
        // taskIsOk is true only for couponTakeStatus 1. couponType 1 gives the single-item rule, 2
        // the shop rule, and every other value the platform rule.
        val dialogInfo = LiveCouponTaskInfo()
        val isOk = itemInfo.couponTakeStatus == 1
        dialogInfo.taskIsOk = isOk
        dialogInfo.couponId = itemInfo.couponId
        dialogInfo.taskType = taskType
        dialogInfo.couponValue = itemInfo.couponSalePrice
        dialogInfo.couponTitle = context.getString(R.string.liveshow_coupon_title, itemInfo.couponFullPrice)
        when (itemInfo.couponType) {
            //单品
            1 -> {
                dialogInfo.couponDesc = context.getString(R.string.coupon_type_good_rule)
            }
            //店铺
            2 -> {
                dialogInfo.couponDesc = context.getString(R.string.coupon_type_shop_rule)
            }
            //平台
            else -> {
                dialogInfo.couponDesc = context.getString(R.string.coupon_type_platform_rule)
            }
        }
        dialogInfo.couponTime = context.getString(R.string.liveshow_coupon_end_time, getStrYmdHm(itemInfo
                .couponEndTime))
        return dialogInfo
    }


    /**
     * 展示单个类型弹窗
     * @param couponTaskInfo 任务数据
     * @param action 类型
     */
    private fun showDialog(couponTaskInfo: LiveCouponTaskInfo, action: Int) {
        // Returns without change when the dialog is already visible, the store is null or the
        // anchor info is missing, so a visible dialog is never refilled here.
        if (mDialog.isShowing) {
            return
        }
        store ?: return
        store?.state?.liveBean?.anchorUserInfo ?: return

        mDialog.setDate(couponTaskInfo)?.showDialog(action)
    }

    /**
     * 更新时间
     */
    private fun updateTime(str: String) {
        val mainStr = context.getString(R.string.liveshow_coupon_watch_continue, str)
        // The text only shows while the dialog is visible on a watch task (taskType 1).
        if (mDialog.isShowing && taskType == 1) {
            mDialog.setTypeText(mainStr)
        }
    }

    /**
     * 观看任务
     */
    private fun watchSuccess() {
        // Opens with code 2 when hidden; the last argument 1 of updateFollowData marks the
        // finished state, as in the other success handlers.
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(2)
            }
        }
        val mainStr = context.getString(R.string.liveshow_coupon_watch_finish,
                NumberUtils.parseInt(mCurrPendant?.taskExt, 1))
        val auxStr1 = context.getString(R.string.liveshow_coupon_award)
        val auxStr2 = context.getString(R.string.liveshow_coupon_get_at_once)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 1)

        reportTaskFinish(couponId)
    }

    /**
     * 关注成功
     */
    private fun followSuccess() {
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(4)
            }
        }
        val mainStr = context.getString(R.string.liveshow_coupon_follow_success)
        val auxStr1 = context.getString(R.string.liveshow_coupon_award)
        val auxStr2 = context.getString(R.string.liveshow_coupon_get_at_once)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 1)

        reportTaskFinish(couponId)
    }

    /**
     * 分享成功
     */
    private fun shareSuccess() {
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(3)
            }
        }
        val mainStr = context.getString(R.string.liveshow_coupon_share_success)
        val auxStr1 = context.getString(R.string.liveshow_coupon_award)
        val auxStr2 = context.getString(R.string.liveshow_coupon_get_at_once)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 1)

        reportTaskFinish(couponId)
    }

    /**
     * 点赞成功
     */
    private fun praiseSuccess() {
        // Example with praiseCount 3: the third praise equals the count and runs praiseFinish.
        // With praiseCount 0 the count never equals it, so only the implicit check runs.
        isFromCouponList = true
        praiseNum += 1
        if (praiseNum == praiseCount) {
            praiseFinish()

            // praiseFinish already dispatches a finish report, so reaching the count dispatches
            // two.
            reportTaskFinish(couponId)
        } else {
            // Compares the new count with the matched pendant's taskExt, so praiseNum 5 reports
            // only for taskExt "5".
            canAutoReportTask(4, praiseNum)
        }
    }

    /**
     * 点击继续观看
     */
    private fun continueWatch() {
        mDialog.close()
    }

    /**
     * 点赞任务完成
     */
    private fun praiseFinish() {
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(1)
            }
        }
        val mainStr = context.getString(R.string.liveshow_coupon_praise_finish, praiseCount)
        val auxStr1 = context.getString(R.string.liveshow_coupon_award)
        val auxStr2 = context.getString(R.string.liveshow_coupon_get_at_once)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 1)

        reportTaskFinish(couponId)
    }

    /**
     * 点赞任务点击
     */
    private fun praise() {
        // Once the count is reached, the finished state is shown and the dialog made visible;
        // otherwise the dialog closes so the user can keep praising.
        if (praiseNum >= praiseCount) {
            praiseFinish()
            if (!mDialog.isShowing) {
                mDialog.show()
            }
        } else {
            mDialog.close()
        }
    }

    /**
     * 跳转超值好礼
     */
    private fun openMoreAwardPage() {
        store?.dispatch(LiveCouponAction.CouponEntranceClicked(1))
    }

    /**
     * 打开商品列表
     */
    private fun openGoodListPage() {
        // The loading is ended by GoodsAction.GoodsListResultSuccess.
        mDialog.showLoading()
        store?.dispatch(LiveAction.BottomBarAction.ShopActionClicked(1))
    }

    /**
     * 领取成功
     */
    private fun receiveSuccess() {
        if (!mDialog.isShowing) {
            itemInfo?.apply {
                mDialog.setDate(getTaskInfo(itemInfo!!))?.showDialog(5)
            }
        }
        // userHasCoupon makes the next click on this pendant go straight to the received state.
        mCurrPendant?.apply {
            this.userHasCoupon = true
            store?.dispatch(LiveCouponAction.RefreshCouponStyle(this))
        }
        val mainStr = context.getString(R.string.liveshow_coupon_use_success)
        val auxStr1 = context.getString(R.string.liveshow_coupon_look)
        val auxStr2 = context.getString(R.string.liveshow_coupon_use_fast)
        // false here and true in couponUseUp switch the dialog between the received and sold-out
        // layouts.
        mDialog.updateUI(false)
        mDialog.updateFollowData(mainStr, auxStr1, auxStr2, 2)
    }

    /**
     * 领取优惠券点击使用
     */
    private fun useRequest() {
        // A null or empty coupon id and a null room id are sent as ""; the answer returns as
        // FetchUseParamsSuccess or FetchUseParamsFail.
        val couponId = if (TextUtils.isEmpty(couponId)) "" else couponId.toString()
        store?.state?.liveBean?.let {
            val roomId = it.roomId ?: ""
            store?.dispatch(LiveAction.RequestAction(
                    LiveCouponParams.ReceiveBuyParams("coupon_use", roomId, couponId)))
        }
    }

    /**
     * 弹窗关注
     */
    private fun dialogFollow(isFollow: Boolean) {
        // Already following finishes at once; otherwise the loading lasts until
        // FollowAction.Result cancels it.
        if (isFollow) {
            followSuccess()
        } else {
            mDialog.showLoading()
            follow()
        }
    }

    /**
     * 领取优惠券点击分享
     */
    private fun dialogShare(isShare: Boolean) {
        if (isShare) {
            shareSuccess()
        } else {
            mDialog.showLoading()
            // Closing lets the share panel show; the ShareSuccess branch reopens the dialog.
            mDialog.close()
            share()
        }
    }

    /**
     * 关注请求
     */
    private fun follow() {
        // Sends nothing without anchor info; null anchor fields are passed as "".
        store?.state?.liveBean?.anchorUserInfo?.apply {
            store?.dispatch(LiveAction.FollowAction.Follow(
                    this.followId ?: "",
                    this.uid ?: "", this.uk ?: "",
                    this.followType ?: "", true))
        }
    }

    /**
     * 分享请求
     */
    private fun share() {
        store?.dispatch(LiveAction.ShareAction.Share)
    }

    /**
     * 是否关注任务
     */
    private fun isFollow(liveCouponTaskInfo: LiveCouponTaskInfo) {
        // taskSub is the award text in both branches; only the title and button text differ.
        if (liveCouponTaskInfo.taskIsOk || isFollowSuccess) {
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_follow_success)
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_coupon_get_at_once)
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        } else {
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_follow_get)
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_follow)
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        }
    }

    /**
     * 是否分享任务
     */
    private fun isShare(liveCouponTaskInfo: LiveCouponTaskInfo) {
        if (liveCouponTaskInfo.taskIsOk || isShareSuccess) {
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_share_success)
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_coupon_get_at_once)
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        } else {
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_share_get)
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_share_room)
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        }
    }

    /**
     * 是否观看任务
     */
    private fun isWatchFinish(liveCouponTaskInfo: LiveCouponTaskInfo) {
        // Finished shows watchCount in the title; unfinished shows the continue-watching text with
        // an empty time.
        if (liveCouponTaskInfo.taskIsOk || isWatchSuccess) {
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_watch_finish, watchCount)
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_coupon_get_at_once)
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        } else {
            liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_watch_get)
            liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_watch_continue, "")
            liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
        }
    }

    /**
     * 是否点赞任务
     */
    private fun isPraise(liveCouponTaskInfo: LiveCouponTaskInfo) {
        when {
            // The first branch wins when the server says finished or the count is reached.
            liveCouponTaskInfo.taskIsOk || praiseNum >= praiseCount -> {
                liveCouponTaskInfo.taskTitle = context.getString(R.string.liveshow_coupon_praise_finish, praiseCount)
                liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_coupon_get_at_once)
                liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
            }
            else -> {
                liveCouponTaskInfo.finishText = context.getString(R.string.liveshow_praise_get)
                liveCouponTaskInfo.taskTitle = praiseShow()
                liveCouponTaskInfo.taskSub = context.getString(R.string.liveshow_coupon_award)
            }
        }
    }

    /**
     * 点赞任务展示文案
     */
    private fun praiseShow(): String {
        // Called from isPraise only while praiseNum < praiseCount, so there the first branch runs,
        // for example showing 2 of 10.
        val result = if (praiseNum < praiseCount) {
            context.resources.getString(R.string.liveshow_coupon_praise, praiseNum, praiseCount)
        } else {
            context.resources.getString(R.string.liveshow_coupon_praise_finish, praiseCount)
        }
        return result
    }

}
