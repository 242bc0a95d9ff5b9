/*
 * Shows a replay of a finished live stream as one page of the immersive video feed. bindCardEntity
 * fills the cover, the anchor's avatar, name, visitor count and follow state, the share button and
 * the end view. When the card's live id matches AppInvokeManager.taskLiveId, it also looks up a
 * task's state and may ask the hosting LivePlaybackActivity to set up its task view. Play and
 * pause changes from the player go to the play-state view and to the activity's timer buoy. The
 * live id saved during binding is later read by the play callback and by onCompletion, so binding
 * must come first.
 */
package com.baidu.fortunecat.ui.detail.immersive.video

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.TaskState
import com.baidu.bdtask.TaskStateCallback
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.IVideoCardInfo
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.STATE_BE_FOLLOWED
import com.baidu.fortunecat.modelconst.STATE_NO_RELATION
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.detail.immersive.VIDEO_PLACE_HOLDER_DRAWABLE
import com.baidu.fortunecat.ui.live.LivePlaybackActivity
import com.baidu.fortunecat.ui.live.templates.LiveAudienceEndView
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarFollowView
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.fortunecat.videoplayer.widget.SeekBarExt

class LivePlaybackItemView : VideoItemView {
    /**
     * 是否消费双击点赞事件，true，会触发双击点赞，false：不消费
     */
    override var canDoubleClickLike: Boolean = false

    override fun getLayoutId(): Int = R.layout.live_playback_item_view

    /**
     * Stays null when the bound card is not a LiveCardEntity; onCompletion then skips the
     * recommendation request.
     */
    private var mLiveId: String? = null

    /**
     * Built in init and cancelled in onDetachedFromWindow, so its finish callback cannot fire
     * after the view leaves the window.
     */
    private var mTimer: CountDownTimer? = null

