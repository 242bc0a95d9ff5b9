/*
 * Singleton that records stream state changes over a rolling 20-second window and reports
 * link-build and finish events through an external listener. reportBuildLink lets the first push
 * success and the first pull success through until resetStatus clears the flags, and reportFinish
 * only runs once both have passed. Each report is kept in a per-action map keyed by the current
 * order id. It is removed on a success response or on a failure with no retries left; otherwise it
 * is resent after 3 seconds. The stream state list is guarded by locking on itself; the flags and
 * order id are not.
 */
package com.baidu.live.chat.mediareport

import com.baidu.live.blmsdk.module.rtc.BLMStreamState
import com.baidu.live.chat.LiveChatLog
import com.baidu.live.chat.context.LiveChatRtcActionListener
import com.baidu.live.chat.mediareport.bean.MediaReportAction
import com.baidu.live.chat.mediareport.bean.MediaReportSession
import com.baidu.live.chat.mediareport.bean.StreamStateInfo
import com.baidu.live.utils.BdNetTypeUtil
import com.baidu.live.utils.SafeHandler
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 音视频关键信息上报
 */
class MediaReportManager private constructor() {

    /**
     * Key for all three pending-report maps; resetStatus does not clear it.
     */
    private var mOrderId: String? = null
    /**
     * Set by the first reported push success and cleared only by resetStatus; reportFinish needs
     * both flags set.
     */
    private var isPushSuccess = false
    private var isPullSuccess = false

    /**
     * History kept in call order; entries older than THRESHOLD are pruned on each update.
     */
    private val mStreamStateList = mutableListOf<StreamStateInfo>()

    /**
     * A second report under the same order id replaces the first.
     */
    private val mPushMediaReports = ConcurrentHashMap<String, MediaReportSession>()
    private val mPullMediaReports = ConcurrentHashMap<String, MediaReportSession>()
    private val mFinishMediaReports = ConcurrentHashMap<String, MediaReportSession>()

    /**
     * Performs the actual request; while null, reports are stored but never sent.
     */
    private var mExtDelegate: LiveChatRtcActionListener? = null

    companion object {
        /**
         * Window length in milliseconds, used for pruning and for the lost rate.
         */
        private const val THRESHOLD = 20 * 1000L

        private var mInstance: MediaReportManager? = null
        /**
         * Creates the instance lazily under a class lock on the first call.
         */
        fun getInstance(): MediaReportManager? {
            if (mInstance == null) {
                synchronized(MediaReportManager::class.java) {
                    if (mInstance == null) {
                        mInstance = MediaReportManager()
                    }
                }
            }
            return mInstance
        }
    }

    /**
     * Any action code other than push or pull success, including null, selects the finish map.
     */
    private fun getMediaReports(action: Int?): ConcurrentHashMap<String, MediaReportSession>? {
        return when (action) {
            MediaReportAction.PUSH_SUCCESS.action -> {
                mPushMediaReports
            }
            MediaReportAction.PULL_SUCCESS.action -> {
                mPullMediaReports
            }
            else -> {
                mFinishMediaReports
            }
        }
    }

    /**
     * Resends only if the session still allows a retry and leaves it in its map, so the next
     * response decides whether it is dropped; no network check is made here.
     */
    private fun reportRetry(mediaReport: MediaReportSession?) {
        SafeHandler.getInst().postDelayed({
            LiveChatLog.logW("reportRetry:$mediaReport")
            mediaReport?.let {
                if (it.needRetry()) {
                    it.increaseRetry()
                    mExtDelegate?.requestMediaReport(it.liveRoomId, it.orderId,
                        it.action?.action, it.errorRate)
                }
            }
        }, 3 * 1000L)
    }

