/*
 * Runs the free gift refill for a live room as a store subscriber: entering a room loads the limit
 * and interval and starts a countdown, detaching pauses it, and sending a gift consumes one. The
 * count and countdown live in the per-user preference properties, while a single Runnable on the
 * main-thread Handler, held in freeGiftObtainObserver, fires when the countdown ends. Each
 * produced gift resets the countdown to the full interval and re-arms the timer until the limit is
 * reached. Running out of gifts can open a once-a-day dialog offering one gift for following the
 * anchor, granted once per user.
 */
package com.baidu.live.gift

import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.component.gift.service.R
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.ui.dialog.BdAlertDialog
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.ExitFollowGuideService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveSdkPreferenceUtils
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.ToastUtils

/**
 * 免费礼物管理
 * 在免费礼物功能开启后，需要定时刷新免费礼物可赠送数量
 */
internal class FreeGiftManagerPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null
    private var handler: Handler? = null
    /**
     * The one pending refill Runnable; null means no timer is armed, which both resume and pause
     * check.
     */
    private var freeGiftObtainObserver: Runnable? = null

    companion object {
        // 是否已通过关注获取
        private const val SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW = "free_gift_obtain_by_follow_%s"
        // 提醒过关注获得一个免费礼物的日期 yyyyMMdd
        private const val SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW_REMIND = "free_gift_obtain_by_follow_remind_%s"
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Pausing runs before the handler is cleared, since it needs the handler to remove the pending
     * callback, and it saves the remaining countdown.
     */
    override fun onDestroy() {
        store?.unsubscribe(this)
        pauseFreeGiftObtain()
        handler = null
        store = null
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> onEnterRoom(state.action.data)
            is LiveAction.CoreAction.Detach -> pauseFreeGiftObtain()
            is GiftAction.SendFreeGift -> sendFreeGift(state.action)
            is LiveAction.FollowAction.Result -> {
                if (state.action.action.isFollow) onFollowSuccess()
            }
        }
    }

    /**
     * 进入直播间，恢复缓存中的可用礼物数量
     */
    private fun onEnterRoom(liveBean: LiveBean) {
        pauseFreeGiftObtain()
        val data = liveBean.liveFreeGiftData ?: return
        // 检查免费礼物是否可用
        if (!data.enable) return

        // 更新绑定用户
        freeGiftBindUserId = AccountManager.getUid()

        // 更新可用数量
        freeGiftStorageLimit = data.freeGiftCount
        // waitTime is in seconds; e.g. 120 becomes 120000 ms.
        freeGiftObtainInterval = data.waitTime * 1000L
        store?.dispatch(GiftAction.OnFreeGiftCountChanged(freeGiftAvailableCount))
        // 更新可用倒计时
        freeGiftObtainCountdown = freeGiftObtainCountdown
        resumeFreeGiftObtain()
    }

    // 关注成功后补发一个免费礼物
    private fun onFollowSuccess() {
        // Grants one gift only if the per-user follow flag is unset, the service is enabled and
        // the count is below the room's freeGiftCount; the flag is saved before producing, so a
        // repeated follow result grants nothing more.
        val uid = freeGiftBindUserId
        val key = String.format(SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW, uid)
        // 仅能通过关注获取一次
        if (LiveSdkPreferenceUtils.getBoolean(key, false)) return
        // 检查免费礼物服务是否可用
        val data = store?.state?.liveBean?.liveFreeGiftData ?: return
        if (!data.enable) return
        // 数量累积未达最大积累数量
        if (freeGiftAvailableCount
                < store?.state?.liveBean?.liveFreeGiftData?.freeGiftCount.orZero()
        ) {
            // 发放并提示
            LiveSdkPreferenceUtils.putBoolean(key, true)
            ToastUtils.show("关注成功,获得1个免费礼物", 0)
            produceFreeGift()
        }
    }

    /**
     * Acts only if a timer is armed; e.g. a countdown of 120000 stamped 50000 ms ago is saved as
     * 70000, and that save restamps the time.
     */
    private fun pauseFreeGiftObtain() {
        freeGiftObtainObserver?.also {
            this.freeGiftObtainObserver = null
            handler?.removeCallbacks(it)
            // 扣除已经过的时间
            val planedCountDown =
                freeGiftObtainCountdown - (System.currentTimeMillis() - freeGiftObtainCountdownUpdateTime)
            freeGiftObtainCountdown = planedCountDown
        }
    }

    private fun produceFreeGift() {
        freeGiftAvailableCount += 1
        // Cancels any armed timer so that the full interval below starts fresh; this method does
        // not check the limit itself.
        freeGiftObtainObserver?.also { handler?.removeCallbacks(it) }
        freeGiftObtainObserver = null
        freeGiftObtainCountdown = freeGiftObtainInterval
        store?.dispatch(GiftAction.OnFreeGiftCountChanged(freeGiftAvailableCount))
        resumeFreeGiftObtain()
    }

    private fun resumeFreeGiftObtain() {
        // At the limit no timer is armed; consumeFreeGift restarts it.
        if (freeGiftAvailableCount >= freeGiftStorageLimit) return
        val countdown = freeGiftObtainCountdown
        // 倒计时结束后补发一个免费礼物
        if (countdown <= 0) {
            // An already elapsed countdown, e.g. a negative value saved by pause, yields a gift
            // now; produceFreeGift then calls back here with the full interval.
            produceFreeGift()
        } else {
            // 注册倒计时
            if (freeGiftObtainObserver == null) {
                val observer: Runnable = object : Runnable {
                    override fun run() {
                        // A Runnable fires only while it is still the current observer, so one
                        // that was replaced or cleared by pause or produce does nothing.
                        if (freeGiftObtainObserver == this) {
                            freeGiftObtainObserver = null
                            produceFreeGift()
                        }
                    }
                }
                freeGiftObtainObserver = observer
                // Posts for the remaining countdown; if an observer is already armed, nothing new
                // is posted.
                handler?.postDelayed(observer, countdown)
            }
        }
    }

    private fun sendFreeGift(action: GiftAction.SendFreeGift) {
        // 可用数量<1则提示等待
        if (freeGiftAvailableCount <= 0) {
            ToastUtils.show("再看一小会儿,免费礼物马上来", 0)
        } else {
            consumeFreeGift()
            // The wrapped send action is dispatched only after a gift was taken.
            store?.dispatch(action.action)

            // 礼物数量为0时尝试获得更多次数的免费礼物
            if (freeGiftAvailableCount <= 0) {
                tryObtainMoreFreeGift()
            }
        }
    }

    /**
     * 当礼物为0时尝试获取更多免费礼物的方法
     * 目前只支持关注主播获得额外免费礼物的方式
     */
    private fun tryObtainMoreFreeGift() {
        // 如果用户未登陆不考虑本功能
        if (!AccountManager.isLogin()) return
        // 检查用户是否已经关注
        val exitFollowGuideService = manager.getService(ExitFollowGuideService::class.java)
        // A user who already follows cannot be offered the follow reward.
        if (exitFollowGuideService?.hasFollowed() == true) return

        // 检查免费礼物是否通过关注已经获取
        val getByFollowKey = String.format(SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW, freeGiftBindUserId)
        if (LiveSdkPreferenceUtils.getBoolean(getByFollowKey, false)) return

        // 检查用户是否已经在今天提醒过关注获得一个免费礼物
        val nowDateStr = DateFormat.format("yyyyMMdd", System.currentTimeMillis())
        val cacheDateKey = String.format(SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW_REMIND, freeGiftBindUserId)
        // The prompt shows at most once per calendar day: either button saves today's yyyyMMdd
        // string under this key.
        if (nowDateStr == LiveSdkPreferenceUtils.getString(cacheDateKey, "")) return

        // 使用弹窗对用户进行引导
        LiveUtils.getActivity(context)?.also {

            // Because also is inline, this return leaves tryObtainMoreFreeGift.
            val author = store?.state?.liveBean?.anchorUserInfo ?: return
            BdAlertDialog(it)
                .setMessage("关注主播,立即获得1个免费礼物")
                .setPositiveButtonTextColor(
                    context.resources.getColor(R.color.liveshow_alc86)
                )
                .setPositiveButton("关注") { dialog ->
                    store?.dispatch(
                        LiveAction.FollowAction.Follow(
                            author.followId.orEmpty(),
                            author.uid.orEmpty(),
                            author.uk.orEmpty(),
                            author.followType.orEmpty(),
                            true
                        )
                    )
                    // 在点过一次之后需要记录当前日期，今日不在进行引导弹窗提示
                    LiveSdkPreferenceUtils.putString(
                        String.format(SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW_REMIND, freeGiftBindUserId),
                        nowDateStr as String
                    )
                    dialog.dismiss()
                }
                .setNagetiveButtonTextColor(
                    context.resources.getColor(R.color.liveshow_alc54)
                )
                .setNegativeButton("取消") { dialog ->
                    LiveSdkPreferenceUtils.putString(
                        String.format(SP_KEY_FREE_GIFT_OBTAIN_BY_FOLLOW_REMIND, freeGiftBindUserId),
                        nowDateStr as String
                    )
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    private fun consumeFreeGift() {
        if (freeGiftAvailableCount >= freeGiftStorageLimit) {
            // At the limit no timer was running, so the countdown is reset to the full interval
            // before the count drops; e.g. limit 3 and count 3 give count 2 and a new full wait.
            freeGiftObtainCountdown = freeGiftObtainInterval
        }
        freeGiftAvailableCount = (freeGiftAvailableCount - 1)
        store?.dispatch(
            GiftAction.OnFreeGiftCountChanged(
                freeGiftAvailableCount
            )
        )
        resumeFreeGiftObtain()
    }
}
