/*
 * Shows a coupon pendant in a live room and cycles through the coupon tasks the server returns.
 * When a room resolves as a sale-service or shopping live, it starts a once-per-second watch-time
 * counter on a main-looper Handler and requests the pendant list through the Store. Each response
 * is filtered against pendants already shown, sorted by priority and shown one at a time, while a
 * Handler message re-requests the list every interval. A pendant's label comes from its received,
 * stock and completion state, and a watch task runs a CountDownTimer against the accumulated watch
 * seconds. Clicks, login results and style refreshes arrive as store actions, and attach, detach
 * or live-close clears everything, including pending messages.
 */
package com.baidu.searchbox.live.coupon

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantListModel
import com.baidu.searchbox.live.coupon.view.LiveCouponPendantView
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.ToastService
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.ToastUtils
import java.lang.ref.WeakReference

/**
 * Receives LiveState through the Store it subscribes to in onCreate and leaves in onDestroy; all
 * message work runs on the main looper.
 */
class LiveCouponPendantComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Queue of pendants waiting to be shown, rebuilt by filterPendantList and consumed from the
     * front by showPendant.
     */
    private val mPendantList: ArrayList<LiveCouponPendantInfo?> by lazy {
        ArrayList<LiveCouponPendantInfo?>()
    }
    /**
     * Milliseconds between list requests; each successful response replaces it with intervalTime
     * seconds times 1000, e.g. 60 becomes 60000.
     */
    private var mIntervalTime = TIME_DEFAULT_REQ_INTERVAL
    private var mTimer: CountDownTimer? = null
    /**
     * taskNo values already shown in this room; they are skipped when the queue is rebuilt and
     * cleared only by reset(true).
     */
    private val mDisplayedPendants: HashSet<Int> by lazy {
        HashSet<Int>()
    }
    /**
     * Set by the first countdown tick, so a repeated style refresh of a watch task does not
     * restart a running timer.
     */
    private var isInTime = false
    /**
     * Marks that a click started login, so only the login result that follows such a click replays
     * the pendant click.
     */
    private var isClickLogin = false
    private var mCurrentPendant: LiveCouponPendantInfo? = null
    private val mainHandler: InnerHandler by lazy {
        InnerHandler(this, Looper.getMainLooper())
    }
    /**
     * Seconds counted by MSG_START_TIMING messages; they are incremented only on the main looper.
     */
    @Volatile
    private var mLiveWatchTime = 0
    /**
     * Keeps at most one MSG_SHOW_NEXT_PENDANT pending at a time.
     */
    private var mRequestNextPendant = false
    val view: LiveCouponPendantView by lazy {
        LiveCouponPendantView(context)
    }
    private var store: Store<LiveState>? = null

    companion object {
        const val SECONDS_LIMIT = "00.01"
        const val TIME_ACCUMULATE_INTERVAL = 1000L
        const val TIME_NEXT_PENDANT = 5000L
        const val TIME_START_IMMEDIATELY = 0L
        const val MSG_REQ_PENDANT = 1
        const val MSG_START_TIMING = 2
        const val MSG_SHOW_NEXT_PENDANT = 3
        const val TIME_DEFAULT_REQ_INTERVAL = 30 * 1000L
        const val NORMAL_TOAST = "网络异常，请稍后"
        const val REQ_SUCCESS = 0
        const val EMPTY_SIZE = 0

        /**
         * Holds the component weakly so delayed messages do not keep it alive; a message arriving
         * after it is collected is dropped.
         */
        class InnerHandler : Handler {
            private val mReference: WeakReference<LiveCouponPendantComponent>

            constructor(component: LiveCouponPendantComponent, looper: Looper) : super(looper) {
                mReference = WeakReference(component)
            }

            override fun handleMessage(msg: Message) {
                val component = mReference.get()
                component?.handleMessage(msg)
            }
        }
    }

    /**
     * Offline clicks return early with a toast and log nothing; a logged-out click dispatches
     * Login and is replayed when LoginAction.Result reports success.
     */
    private var mCouponListener = object : LiveCouponPendantView.OnCouponClickListener {
        override fun onClick(state: String, pendantAction: String) {
            if (AccountManager.isLogin()) {
                if (!NetWorkUtils.isNetworkConnected()) {
                    val toast =
                        context.resources.getString(R.string.liveshow_shopping_list_no_network)
                    ToastUtils.show(toast, 1)
                    return
                }
                // A countdown label equal to SECONDS_LIMIT counts as finished, so the task is
                // completed before the click is dispatched.
                if (state == SECONDS_LIMIT) {
                    timeFinish()
                }
                store?.dispatch(LiveCouponAction.CouponPendantClick(mCurrentPendant, ""))
            } else {
                isClickLogin = true
                store?.dispatch(object : LiveAction.Login {

                })
            }
            // Logged for both logged-in and logged-out clicks, but not after the network check
            // returned early.
            store?.dispatch(
                LiveUbcExtAction.LiveCouponPendant(
                    "3258",
                    pendantAction,
                    "click"
                )
            )
        }
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.getStore()
        store?.subscribe(this)
        // Stays hidden until showPendant has a pendant to show.
        view.visibility = View.GONE
        view.setOnCouponClickListener(mCouponListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        mTimer?.cancel()
        // Removes pending request, counter and next-pendant messages so none fire after destroy.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Only sale-service or shopping rooms count watch time and request pendants; any
                // other room never shows one.
                if (state.liveBean?.isSaleServiceOpen() == true || state.liveBean?.isShoppingLive() == true) {
                    startTiming(TIME_START_IMMEDIATELY)
                    requestCouponPendant()
                }
            }
            is LiveCouponAction.ReceiveCouponPendantSuccess -> {
                val action: LiveCouponPendantListModel =
                    state.action.data
                mIntervalTime = action.intervalTime * 1000L
                dealCouponPendant(action)
            }
            is LiveCouponAction.ReceiveCouponPendantFailure -> {
                // Schedules the next request after the current interval so polling continues after
                // a failed fetch.
                rotatePendant()
                (ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService).showNormal(context,
                    NORMAL_TOAST)
            }
            is LiveAction.LoginAction.Result -> {
                if (state.isLogin and isClickLogin) {
                    isClickLogin = false
                    store?.dispatch(LiveCouponAction.CouponPendantClick(mCurrentPendant, ""))
                } else {
                    isClickLogin = false
                }
            }
            is LiveCouponAction.RefreshCouponStyle -> {
                val action: LiveCouponPendantInfo =
                    state.action.couponParams
                // Refreshes only apply to the pendant on screen; those for other taskNos,
                // including ones sent by reportTaskFinish, are ignored.
                if (mCurrentPendant?.taskNo == action.taskNo) {
                    mCurrentPendant = action
                    dealPendantStyle(action)
                }
            }
            is LiveAction.IMAction.IMPushLiveClose,
            is LiveAction.CoreAction.Attach,
            is LiveAction.CoreAction.Detach -> {
                // An exit reset also clears the shown set and stops the counter and polling.
                reset(true)
            }
        }

    }

    /**
     * A received or out-of-stock pendant shows that state and queues the next pendant 5 s later;
     * an unfinished task shows a label chosen by taskNoName; a finished one shows can-take. The
     * view is then shown, a layout refresh is dispatched and a show event is logged on the
     * pendant's first display.
     */
    private fun dealPendantStyle(couponParams: LiveCouponPendantInfo?) {
        couponParams ?: return
        if (couponParams.userHasCoupon) {
            view.setState(R.string.liveshow_coupon_pendant_received)
            requestNextPendant()
        } else {
            // Only a stock of exactly 0 counts as sold out.
            if (couponParams.stock == 0) {
                view.setState(R.string.liveshow_coupon_pendant_all_gone)
                requestNextPendant()
            } else {
                if (couponParams.taskCompleteStatus == 0) {
                    when (couponParams.taskNoName) {
                        "关注" -> {
                            view.setState(R.string.liveshow_coupon_pendant_follow_take)
                        }
                        "点赞" -> {
                            view.setState(R.string.liveshow_coupon_pendant_thumb_take)
                        }
                        "观看" -> {
                            if (!TextUtils.isEmpty(couponParams.taskExt)) {
                                // A taskExt that is not a plain integer starts no countdown.
                                couponParams.taskExt.toIntOrNull()?.let { beggingTiming(it) }
                            }
                        }
                        "分享" -> {
                            view.setState(R.string.liveshow_coupon_pendant_shared_take)
                        }
                    }
                } else {
                    view.setState(R.string.liveshow_coupon_pendant_can_take)
                }
            }
        }
        view.setCurrentType(couponParams.taskNoName)
        view.setCouponNum(couponParams.couponItemInfo?.couponSalePrice.toString())
        view.show()
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
        store?.dispatch(LiveCouponAction.CouponPendantStatus(mCurrentPendant, ""))
        // showPendant records the taskNo after this call, so the first display logs "show" and
        // later style refreshes of the same pendant do not.
        if (!isDisplayed(mCurrentPendant?.taskNo)) {

            store?.dispatch(
                LiveUbcExtAction.LiveCouponPendant(
                    "3258", couponParams.taskNoName,
                    "show"
                )
            )
        }
    }

    private fun isDisplayed(taskNo: Int?): Boolean {
        return mDisplayedPendants.contains(taskNo)
    }

    private fun recordPendant(taskNo: Int) {
        mDisplayedPendants.add(taskNo)
    }

    private fun dispatchCouponTask() {
        // Publishes the queue after it has been filtered and sorted.
        store?.dispatch(LiveCouponAction.CouponTaskList(mPendantList as ArrayList<LiveCouponPendantInfo>))
    }

    private fun startTiming(delayTime: Long) {
        // Each MSG_START_TIMING reposts itself 1 s later, so the counter runs until reset(true)
        // removes it.
        mainHandler.sendEmptyMessageDelayed(MSG_START_TIMING
            , delayTime)
    }

    private fun sortPendant(data: ArrayList<LiveCouponPendantInfo?>) {
        if (data.size == 0) {
            return
        }
        // Stable sort, highest priority first; pendants with equal priority keep server order and
        // a null priority sorts last.
        data.sortByDescending { it?.priority }
    }

    /**
     * Rebuilds the queue from a fresh server list. An empty list hides the pendant but keeps
     * polling and the shown set.
     */
    private fun filterPendantList(serverList: ArrayList<LiveCouponPendantInfo>) {
        mPendantList.clear()

        if (serverList.size == 0) {
            reset(false)
            return
        }

        // Keeps only pendants whose userHasCoupon is not true.
        val serverHasRece = ArrayList<LiveCouponPendantInfo?>()
        serverList.forEach { pendant ->
            if (pendant?.userHasCoupon != true){
                serverHasRece.add(pendant)
            }
        }

        var inPendingContainCurrent = false
        val serverHasNoRece = ArrayList<LiveCouponPendantInfo?>()
        serverHasRece.forEach { pendant ->
            if (mCurrentPendant?.taskNo == pendant?.taskNo) {
                inPendingContainCurrent = true
                pendant?.taskCompleteStatus = mCurrentPendant?.taskCompleteStatus ?: 0
                mCurrentPendant?.userHasCoupon = pendant?.userHasCoupon ?: false
                mCurrentPendant?.stock = pendant?.stock ?: 1
            }
            // The current pendant was recorded when shown, so it never lands here and returns only
            // through the insert below.
            if (!isDisplayed(pendant?.taskNo)) {
                serverHasNoRece.add(pendant)
            }
        }

        serverHasNoRece.forEach {
            it ?: return@forEach
            if (mCurrentPendant != null) {
                if (mCurrentPendant?.taskNo != it.taskNo) {
                    // 关注必置：未关注时展示，否则上报任务完成
                    if (it.priority == 3) {
                        val info = store?.state?.liveBean?.liveRelationInfo
                        if (info?.followStatus == 0) {
                            mPendantList.add(it)
                        } else {
                            // A priority-3 pendant with followStatus other than 0, or with no
                            // relation info, is reported finished and left out of the queue.
                            reportTaskFinish(it)
                        }
                    } else {
                        mPendantList.add(it)
                    }
                }
            } else {
                // 关注必置：已关注时上报任务完成，挂件仍加入列表
                if (it.priority == 3) {
                    val info = store?.state?.liveBean?.liveRelationInfo
                    // With nothing on screen, a null relation info also triggers the report, but
                    // the pendant is queued either way.
                    if (info?.followStatus != 0) {
                        reportTaskFinish(it)
                    }
                }
                mPendantList.add(it)
            }
        }

        // Inserted at index 0 before sortPendant runs, so its final place depends on priority;
        // e.g. [current priority 1, pendant priority 2] sorts to the other pendant first.
        if (mCurrentPendant != null && inPendingContainCurrent) {
            mPendantList.add(0, mCurrentPendant)
        }
    }

    /**
     * Marks the current pendant complete, shows the can-take label and tells the store the watch
     * time is reached.
     */
    fun timeFinish() {
        mCurrentPendant?.taskCompleteStatus = 1
        view.setState(R.string.liveshow_coupon_pendant_can_take)
        store?.dispatch(LiveCouponAction.WatchTime(true, ""))
    }

    fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_REQ_PENDANT -> {
                // Requests the list and reschedules itself, forming the polling loop at
                // mIntervalTime.
                requestCouponPendant()
                rotatePendant()
            }
            MSG_START_TIMING -> {
                mLiveWatchTime++
                startTiming(TIME_ACCUMULATE_INTERVAL)
            }
            MSG_SHOW_NEXT_PENDANT -> {
                showPendant()
                // Cleared after showing so a later received or sold-out state can schedule the
                // next pendant again.
                mRequestNextPendant = false
            }
        }
    }

    private fun dealCouponPendant(model: LiveCouponPendantListModel) {
        if (model.errno != REQ_SUCCESS) {
            // Uses NORMAL_TOAST when errmsg is empty or errno is -23, otherwise the server's
            // errmsg.
            val toast = if (TextUtils.isEmpty(model.errmsg) or (model.errno == -23)) {
                NORMAL_TOAST
            } else {
                model.errmsg!!
            }
            (ServiceManager.getService(ToastService.SERVICE_REFERENCE) as ToastService).showNormal(context, toast)
        } else {
            realDealCouponPendant(model)
        }
    }

    private fun requestCouponPendant() {
        val liveBean = store?.state?.liveBean
        // uid falls back to "0" without login info; nothing is requested without a liveBean.
        val uid = liveBean?.loginUserInfo?.uid ?: "0"
        if (liveBean != null) {
            store?.dispatch(
                LiveAction.RequestAction(
                    LiveCouponParams.FetchCouponPendantParams(
                        uid, liveBean.getRoomId()
                    )
                )
            )
        }
    }

    private fun rotatePendant() {
        // Removing first leaves a single pending request and restarts the interval.
        mainHandler.removeMessages(MSG_REQ_PENDANT)
        mainHandler.sendEmptyMessageDelayed(MSG_REQ_PENDANT, mIntervalTime)
    }

    private fun showPendant() {
        // An empty queue hides the pendant through reset(false), keeping the shown set and
        // polling.
        if (mPendantList.size > 0) {
            val showPendant = mPendantList.removeAt(0)
            mCurrentPendant = showPendant
            dealPendantStyle(mCurrentPendant)
            recordPendant(mCurrentPendant?.taskNo ?: 0)
        } else {
            reset(false)
        }
        // Starts polling if no request is pending, without delaying one already queued.
        if (!mainHandler.hasMessages(MSG_REQ_PENDANT)) {
            mainHandler.sendEmptyMessageDelayed(MSG_REQ_PENDANT, mIntervalTime)
        }
    }

    private fun realDealCouponPendant(model: LiveCouponPendantListModel) {
        // An empty list leaves the current pendant untouched and only reschedules; otherwise the
        // head of the new queue is shown, which may be the current pendant again.
        if (model.pendantList.size == EMPTY_SIZE) {
            rotatePendant()
        } else {
            filterPendantList(model.pendantList)
            sortPendant(mPendantList)
            dispatchCouponTask()
            showPendant()
        }
    }

    /**
     * Watch time is zeroed in both modes; with exit false the counter keeps running from zero and
     * polling continues.
     */
    private fun reset(exit: Boolean) {
        mLiveWatchTime = 0
        view.visibility = View.GONE
        store?.dispatch(LiveAction.PendantAction.PendantRefresh(view.getPosition()))
        mCurrentPendant = null
        isInTime = false
        mPendantList.clear()
        mTimer?.cancel()
        isClickLogin = false
        if (exit) {
            mDisplayedPendants.clear()
            mainHandler.removeMessages(MSG_START_TIMING)
            mainHandler.removeMessages(MSG_REQ_PENDANT)
        }
    }

    /**
     * Treats the argument as minutes: taskExt "3" with 50 watched seconds gives 180 - 50 = 130, a
     * 130-second countdown ticking every second. If watch time already covers the total, the task
     * finishes at once and the next pendant is queued.
     */
    private fun beggingTiming(minute: Int) {
        val totalSeconds = minute * 60L
        if (totalSeconds < mLiveWatchTime) {
            timeFinish()
            requestNextPendant()
            return
        }
        val difference = totalSeconds - mLiveWatchTime
        if (difference <= 0) {
            timeFinish()
            requestNextPendant()
            return
        }
        // A countdown that has already ticked keeps running; only a new pendant after reset can
        // start another.
        if (isInTime) {
            return
        }
        mTimer?.cancel()
        // Unlike the early-finish paths, onFinish completes the task without queueing the next
        // pendant.
        mTimer = object : CountDownTimer(difference * 1000, 1000) {
            override fun onFinish() {
                this@LiveCouponPendantComponent.isInTime = false
                timeFinish()
            }

            override fun onTick(millSeconds: Long) {
                this@LiveCouponPendantComponent.isInTime = true
                // Remaining whole seconds are formatted by DateTimeUtils.secToTime and both shown
                // and dispatched.
                val state = DateTimeUtils.secToTime((millSeconds / 1000).toInt())
                view.setState(state)
                store?.dispatch(LiveCouponAction.WatchTime(false, state))
            }
        }
        mTimer?.start()
    }

    private fun requestNextPendant() {
        if (mRequestNextPendant) {
            return
        }
        mRequestNextPendant = true
        // The next pendant appears 5 s after a received or sold-out state is shown.
        mainHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_PENDANT, TIME_NEXT_PENDANT)
    }

    /**
     * Acts when the pendant is not received or its task is unfinished; a null pendant matches
     * neither check. It marks the task complete, asks for a style refresh and, when a liveBean
     * exists, sends a finish request with room, anchor and user ids, the coupon id or an empty
     * string, and fixed type and ck values.
     */
    private fun reportTaskFinish(couponPendant: LiveCouponPendantInfo?) {
        if (couponPendant?.userHasCoupon == false || couponPendant?.taskCompleteStatus == 0) {
            couponPendant.taskCompleteStatus = 1
            store?.dispatch(LiveCouponAction.RefreshCouponStyle(couponPendant))
            store?.state?.liveBean?.let {
                val couponId = if (TextUtils.isEmpty(couponPendant.couponItemInfo?.couponId)) {
                    ""
                } else {
                    couponPendant.couponItemInfo?.couponId.toString()
                }
                val type = "4"
                val ck = "0"
                store?.dispatch(
                    LiveAction.RequestAction(
                        LiveCouponParams.ReportCouponFinishParams(
                            it.getRoomId() ?: "", it.anchorUserInfo.uid ?: "",
                            it.loginUserInfo.uid ?: "", couponId, type, ck
                        )
                    )
                )
            }
        }
    }
}
