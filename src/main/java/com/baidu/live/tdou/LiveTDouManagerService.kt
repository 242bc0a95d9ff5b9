/*
 * Keeps the current user's T-dou balance and bear paw count in process-wide companion state and
 * pushes every change to registered listeners. Each instance's refresh model feeds server values
 * into changeTDouNumber and changeBearPawNumber, while consume and recover calls adjust the cached
 * counts by a delta. Both counts use a sentinel for unknown: -1 for T-dou and
 * DEFAULT_BEARPAW_NUMBER for bear paw. The getters turn that sentinel into 0, and consume and
 * recover do nothing while it is set. Listeners hear only of real changes made while logged in.
 */
package com.baidu.live.tdou

import com.baidu.live.arch.api.IService
import com.baidu.live.giftdata.DEFAULT_BEARPAW_NUMBER
import com.baidu.live.runtime.TbadkCoreApplication
import com.baidu.livegift.giftlist.AlaRefreshScoreModel
import com.baidu.livegift.giftlist.ScoreCallback
import com.baidu.livegift.stat.LiveGiftLog

/**
 * 直播T豆及熊掌数量管理服务
 */
class LiveTDouManagerService: IService {
    /**
     * Companion state is shared by every instance, so one instance's onDestroy also clears
     * listeners that were registered through any other instance.
     */
    companion object {
        private var tDouNumber: Long = -1
        private val tDouChangeCallbackList: MutableList<LiveTDouChangeCallback> = mutableListOf()
        private var bearPawNumber: Long = DEFAULT_BEARPAW_NUMBER
    }

    private val mRefreshScoreModel by lazy {
        AlaRefreshScoreModel()
    }

    init {
        init()
    }

    private fun init() {
        LiveGiftLog.log("LiveTDouManagerService init")
        mRefreshScoreModel?.initListener()
        mRefreshScoreModel?.setScoreListener(object : ScoreCallback {
            override fun onResponse(score: Long) {
                // A -1 response is ignored, since -1 is the unknown sentinel here.
                if (score != -1L) {
                    changeTDouNumber(score)
                }
            }
        })
        mRefreshScoreModel.setBearPawResult(object : AlaRefreshScoreModel.IBearPawResult {
            override fun onResult(value: Long) {
                if (value != DEFAULT_BEARPAW_NUMBER) {
                    changeBearPawNumber(value)
                }
            }
        })
    }

    @Synchronized
    fun changeBearPawNumber(newValue: Long) {
        // When logged out the value resets to its sentinel and listeners are not told; when logged
        // in, a repeated value sends nothing.
        if (TbadkCoreApplication.isLogin()) {
            if (newValue != bearPawNumber) {
                bearPawNumber = newValue
                for (callback in tDouChangeCallbackList) {
                    callback.bearPawValueChanged(bearPawNumber)
                }
            }
        } else {
            bearPawNumber = DEFAULT_BEARPAW_NUMBER
        }
    }

    @Synchronized
    fun changeTDouNumber(newVaule: Long) {
        if (TbadkCoreApplication.isLogin()) {
            if (newVaule != tDouNumber) {
                tDouNumber = newVaule
                for (callback in tDouChangeCallbackList) {
                    callback.callBack(tDouNumber)
                }
            }
        } else {
            tDouNumber = -1
        }
    }

    @Synchronized
    fun consumeBearPawNumber(n: Long) {
        if (bearPawNumber != DEFAULT_BEARPAW_NUMBER) {
            changeBearPawNumber(bearPawNumber - n)
        }
    }

    @Synchronized
    fun consumeTDouNumber(n: Long) {
        // Example: a balance of 100 consumed by 30 becomes 70, and listeners receive 70; an
        // unknown balance stays unknown.
        if (tDouNumber != -1L) {
            changeTDouNumber(tDouNumber - n)
        }
    }

    @Synchronized
    fun getBearPawNumber(): Long {
        return if (bearPawNumber == DEFAULT_BEARPAW_NUMBER) {
            0L
        } else {
            bearPawNumber
        }
    }

    @Synchronized
    fun getTDouNumber(): Long {
        return if (tDouNumber == -1L) {
            0L
        } else {
            tDouNumber
        }
    }

    @Synchronized
    fun initTDouNumber() {
        // An unknown balance triggers a server refresh; a known one is rechecked against login
        // state and then resent to all listeners, because changeTDouNumber alone stays silent for
        // an unchanged value.
        if (tDouNumber == -1L) {
            refreshTDouNumber()
        } else {
            changeTDouNumber(tDouNumber)
            if (tDouNumber != -1L) {
                for (callback in tDouChangeCallbackList) {
                    callback.callBack(tDouNumber)
                }
            }
        }
    }

    fun onDestroy() {
        tDouChangeCallbackList.clear()
        mRefreshScoreModel?.onDestroy()
    }

    @Synchronized
    fun recoverBearPawNumber(n: Long) {
        if (bearPawNumber != DEFAULT_BEARPAW_NUMBER) {
            changeBearPawNumber(bearPawNumber + n)
        }
    }

    @Synchronized
    fun recoverTDouNumber(n: Long) {
        if (tDouNumber != -1L) {
            changeTDouNumber(tDouNumber + n)
        }
    }

    @Synchronized
    fun refreshTDouNumber() {
        mRefreshScoreModel?.refreshCurUserScores()
    }

    fun removeTDouChangeCallback(callback: LiveTDouChangeCallback?) {
        if (callback != null) {
            tDouChangeCallbackList.remove(callback)
        }
    }

    fun setTDouChangeCallback(callback: LiveTDouChangeCallback?): Boolean {
        // Returns false for null or an already registered listener, so each listener is notified
        // at most once per change.
        return if (callback != null && !tDouChangeCallbackList.contains(callback)) {
            tDouChangeCallbackList.add(callback)
            true
        } else false
    }

    interface LiveTDouChangeCallback {
        fun callBack(t: Long)
        fun bearPawValueChanged(count: Long)
    }
}