    // 是否需要添加观看时长任务
    private var needAddDurationTask = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        setPaddingStatusBarHeight(findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar))

        findViewById<SeekBarExt>(R.id.progress_bar)?.setShowThumb(true)

        // Runs for 5 seconds in 1-second ticks; the ticks are ignored and only the finish callback
        // acts.
        mTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                setViewStyle(1) //设置控制条出现状态
            }
        }
    }

    override fun setViewStyle(type: Int) {
    }

    override fun bindCardEntity(cardEntity: CardEntity?, position: Int) {
        if (cardEntity == null) return
        // Cards that are not IVideoCardInfo return here, which leaves every view with whatever it
        // showed before.
        val videoCardEntity = cardEntity as? IVideoCardInfo ?: return
        this.videoCardEntity = videoCardEntity
        val liveCardEntity = cardEntity as? LiveCardEntity
        mLiveId = liveCardEntity?.liveId

        // 封面处理：如果封面宽高和播放窗口宽高一致或接近，按照Fill的处理来，防止过分crop
        if (shouldCenterCrop(cardEntity.cover?.width ?: 0, cardEntity.cover?.height ?: 0)) {
            findViewById<NetImgView>(R.id.iv_cover).setActualImgScaleType(6)
        } else {
            findViewById<NetImgView>(R.id.iv_cover).setActualImgScaleType(3)
        }
        NetImgUtils.mInstance.displayImage(cardEntity.cover?.imageUrl, findViewById<NetImgView>(R.id.iv_cover), VIDEO_PLACE_HOLDER_DRAWABLE)
        // 用户信息

        findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.setUserInfo(cardEntity.author)
        findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.setName(cardEntity.author?.name ?: "")
        findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.setVisitNumber(liveCardEntity?.liveViewNum ?: 0L)

        // Unfollowed and followed-only anchors get state 0 together with the user id. Every other
        // state, including a null author, gets state 1 without an id.
        if ((cardEntity.author?.followState == STATE_NO_RELATION) || (cardEntity.author?.followState == STATE_BE_FOLLOWED)) {
            findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.updateFollow(0, cardEntity.author?.userID)
        } else {
            findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.updateFollow(1)
        }

        findViewById<AnchorAvatarFollowView>(R.id.live_playback_avatar)?.setOnClickListener {
            context?.startUserCenterActivity(cardEntity.author)
        }

        findViewById<FCImageView>(R.id.iv_live_playback_share)?.setOnClickListener {
            // Does nothing when the context cannot be resolved to an activity.
            val activity = context.getActivity() ?: return@setOnClickListener
            val builder = ShareContentFactory.Builder(activity)
                .shareUrl(cardEntity.shareData?.url ?: "")
                .picUrl(cardEntity.shareData?.image?.imageUrl)
                .title(cardEntity.shareData?.title ?: "")
                .content(cardEntity.shareData?.content ?: "")
                .state(cardEntity.verifyStatus)
            ShareManager.get().share(activity, builder.build())
        }
        //直播结束控件
        findViewById<LiveAudienceEndView>(R.id.end_view)?.setData(cardEntity.author?.name , cardEntity.author?.iconUrl , cardEntity.cover?.imageUrl )

        // Kotlin's == compares nulls as equal, so a card without a live id also passes this check
        // when taskLiveId is null.
        if (mLiveId == AppInvokeManager.taskLiveId) {
            BDPTask.findTaskStateByActionIdAsync("432", object : TaskStateCallback {
                override fun onInvoke(taskState: TaskState?) {
                    // The flag is true only when the state and its status exist and both flags are
                    // explicitly false. A null isCompleted or isFinished compares unequal to
                    // false, which leaves the flag false.
                    needAddDurationTask = taskState != null && taskState.taskStatus != null &&
                            taskState.taskStatus?.isCompleted == false &&
                            taskState.taskStatus?.isFinished == false
                    if (needAddDurationTask) {
                        (context.getActivity() as? LivePlaybackActivity)?.apply {
                            taskState?.taskInfo?.let {
                                // The task view is set up through the main loop after a 100 ms
                                // delay, not directly inside the callback.
                                dispatchMainLoopWork({
                                    initTaskView(it)
                                }, 100)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getProgressBar(): ProgressBar? = findViewById<SeekBarExt>(R.id.progress_bar)

    override fun getSeekBar(): SeekBarExt? = findViewById<SeekBarExt>(R.id.app_video_seekBar)

    override fun onCompletion() {
        // The end view appears even when no live id is known; only the recommendation request
        // depends on one.
        findViewById<LiveAudienceEndView>(R.id.end_view)?.visibility = View.VISIBLE
        if (mLiveId != null) {
            //结束页直播推荐
            findViewById<LiveAudienceEndView>(R.id.end_view)?.requestRecLive(mLiveId!!)
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTimer?.cancel()
    }

    /**
     * Pausing always stops the activity's buoy, no matter which live is bound.
     */
    fun onPauseCallback() {
        (context.getActivity() as? LivePlaybackActivity)?.timerBuoyComponent?.pause()
    }

    fun onPlayCallback() {
        (context.getActivity() as? LivePlaybackActivity)?.apply {
            // On the first play of the task's live, the buoy is started and the activity is marked
            // as started, so later plays resume it instead of restarting it. Playing any other
            // live pauses the buoy.
            if (mLiveId == AppInvokeManager.taskLiveId) {
                if (!getTaskIsStart()) {
                    timerBuoyComponent?.start()
                    setTaskIsStart(true)
                } else {
                    timerBuoyComponent?.resume()
                }
            } else {
                timerBuoyComponent?.pause()
            }
        }
    }

    /**
     * 设置播放/暂停状态
     */
    override fun setIsPlaying(isPlaying: Boolean) {
        findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.setIsPlaying(isPlaying)
        // the stay-time task buoy counts while the playback plays
        if (isPlaying) onPlayCallback() else onPauseCallback()
    }

    override fun updatePlayTime(currentPosition: Long, duration: Long) {
        // Forwards the position and duration unchanged; the play-state view does its own
        // formatting.
        findViewById<VideoDetailPlayStateView>(R.id.play_state_view)?.updatePlayTime(currentPosition, duration)
    }
}