    /**
     * 计算丢包率
     */
    fun calculationLostRate(): Float {
        // Sums the time spent in REMOVE state within the window, going newest to oldest, then
        // divides by the window length.
        var lostRate = 0f
        synchronized(mStreamStateList) {
            if (mStreamStateList.size == 0) {
                return 0f
            }

            val now = System.currentTimeMillis()
            // Moved forward to the first recorded timestamp when the history is shorter than the
            // window, which shrinks the divisor.
            var threshold = now - THRESHOLD

            var totalLostTime = 0L
            var newStampTime = now
            // Each entry's state lasts from its timestamp until newStampTime, which is the next
            // newer entry's time or now for the newest entry.
            for (i in mStreamStateList.size - 1 downTo 0) {
                val streamStateInfo = mStreamStateList[i] ?: continue

                // For the first entry at or before the window start, only the part of its span
                // inside the window counts, and older entries are skipped.
                if (streamStateInfo.timestamp <= threshold) {
                    if (streamStateInfo.currentState == BLMStreamState.BLMSTREAMSTATE_REMOVE) {
                        totalLostTime += newStampTime - threshold
                    }
                    break
                }

                if (streamStateInfo.currentState == BLMStreamState.BLMSTREAMSTATE_REMOVE) {
                    totalLostTime += newStampTime - streamStateInfo.timestamp
                }
                newStampTime = streamStateInfo.timestamp

                // Example: now=100000 with a non-REMOVE entry at 95000 and a REMOVE entry at 85000
                // whose lastState is null; the lost time is 10000 and the window becomes 85000, so
                // the rate is 10000/15000 = 0.66 after flooring.
                if (i == 0) {
                    val oldestState = streamStateInfo.lastState
                    if (oldestState == null) {
                        threshold = streamStateInfo.timestamp
                    } else if (oldestState == BLMStreamState.BLMSTREAMSTATE_REMOVE) {
                        totalLostTime += newStampTime - threshold
                    }
                }
            }

            // If the window collapses to zero length, the rate stays 0.
            val interval = now - threshold
            if (interval > 0) {
                lostRate = totalLostTime * 1f / interval
            }

            //只保留两位小数，向下取整
            try {
                // US symbols keep a dot separator so toFloat can parse the result. If formatting
                // or parsing fails, the unrounded rate is returned.
                val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                df.maximumFractionDigits = 2
                df.minimumFractionDigits = 2
                // FLOOR truncates, so 0.6667 becomes "0.66".
                df.roundingMode = RoundingMode.FLOOR
                val tmp = df.format(lostRate.toDouble())
                lostRate = tmp.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return lostRate
        }
    }

    /**
     * Schedules a delayed retry for every pending session in all three maps; each retry still
     * checks needRetry.
     */
    fun reportAllRetry() {
        mPushMediaReports.entries.forEach {
            reportRetry(it.value)
        }

        mPullMediaReports.entries.forEach {
            reportRetry(it.value)
        }

        mFinishMediaReports.entries.forEach {
            reportRetry(it.value)
        }
    }

    fun reportBuildLink(liveRoomId: String?, action: MediaReportAction) {
        LiveChatLog.logW("reportBuildLink start liveRoomId:$liveRoomId, action:$action, isPullSuccess:$isPushSuccess, isPullSuccess:$isPullSuccess")
        // Repeat successes and any other action are ignored until resetStatus.
        if ((!isPushSuccess && action == MediaReportAction.PUSH_SUCCESS) ||
            (!isPullSuccess && action == MediaReportAction.PULL_SUCCESS)
        ) {
            // Link-build reports always carry an error rate of 0.
            val mediaReport = MediaReportSession(liveRoomId, mOrderId, action, 0f)
            when (action) {
                MediaReportAction.PUSH_SUCCESS -> {
                    isPushSuccess = true
                    // Without an order id the report is still sent but not tracked, so a failed
                    // response cannot find it.
                    mOrderId?.let {
                        mPushMediaReports.put(it, mediaReport)
                    }
                }
                MediaReportAction.PULL_SUCCESS -> {
                    isPullSuccess = true
                    mOrderId?.let {
                        mPullMediaReports.put(it, mediaReport)
                    }
                }
                else -> {
                }
            }

            LiveChatLog.logW("reportBuildLink liveRoomId:$liveRoomId, action:$action, mediaReport:$mediaReport+, isNetWorkAvailable:${BdNetTypeUtil.isNetWorkAvailable()}")
            // The flag is already set while offline, so only reportAllRetry can later resend the
            // stored session.
            if (BdNetTypeUtil.isNetWorkAvailable()) {
                mExtDelegate?.requestMediaReport(
                    mediaReport.liveRoomId,
                    mediaReport.orderId,
                    mediaReport.action?.action,
                    mediaReport.errorRate
                )
            }
        }
    }

    fun reportFinish(liveRoomId: String?, action: MediaReportAction?, errorRate: Float?) {
        LiveChatLog.logW("reportFinish start liveRoomId:$liveRoomId, action:$action, errorRate:$errorRate, isPullSuccess:$isPushSuccess, isPullSuccess:$isPullSuccess")
        // The given action is stored under the finish map whatever its value.
        if (isPushSuccess && isPullSuccess) {
            val mediaReport = MediaReportSession(liveRoomId, mOrderId, action, errorRate)
            // Without an order id, nothing is stored or sent.
            mOrderId?.let {
                mFinishMediaReports.put(it, mediaReport)
                LiveChatLog.logW("reportFinish liveRoomId:$liveRoomId, action:$action, errorRate:$errorRate, isNetWorkAvailable:${BdNetTypeUtil.isNetWorkAvailable()}")
                if (BdNetTypeUtil.isNetWorkAvailable()) {
                    mExtDelegate?.requestMediaReport(
                        liveRoomId,
                        it,
                        action?.action,
                        errorRate
                    )
                }
            }
        }
    }

    fun reportResponseFail(orderId: String?, action: Int?) {
        // An unknown order id finds nothing, so the remove below does nothing.
        val mediaReports = getMediaReports(action)
        val mediaReport = orderId?.let {
            mediaReports?.get(it)
        }
        LiveChatLog.logW(
            "reportResponseFail orderId:$orderId, action:$action, mediaReport:$mediaReport, meedRetry:${mediaReport?.needRetry()}"
        )
        // Retries while the session allows it; otherwise the session is dropped for good.
        if (mediaReport?.needRetry() == true) {
            reportRetry(mediaReport)
        } else {
            orderId?.let {
                mediaReports?.remove(it)
            }
        }
    }

    fun reportResponseSuccess(orderId: String?, action: Int?) {
        LiveChatLog.logW(
            "reportResponseSuccess orderId:$orderId, action:$action"
        )
        // Removing the session stops later reportAllRetry calls from resending it.
        val mediaReports = getMediaReports(action)
        orderId?.let {
            mediaReports?.remove(it)
        }
    }

    /**
     * Starts a new session: the order id, listener and pending maps are kept.
     */
    fun resetStatus() {
        synchronized(mStreamStateList) {
            mStreamStateList.clear()
        }
        isPushSuccess = false
        isPullSuccess = false
    }

    fun setExtListener(listener: LiveChatRtcActionListener?) {
        mExtDelegate = listener
    }

    fun setOrderId(orderId: String?) {
        mOrderId = orderId
    }

    /**
     * 更新有效的流信息
     */
    fun updateEffectiveStreamStateInfo(streamStateInfo: StreamStateInfo?) {
        if (streamStateInfo == null) {
            return
        }
        // The cutoff is taken before the lock, so it can lag slightly behind the moment of
        // pruning.
        val threshold = System.currentTimeMillis() - THRESHOLD

        synchronized(mStreamStateList) {
            // lastState comes from the current newest entry. After pruning, the state that covered
            // the window start survives only as the oldest remaining entry's lastState, which
            // calculationLostRate reads.
            if (mStreamStateList.isNotEmpty()) {
                val newestStreamStateInfo = mStreamStateList[mStreamStateList.size - 1]
                newestStreamStateInfo?.let {
                    streamStateInfo.lastState = it.currentState
                }
                val iterator = mStreamStateList.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    if (info != null && threshold > info.timestamp) {
                        iterator.remove()
                    }
                }
            }
            // calculationLostRate treats list order as time order, so callers must add entries in
            // the order they happen.
            mStreamStateList.add(streamStateInfo)
        }
    }
}
