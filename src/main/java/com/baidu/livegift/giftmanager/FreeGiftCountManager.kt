/*
 * Keeps a count of free gifts held, capped at mFreeCount, and refills it one gift at a time on a
 * timer. removeGift subtracts a sent amount and, while onCancel is true, starts a timer that ticks
 * every second. Each tick decrements times and reports it to freeGiftListener while mCount is
 * zero. When times reaches zero it is reset to 120 and one gift is added, or the timer stops if
 * mCount is already at the cap. release drops only the listener; realRelease also cancels the
 * timer.
 */
package com.baidu.livegift.giftmanager

public class FreeGiftCountManager private constructor() {
    public var mCount = 0
    public var mFreeCount = 3
    public var times = 120
    public var onCancel: Boolean = true
    public var timer: CountDownTimer? = null

    public var freeGiftListener: FreeGiftListener? = null

    public companion object {
        @JvmStatic
        public val instance: FreeGiftCountManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FreeGiftCountManager()
        }

        public const val DEFAULT_FREE_COUNT: Int = 3

        public const val DEFAULT_ONR_FREE_GIFT_TIME: Int = 120
    }

    /**
     * 按照数量减少
     */
    public fun removeGift(count: Int) {
        //异常字段丢弃(若当前赠送数量超过剩余免费礼物数量，则直接丢弃该事件；若当前赠送数量小于0，则直接丢弃该事件；若总次数异常，则直接丢弃该事件)
        if (count < 0 || count > mFreeCount || mFreeCount <= 0 || times <= 0) {
            return
        }
        //若免费礼物总数量突然由多变少，则免费礼物计数设置为免费礼物总数
        if (mCount > mFreeCount) {
            mCount = mFreeCount
        }
        // Example with mFreeCount 3 and mCount 3: removeGift(2) leaves 1. After two 120-tick
        // rounds mCount is 3 again, and the timer stops when the next round ends.
        mCount -= count
        if (mCount < 0) {
            mCount = 0
        }

        if (onCancel) {
            onCancel = false
            timer?.cancel()
            timer = object : CountDownTimer(86400000, 1000) {
                //实现onTick 和 onFinish抽象方法
                override fun onTick(millisUntilFinished: Long) {
                    times--
                    if (mCount == 0) {
                        freeGiftListener?.countdownCallBack(times)
                    }
                    if (times == 0) {
                        times = DEFAULT_ONR_FREE_GIFT_TIME
                        if (mCount < mFreeCount) {
                            mCount++
                            freeGiftListener?.countCallBack(mCount)
                        } else {
                            timer?.cancel()
                            onCancel = true
                        }
                    }
                }

                override fun onFinish(millisUntilFinished: Long) {
                    onCancel = true
                }
            }.start()
        }
    }

    /**
     * 停止倒计时
     */
    public fun pause() {
        timer?.pause()
    }

    /**
     * 释放所有资源
     */
    public fun realRelease() {
        timer?.cancel()
        onCancel = true
        timer = null
        freeGiftListener = null
    }

    /**
     * 解除回调绑定
     */
    public fun release() {
        freeGiftListener = null
    }
}
