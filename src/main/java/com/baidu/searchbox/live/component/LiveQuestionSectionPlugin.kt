/*
 * Follows replay playback progress against the time windows of answered questions and dispatches
 * question-status updates to the store. On a core success, it records the live start time and, for
 * whitelisted rooms whose replay answerStatus is 2, requests the answered-question list, which
 * later fills questionItemList. On player creation, under the same condition, it registers a
 * progress listener. That listener turns progress into absolute time and dispatches status 1 on
 * entering a question's window, or status -1 with empty content on leaving all windows. Detach and
 * the back-to-live click unregister the listener and reset the tracking state.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.qa.LiveAskAnswerAction
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.qa.data.LiveAskQuestionItemInfo
import com.baidu.searchbox.live.sdk.player.LivePlayerService

/**
 * 用于直播答题模式 answeredQuestionList 时段信息跟踪
 * 当前进度落到时段内时更新 question status
 */
class LiveQuestionSectionPlugin : AbsPlugin(), Subscription<LiveState> {

    private var store: Store<LiveState>? = null

    /**
     * Null until the list result arrives; the listener does nothing until then.
     */
    private var questionItemList: ArrayList<LiveAskQuestionItemInfo>? = null
    /**
     * The question whose status 1 was last dispatched, or null if none; this stops the same status
     * from being re-dispatched on every tick.
     */
    private var currentAnsweringQuestionId: Int? = null
    /**
     * Added to player progress, so it must use the same units as the items' start and end times.
     */
    private var liveStartTime: Long = 0
    /**
     * Ticks that repeat the previous progress value are skipped.
     */
    private var prevProgress: Int = 0

    private val progressListener = object : LivePlayer.OnProgressChangeListener {
        override fun onUpdateProgress(progress: Int, buffer: Int, max: Int) {
            if (progress == prevProgress) return
            prevProgress = progress
            // Example: liveStartTime 1000 and progress 50 give 1050, which is inside a window of
            // 1000 to 1100; the bounds are exclusive, so 1000 and 1100 themselves fall outside.
            val currentProgress = liveStartTime + progress
            val list = questionItemList ?: return
            var hasInTime = false
            for (item in list) {
                if (currentProgress > item.startTime && currentProgress < item.endTime) {
                    hasInTime = true
                    // If the matching item is already the current question, the loop keeps
                    // scanning, so a later overlapping item with a different id takes over.
                    if (currentAnsweringQuestionId != item.questionId) {
                        currentAnsweringQuestionId = item.questionId
                        // With null content, the id is still recorded but nothing is dispatched.
                        item.content?.let { content ->
                            store?.dispatch(LiveAction.UpdateQuestionStatus(content, 1))
                        }
                        break
                    }
                }
            }
            // The reset is dispatched once on leaving every window, not on each tick outside them.
            if (!hasInTime && currentAnsweringQuestionId != null) {
                currentAnsweringQuestionId = null
                store?.dispatch(LiveAction.UpdateQuestionStatus("", -1))
            }
        }
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (val action = state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                val liveBean = state.liveBean
                if (liveBean != null) {
                    // PlayerAction.Created sets this from the same field, so the offset reflects
                    // whichever of the two actions ran last.
                    liveStartTime = liveBean.liveRoomDetailInfo?.liveStartTime ?: 0
                    val skipReplayInfo = liveBean.skipReplayInfo
                    if (liveBean.isLiveShopGoodWhiteList() &&
                        skipReplayInfo != null &&
                        skipReplayInfo.answerStatus == 2
                    ) {
                        store?.run {
                            val param = LiveAskAnswerParams.AnsweredQuestionListParams(liveBean.roomId)
                            dispatch(LiveAction.RequestAction(param))
                        }
                    }
                }
            }

            is LiveAction.PlayerAction.Created -> {
                val liveBean = state.liveBean
                if (liveBean != null) {
                    liveStartTime = liveBean.liveRoomDetailInfo?.liveStartTime ?: 0
                    val skipReplayInfo = liveBean.skipReplayInfo
                    if (liveBean.isLiveShopGoodWhiteList() &&
                        skipReplayInfo != null &&
                        skipReplayInfo.answerStatus == 2
                    ) {
                        val playerService = manager.getService(LivePlayerService::class.java)
                        playerService?.player?.addProgressListener(progressListener)
                    }
                }
            }

            is LiveAction.CoreAction.Detach -> {
                // prevProgress is reset so that the first tick after re-attaching is not skipped
                // for matching the old value; questionItemList is kept.
                val playerService = manager.getService(LivePlayerService::class.java)
                playerService?.player?.removeProgressListener(progressListener)
                liveStartTime = 0
                currentAnsweringQuestionId = null
                prevProgress = 0
            }

            is LiveAskAnswerAction.AnsweredQuestionListResultSuccess -> {
                // Replaces any earlier list, and the new one may be null.
                questionItemList = action.liveQuestionListModel.answeredQuestionList
            }

            is LiveAction.LiveAskAnswerPageAction.QuestionBackToLiveClick -> {
                val playerService = manager.getService(LivePlayerService::class.java)
                playerService?.player?.removeProgressListener(progressListener)
                liveStartTime = 0
                currentAnsweringQuestionId = null
                prevProgress = 0
            }

            else -> Unit
        }
    }
}
