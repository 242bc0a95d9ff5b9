/*
 * Drives a live-room pendant that shows one treasure chest at a time from the model's status list.
 * The chest counts down, then shakes until tapped, and after a successful open it shows the reward
 * and moves on to the next chest. onEnterRoom picks the first chest with status 0 and calls
 * onResumeCountDown. That posts START_COUNT_DOWN through the WeakHandler to handleMsg and
 * onStartCountDown, which runs a CountDownTimer whose finish moves the chest to status 2. A tap
 * calls listener.onClickOpen, and the host answers through openTreasureChest, which sets status 1
 * and starts the reward animation whose end calls nextTreasureChest or treasureChestReceivedOver.
 * The chest index and remaining seconds are also written to shared top-level values imported from
 * the utils package, so pause, destroy and re-entry can resume them.
 */
package com.baidu.searchbox.live.treasurechest.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestStatus
import com.baidu.searchbox.live.treasurechest.utils.FrescoGifLoader
import com.baidu.searchbox.live.treasurechest.utils.obtainCurrentTreasureChest
import com.baidu.searchbox.live.treasurechest.utils.removeRelevantKey
import com.baidu.searchbox.live.treasurechest.utils.treasureChestBindUserId
import com.baidu.searchbox.live.treasurechest.utils.treasureChestLastShowDay
import com.baidu.searchbox.live.treasurechest.utils.treasureChestObtainCountdown
import com.baidu.searchbox.live.treasurechest.utils.treasureChestObtainInterval
import com.baidu.searchbox.live.treasurechest.utils.treasureChestStorageLimit
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.view.IPriorityPendant
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import kotlin.math.roundToInt

/**
 * Implements IPriorityPendant so a host can place it through getPosition, getView, getPriority and
 * needShow, and WeakHandler.IWeakHandleMsg so messages posted on mHandler reach handleMsg.
 */
class TreasureChestPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener,
    IPriorityPendant, WeakHandler.IWeakHandleMsg {

    companion object {
        /**
         * Used by the open-chest scale set and the reward set; on an AnimatorSet, setDuration
         * applies this value to every child animation.
         */
        const val ANIM_DURATION = 1560L

        /**
         * The only message `what` that handleMsg acts on; reset and onDestroyCountDown remove
         * pending copies of it.
         */
        private const val START_COUNT_DOWN = 1

        /**
         * The status moves 0 to 2 when the timer finishes, then 2 to 1 after a successful open.
         */
        const val STATUS_UN_RECEIVED = 0 //待领取

        const val STATUS_RECEIVED = 1 //已领取

        const val STATUS_UNCLAIMED = 2 //待开启
    }

    interface OnClickListener {
        fun onClickOpen(liveTreasureChestModel: LiveTreasureChestModel, chestStatus: LiveTreasureChestStatus?)

        fun onClickShowPanel(chestStatus: LiveTreasureChestStatus?)

        fun onCountDown(level: Int, countDown: Int)

        fun onCountDownFinish()

        fun treasureChestReceivedOver(url: String)
    }

    private lateinit var mRootLayout: View
    private lateinit var mCurrentTreasureChestImg: SimpleDraweeView
    private lateinit var mCurrentTreasureChestGif: SimpleDraweeView
    private lateinit var mCountDownText: TextView
    private lateinit var mBearPawLayout: LinearLayout
    private lateinit var mBearPawNum: TextView
    /**
     * Messages sent here are delivered back to handleMsg on this view.
     */
    private var mHandler: WeakHandler = WeakHandler(this)
    var listener: OnClickListener? = null//对外交互监听器
    /**
     * Rounded seconds left, updated on each tick; pause and destroy copy it into
     * treasureChestObtainCountdown.
     */
    private var mCurrentCountDown: Int = 0//当前倒计时秒数
    private var mTimer: CountDownTimer? = null//倒计时
    private var mCurrentTreasureChestStatus: LiveTreasureChestStatus? = null//当前开启的宝箱
    /**
     * Index into mTreasureChestStatusList; it must point at the same element as
     * mCurrentTreasureChestStatus, because changeCurrentChestStatus writes through both.
     */
    private var mCurrentTreasureChest: Int = 0 //当前宝箱index
    private var mTreasureChestStatusList: ArrayList<LiveTreasureChestStatus>? = null//宝箱列表所有数据
    private var mLiveTreasureChestModel: LiveTreasureChestModel? = null
    private var mShakeAnim: ObjectAnimator? = null//抖动动画
    /**
     * Used only to check whether the opened-chest image URL is already cached.
     */
    private val bdGifLoader: FrescoGifLoader by lazy { FrescoGifLoader() }

    init {
        initView()
    }

    /**
     * 取消倒计时
     */
    private fun cancelTimer() {
        // Dropping the reference lets a later start always build a fresh timer.
        mTimer?.let {
            it.cancel()
            mTimer = null
        }
    }

    /**
     * 更新当前宝箱状态
     */
    private fun changeCurrentChestStatus(status: Int) {
        // Sets the status on both the list element and the current reference, so a copy held in
        // either place stays consistent.
        mTreasureChestStatusList?.let {
            it[mCurrentTreasureChest]?.apply {
                this.status = status
            }
        }
        mCurrentTreasureChestStatus?.apply {
            this.status = status
        }
    }

    /**
     * 获取第一个待领取宝箱的索引，没有时返回-1
     */
    private fun getLastTreasureChestIndex(): Int? {
        // Returns null only when there is no list; it returns -1 when no chest has status 0, so
        // callers filter with takeIf { it >= 0 }. Example: statuses [1, 1, 0, 0] give 2.
        var lastTreasureChest: Int? = null
        mTreasureChestStatusList?.let {
            lastTreasureChest = it.indexOfFirst { chest -> chest.status == STATUS_UN_RECEIVED }
        }
        return lastTreasureChest
    }

    private fun initView() {
        // Inflates into this FrameLayout itself; the pendant starts GONE, and needShow reports
        // only its current visibility.
        LayoutInflater.from(context).inflate(R.layout.liveshow_treasure_chest_pendant_view, this)
        mRootLayout = findViewById(R.id.live_treasure_chest_pendant_root_layout)
        mCurrentTreasureChestImg = findViewById(R.id.live_treasure_chest_pendant_image)
        mCurrentTreasureChestGif = findViewById(R.id.live_treasure_chest_pendant_gif)
        mCountDownText = findViewById(R.id.live_treasure_chest_pendant_count_down)
        mBearPawLayout = findViewById(R.id.live_treasure_chest_pendant_bear_paw_layout)
        mBearPawNum = findViewById(R.id.live_treasure_chest_pendant_bear_paw_num)
        mRootLayout.setOnClickListener(this)
        visibility = View.GONE
    }

    /**
     * 开始进行倒计时
     */
    private fun onStartCountDown() {
        // A chest at status 2 is kept so it can still be opened; otherwise the first status-0
        // chest becomes current, and its index is stored for later resumes.
        if (mCurrentTreasureChestStatus?.status != STATUS_UNCLAIMED) {
            getLastTreasureChestIndex()?.takeIf { it >= 0 }?.let {
                mCurrentTreasureChest = it
                mCurrentTreasureChestStatus = mTreasureChestStatusList?.get(it)
                obtainCurrentTreasureChest = it
            }
        }
        showImage()
        // Only a status-0 chest runs a timer; status 1 or 2 just gets its image.
        if (mCurrentTreasureChestStatus?.status == STATUS_UN_RECEIVED) {
            cancelTimer()
            // Total length comes from the shared countdown in seconds, ticking each second; for
            // example, 90 gives a 90 000 ms timer.
            mTimer = object : CountDownTimer(1000L * treasureChestObtainCountdown, 1000) {
                override fun onFinish() {
                    // Sets the count to 0 so that a later pause stores 0, and resume then goes
                    // straight to the status-2 branch without a timer.
                    changeCurrentChestStatus(STATUS_UNCLAIMED)
                    showImage()
                    showText(0)
                    mCurrentCountDown = 0
                    listener?.onCountDownFinish()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val chestLevel = mCurrentTreasureChestStatus?.run { level }
                    if (chestLevel != null) {
                        listener?.run {
                            // Rounds to the nearest second; for example, 89 950 ms gives 89.95,
                            // which rounds to 90, so the first tick shows the full value.
                            onCountDown(chestLevel, (millisUntilFinished / 1000.0).roundToInt())
                        }
                    }
                    mCurrentCountDown = (millisUntilFinished / 1000.0).roundToInt()
                    showText(mCurrentCountDown)
                }
            }.start()
        }
    }

    /**
     * 宝箱抖动动画
     */
    private fun startShake(view: View) {
        // Fractions of one 1760 ms cycle: the tilts land at 80, 200 and 360 ms, level returns at
        // 520 ms, and the chest then holds still for about 1.24 s.
        val rotationKeyFrame0 = Keyframe.ofFloat(0f, 0f)//初始位置
        val rotationKeyFrame1 = Keyframe.ofFloat(80 / 1760f, -10f)//向左抖动10度
        val rotationKeyFrame2 = Keyframe.ofFloat(200 / 1760f, 10f)//向右抖动10度
        val rotationKeyFrame3 = Keyframe.ofFloat(360 / 1760f, -5f)//向左抖动5度
        val rotationKeyFrame4 = Keyframe.ofFloat(520 / 1760f, 0f)//第一次抖动动画完成
        val rotationKeyFrame5 = Keyframe.ofFloat(1760 / 1760f, 0f)//保持静止直到本轮动画结束
        val pvhRotate = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            rotationKeyFrame0,
            rotationKeyFrame1,
            rotationKeyFrame2,
            rotationKeyFrame3,
            rotationKeyFrame4,
            rotationKeyFrame5
        )
        // Repeats without end, so only cancel() stops it; the end and cancel callbacks put
        // rotation back to 0 so the chest is not left tilted.
        mShakeAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotate).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 1760L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    view.rotation = 0f
                }

                override fun onAnimationCancel(p0: Animator?) {
                    view.rotation = 0f
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
        }.also { it.start() }
    }

    /**
     * Runs the countdown start after the posting call has returned, on the handler's thread.
     */
    override fun handleMsg(message: Message?) {
        when (message?.what) {
            START_COUNT_DOWN -> {
                onStartCountDown()
            }
        }
    }

    /**
     * Ignores the live state and reports only the current visibility.
     */
    override fun needShow(state: LiveState): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * 开启下一个宝箱
     */
    fun nextTreasureChest() {
        mTreasureChestStatusList?.apply {
            // Advances only if another element exists. It does not change mCurrentTreasureChest
            // here: the current chest is at status 1 by now, so onStartCountDown re-selects the
            // first status-0 chest using the duration loaded here.
            if (mCurrentTreasureChest + 1 < this.size) {
                treasureChestObtainCountdown = mTreasureChestStatusList!![mCurrentTreasureChest + 1].duration
                onResumeCountDown()
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks are ignored while the root is hidden or during rapid repeats.
        if (mRootLayout.visibility != View.VISIBLE) {
            return
        }
        if (FastClickHelper.isFastClick()) {
            return
        }
        // A received chest (status 1) ignores taps.
        if (mCurrentTreasureChestStatus?.status == STATUS_UNCLAIMED) {//当前状态为待开启
            mLiveTreasureChestModel?.let {
                listener?.onClickOpen(it, mCurrentTreasureChestStatus)
            }
        } else if (mCurrentTreasureChestStatus?.status == STATUS_UN_RECEIVED) {//当前状态为待领取
            listener?.onClickShowPanel(mCurrentTreasureChestStatus)
        }
    }

    /**
     * 页面销毁时调用，销毁倒计时
     */
    fun onDestroyCountDown() {
        // Saves the index and remaining seconds before tearing down, so re-entry can continue from
        // them; it also clears the listener so no callbacks run after destroy.
        obtainCurrentTreasureChest = mCurrentTreasureChest
        treasureChestObtainCountdown = mCurrentCountDown
        mTimer?.cancel()
        mShakeAnim?.cancel()
        listener = null
        mTimer = null
        mShakeAnim = null
        mHandler.removeMessages(START_COUNT_DOWN)
    }

    /**
     * 进入房间之后回调
     */
    fun onEnterRoom(liveTreasureChestModel: LiveTreasureChestModel) {
        mLiveTreasureChestModel = liveTreasureChestModel
        mTreasureChestStatusList = liveTreasureChestModel.treasureChestStatusList
        // If no chest has status 0, the current chest keeps its previous value, which may be null,
        // and the block below is skipped.
        getLastTreasureChestIndex()?.takeIf { it >= 0 }?.let {
            mCurrentTreasureChest = it
            mCurrentTreasureChestStatus = mTreasureChestStatusList!![it]
        }
        // Stops any timer, shake or pending message left from before prepared state is restarted.
        reset()
        mCurrentTreasureChestStatus?.apply {
            val treasureNum = liveTreasureChestModel.treasureChestStatusList.size
            treasureChestStorageLimit = treasureNum
            treasureChestObtainInterval = duration
            treasureChestBindUserId = AccountManager.getUid()
            val currentTime = System.currentTimeMillis()
            // Compares a yyyy-MM-dd day string; if the day changed or the chosen index differs
            // from the stored one, removeRelevantKey is called before the countdown resumes.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val now = sdf.format(currentTime)
            if (!TextUtils.equals(now, treasureChestLastShowDay)
                || mCurrentTreasureChest != obtainCurrentTreasureChest
            ) {
                removeRelevantKey()
            }
            treasureChestLastShowDay = now
            onResumeCountDown()
        }
    }

    /**
     * 暂停倒计时
     */
    fun onPauseCountDown() {
        reset()
        // The saved value is the live tick count; for example, pausing at 42 s makes the next
        // resume start a 42 s timer.
        treasureChestObtainCountdown = mCurrentCountDown
    }

    /**
     * 继续倒计时
     */
    fun onResumeCountDown() {
        if (mCurrentTreasureChestStatus != null) {
            // Stores the index, then loads the shared countdown; zero or less skips the timer and
            // shows the chest ready to open.
            obtainCurrentTreasureChest = mCurrentTreasureChest
            mCurrentCountDown = treasureChestObtainCountdown
            if (mCurrentCountDown <= 0) {
                changeCurrentChestStatus(STATUS_UNCLAIMED)
                showImage()
                showText(mCurrentCountDown)
            } else {
                // Posting rather than calling directly means the timer starts on a later handler
                // turn, and reset can still cancel it.
                mHandler.sendEmptyMessage(START_COUNT_DOWN)
            }
        }
    }

    /**
     * 宝箱开启
     */
    fun openTreasureChest(isSuccess: Boolean, level: Int) {
        // A failed open changes nothing. On success, the last level skips the toast; either path
        // sets status 1, and showText(0) starts the reward animation whose end advances the chain.
        if (isSuccess) {
            if (mTreasureChestStatusList != null && mTreasureChestStatusList!!.size > 0) {
                if (level == mTreasureChestStatusList!!.last().level) {
                    changeCurrentChestStatus(STATUS_RECEIVED)
                    showImage()
                    showText(0)
                    return
                }
            }
            ToastUtils.show(
                context.

                    getString(R.string.live_treasure_chest_pendant_receive_bear_paw, mCurrentTreasureChestStatus?.reward.toString())
            )
            changeCurrentChestStatus(STATUS_RECEIVED)
            showImage()
            showText(0)
        }
    }

    /**
     * 重置状态
     */
    fun reset() {
        // Stops activity only; it leaves status, index and the saved countdown untouched.
        mTimer?.cancel()
        mTimer = null
        mShakeAnim?.cancel()
        mHandler.removeMessages(START_COUNT_DOWN)
    }

    /**
     * 展示宝箱图标
     */
    fun showImage() {
        // For status 1, a cached image URL is shown through Fresco with autoplay; otherwise a
        // static open drawable is chosen by boxLevel 1–4 and squash-scaled 1 → 0.7 → 1.1 → 1.
        // Other boxLevel values keep the previous drawable.
        mCurrentTreasureChestStatus?.apply {
            if (status == STATUS_RECEIVED) {//已领取，展示开启宝箱
                mShakeAnim?.cancel()
                val url = mCurrentTreasureChestStatus?.img
                if (!bdGifLoader.hasCache(url)) {
                    mCurrentTreasureChestGif.visibility = View.GONE
                    mCurrentTreasureChestImg.visibility = View.VISIBLE
                    mCurrentTreasureChestStatus?.apply {
                        when (boxLevel) {
                            1 -> {
                                mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_open_style_1)
                            }
                            2 -> {
                                mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_open_style_2)
                            }
                            3 -> {
                                mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_open_style_3)
                            }
                            4 -> {
                                mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_open_style_4)
                            }
                        }
                    }
                    //领取宝箱后展示一个缩放动画
                    ObjectAnimator.ofFloat(mCurrentTreasureChestImg, "scaleX", 1f, 0.7f, 1.1f, 1f).apply {
                        duration = ANIM_DURATION.toLong()
                    }.also { scaleX ->
                        ObjectAnimator.ofFloat(
                            mCurrentTreasureChestImg,
                            "scaleY",
                            1f,
                            0.7f,
                            1.1f,
                            1f
                        ).apply {
                            duration = ANIM_DURATION.toLong()
                        }.also { scaleY ->
                            AnimatorSet().apply {
                                play(scaleX)?.with(scaleY)
                                duration = ANIM_DURATION.toLong()
                            }.also { it.start() }
                        }
                    }
                } else {
                    mCurrentTreasureChestImg.visibility = View.GONE
                    mCurrentTreasureChestGif.visibility = View.VISIBLE
                    val controller =
                        Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(mCurrentTreasureChestStatus?.img))
                            .setOldController(mCurrentTreasureChestGif.controller)
                            .setAutoPlayAnimations(true)
                            .build()
                    mCurrentTreasureChestGif.controller = controller
                }
            } else { //未领取，展示关闭宝箱
                // Closed-chest art is also chosen by boxLevel; the shake runs only for status 2
                // and is cancelled otherwise.
                mCurrentTreasureChestGif.visibility = View.GONE
                mCurrentTreasureChestImg.visibility = View.VISIBLE
                mCurrentTreasureChestStatus?.apply {
                    when (boxLevel) {
                        1 -> {
                            mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_close_style_1)
                        }
                        2 -> {
                            mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_close_style_2)
                        }
                        3 -> {
                            mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_close_style_3)
                        }
                        4 -> {
                            mCurrentTreasureChestImg.setImageResource(R.drawable.liveshow_treasure_chest_close_style_4)
                        }
                    }
                }
                if (mCurrentTreasureChestStatus?.status == STATUS_UNCLAIMED) {
                    startShake(mCurrentTreasureChestImg)
                } else {
                    mShakeAnim?.cancel()
                }
            }
        }
    }

    /**
     * 展示文本
     */
    fun showText(countDown: Int) {
        mCurrentTreasureChestStatus?.apply {
            // Three cases: remaining time for status 0 with positive seconds, the open label for
            // status 2 at zero or less, and the reward count for status 1. Status 0 with zero
            // seconds leaves the views unchanged.
            if (countDown > 0 && this.status == STATUS_UN_RECEIVED) {//倒计时文本
                mCountDownText.visibility = View.VISIBLE
                mBearPawLayout.visibility = View.GONE
                mCountDownText.background = context.getDrawable(R.drawable.liveshow_treasure_chest_pendant_count_down_bg)
                mCountDownText.text = DateTimeUtils.secToTime(countDown)
                mCountDownText.setTextColor(context.resources.getColor(R.color.liveshow_treasure_chest_pendant_count_down_color))
                return
            }
            if (countDown <= 0 && this.status == STATUS_UNCLAIMED) {
                mCountDownText.visibility = View.VISIBLE
                mBearPawLayout.visibility = View.GONE
                mCountDownText.background = context.getDrawable(R.drawable.liveshow_treasure_chest_pendant_open_bg)
                mCountDownText.setTextColor(context.resources.getColor(R.color.liveshow_treasure_chest_pendant_open_text_color))
                mCountDownText.text = context.getString(R.string.live_treasure_chest_pendant_open)
                return
            }
            if (this.status == STATUS_RECEIVED) {
                //爪爪文本，领取后展示爪爪x数量，先缩小再放大后恢复
                mCountDownText.visibility = View.GONE
                mBearPawLayout.visibility = View.VISIBLE
                mBearPawNum.setTextColor(context.resources.getColor(R.color.liveshow_treasure_chest_pendant_bear_paw_color))
                mBearPawNum.text = "x${mCurrentTreasureChestStatus?.reward}"
                // The layout shrinks to 0.7, overshoots to 1.1 and settles at 1; the alpha 1 → 1
                // animation changes nothing visible and only delays the end.
                ObjectAnimator.ofFloat(mBearPawLayout, "scaleX", 1f, 0.7f, 1.1f, 1f).apply {
                    duration = 480L
                }.also { scaleX ->
                    ObjectAnimator.ofFloat(mBearPawLayout, "scaleY", 1f, 0.7f, 1.1f, 1f).apply {
                        duration = 480L
                    }.also { scaleY ->
                        ObjectAnimator.ofFloat(mBearPawLayout, "alpha", 1f, 1f).apply {
                            duration = 1080L
                        }.also { alpha ->
                            AnimatorSet().apply {
                                play(scaleX)?.with(scaleY)
                                play(alpha).after(scaleX)
                                // This replaces the 480 ms and 1080 ms set above, so the scale
                                // runs 1560 ms, the alpha hold follows for another 1560 ms, and
                                // then onAnimationEnd fires.
                                duration = ANIM_DURATION.toLong()
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        // The last level reports the model's received-over image,
                                        // and any other level moves to the next chest.
                                        if (mCurrentTreasureChestStatus?.level == mTreasureChestStatusList?.last()?.level) {
                                            mLiveTreasureChestModel?.receivedOverImg?.also {
                                                listener?.treasureChestReceivedOver(it)
                                            }
                                        } else {
                                            nextTreasureChest()
                                        }
                                    }
                                })
                            }.also { it.start() }
                        }
                    }
                }

            }
        }
    }

    /**
     * Read-only views of the current chest, model and remaining seconds for callers outside the
     * view.
     */
    val currentTreasureChestStatus get() = mCurrentTreasureChestStatus

    val liveTreasureChestModel get() = mLiveTreasureChestModel

    val currentCountDown get() = mCurrentCountDown
    /**
     * Fixed position FIRST and priority 60 are what the pendant host uses to order this pendant.
     */
    override fun getPosition() = IPriorityPendant.PendantPosition.FIRST

    override fun getView(): List<View> {
        return listOf(this)
    }

    override fun getPriority(): Int {
        return 60
    }
}
