/*
 * Applies time effects to a player data source: replaying a one-second span, reversed playback, or
 * clearing back to normal playback. The constructor registers this object as a player view and
 * requests reversed copies of the source videos in advance. onChooseTimeEffect pauses playback,
 * then either seeks directly or swaps in a forward or reversed path list; in the swap case it sets
 * mSeekPos and mPreparedThenStart so that onPrepared seeks and starts once the new list is ready.
 * onDrawFrame checks the play position on every frame to loop the repeat span. The reversal
 * outcome is held in mReverseDone and mReverseFailed, set by completion callbacks and polled every
 * 100 ms by a runnable posted to SafeHandler.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.core.R;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.listener.OnEffectErrorListener;
import com.baidu.ugc.editvideo.listener.OnTimeEffectListener;
import com.baidu.ugc.editvideo.listener.OnTimeReverseListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseManager;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseManagerNew;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.a_2;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.utils.BdFileHelper;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ListUtils;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.SafeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * 视频时空特效实现
 */
public class TimeEffectRenderer implements OnTimeEffectListener, IMediaRenderer, IDataSourceView.IPlayerDataSourceView {

    /**
     * Set by onChooseTimeEffect or setTimeEffect and cleared by choosing NO; onDrawFrame reads it
     * on every frame, and null means no time effect is active.
     */
    private BaseEffect mTimeEffect;//当前时空特效

    /**
     * Holds the latest chosen or set effect, including a NO choice that leaves mTimeEffect null,
     * and is passed to the error listener when onDrawFrame throws.
     */
    private BaseEffect mRecordErrorBaseEffect;

    /**
     * Set by onDestroy; the reverse-waiting runnable checks it first, so it stops reposting itself
     * after destroy.
     */
    private boolean mDestroyed;

    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    /**
     * Number of replays of the current repeat span; reset to 0 after each choice and whenever
     * playback moves past the span's end.
     */
    private int mRepeatCount;

    /**
     * Public and non-final; onDrawFrame seeks back only while mRepeatCount is below it, so with 2
     * the span plays three times: once, then two replays.
     */
    public static int MAX_REPEAT_COUNT = 2;//循环次数

    private OnChooseTimeEffectListener mEffectListener;

    private IMediaDataSource.IPlayerDataSource mDataSource;

    private OnReverseChangeListener mOnReverseChangeListener;

    private OnTimeReverseListener mTimeReverseListener;

    /**
     * 特效错误监听
     */
    private OnEffectErrorListener mEffectErrorListener;

    public interface OnReverseChangeListener {
        /**
         * 倒放中
         */
        void onReverse();

        /**
         * 倒放结束
         */
        void onReverseDone();
    }

    /**
     * 正在倒放
     */
    public boolean isReversing() {
        return mIsWaittingReverse;
    }

    /**
     * True from a reverse choice until the polling runnable sees reversal finish, or until NO or
     * repeat is chosen; a second reverse choice while it is true returns at once.
     */
    private boolean mIsWaittingReverse;
    /**
     * mReverseDone and mReverseFailed are always written together; done with failed set means the
     * last attempt lacked storage or at least one file did not reverse, and a later reverse choice
     * retries.
     */
    private boolean mReverseDone = false;
    private boolean mReverseFailed = false;

    /**
     * Builds a one-entry play list from getVideoPath using its full duration, or else uses the
     * path list, and pre-reverses it without tips so a later reverse choice may already be ready;
     * if both are empty, no reversal is requested.
     */
    public TimeEffectRenderer(IMediaDataSource.IPlayerDataSource dataSource) {

        mDataSource = dataSource;
        mDataSource.addIPlayerDataSourceView(this);

        if (!TextUtils.isEmpty(mDataSource.getVideoPath())) {
            List<VideoPlayData> videoPlayDataList = new ArrayList<>();
            videoPlayDataList.add(new VideoPlayData(mDataSource.getVideoPath(), 0, MediaInfoUtil.getVideoDuration(mDataSource.getVideoPath()), true));
            reverseVideoNew(videoPlayDataList, false);

        } else if (!ListUtils.isEmpty(mDataSource.getVideoPathList())) {
            reverseVideoNew(mDataSource.getVideoPathList(), false);
        }
    }

    @Override
    public void onSurfaceCreate(FullFrameRect fullFrameRect, FullFrameRect fullFrameRectExt) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(int textureId, float[] mtrix) {
        try {
            // Position is truncated to int milliseconds and compared against the effect's int
            // start and end times.
            int currentTime = (int) mDataSource.getCurrentPosition();
            BaseEffect timeEffect = getTimeEffect();
            if (timeEffect != null) {
                switch (timeEffect.effectType) {
                    case NO:
                        break;
                    case TIME_REPEAT:
                        //重复播放
                        if ((Math.abs(timeEffect.endTime - currentTime) < 100 && timeEffect.endTime >= currentTime) ) {
                            if (mRepeatCount < MAX_REPEAT_COUNT) {
                                ++mRepeatCount;
                                mDataSource.seekTo(timeEffect.startTime);
                                if (!mDataSource.isPlaying()) {
                                    mDataSource.start();
                                }
                            }

                        } else if (timeEffect.endTime < currentTime) {
                            mRepeatCount = 0;
                        }
                        break;
                    case TIME_REVERSE://倒放
                        break;
                }
            }
        } catch (Exception e) {
            BdLog.e(e);
            if (mEffectErrorListener != null) {
                mEffectErrorListener.onEffectError(e, mRecordErrorBaseEffect);
            }
        }
    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void setScaleAndTranslate(float scaleFactor, float focusX, float focusY, float scaleRelate) {

    }

    @Override
    public void setTextureMode(int textureMode) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onDestroy() {
        // Only sets the flag; pending reversal callbacks may still arrive and update the reverse
        // flags.
        mDestroyed = true;
    }

    @Override
    public void onChooseTimeEffect(final BaseEffect baseEffect) {
        if (baseEffect == null || mDataSource == null) {
            return;
        }
        mRecordErrorBaseEffect = baseEffect;
        final BaseEffect timeEffectNow = getTimeEffect();
        // Pausing first means the following seek or path-list change happens on a stopped player.
        mDataSource.pause();
        switch (baseEffect.effectType) {
            case NO:// 清除时空特效
                mIsWaittingReverse = false;
                mTimeEffect = null;// 清除后空的时时空特效
                boolean isReverse1 = false;
                if (timeEffectNow != null && timeEffectNow.effectType == EffectType.TIME_REVERSE) {
                    isReverse1 = true;
                }
                // Clearing a reverse effect must restore forward data: the forward list is set,
                // and onPrepared later seeks to 0 and starts. Otherwise the player simply restarts
                // from 0.
                if (isReverse1) {
                    mSeekPos = 0;
                    mPreparedThenStart = true;
                    ArrayList<VideoPlayData> videoPlayDataList = VideoPlayData.reversePlayDataList(mDataSource.getVideoPathList(), false);
                    mDataSource.setVideoPathList(videoPlayDataList);
                } else {
                    mDataSource.seekTo(0);
                    mDataSource.start();
                }
                if (mEffectListener != null) {
                    mEffectListener.onChooseTimeEffect(baseEffect, isReverse1);
                }
                break;
            case TIME_REPEAT:
                mIsWaittingReverse = false;
                int currentTime = (int) mDataSource.getCurrentPosition();
                boolean isReverse = false;
                if (timeEffectNow != null && timeEffectNow.effectType == EffectType.TIME_REVERSE ) {
                    isReverse = true;
                }

                if (isReverse) {
                    // While playback is reversed, position p maps to duration minus p in the
                    // forward video. With duration 10000, position 3000 gives 7000; position 500
                    // gives 9500, which is within 1100 of the end and is pulled back to 8900, so
                    // the span is 8900 to 9900.
                    int seekPosition = (int) (mDataSource.getDuration() - currentTime);
                    if (Math.abs(seekPosition - mDataSource.getDuration()) < 1100) {
                        seekPosition = (int) mDataSource.getDuration() - 1100;
                    }
                    baseEffect.startTime = seekPosition;
                    baseEffect.endTime = Math.min(seekPosition + 1000, (int) mDataSource.getDuration());
                    mTimeEffect = baseEffect;
                    mSeekPos = seekPosition;
                    mPreparedThenStart = true;
                    ArrayList<VideoPlayData> videoPlayDataList = VideoPlayData.reversePlayDataList(mDataSource.getVideoPathList(), false);
                    mDataSource.setVideoPathList(videoPlayDataList);
                } else {
                    // Keeps 1100 ms after the start so the 1000 ms span fits: with duration 10000,
                    // position 9500 becomes 8900 and the span becomes 8900 to 9900; the min call
                    // also caps endTime at the duration.
                    if (Math.abs(currentTime - (int) mDataSource.getDuration()) < 1100) {
                        currentTime = (int) mDataSource.getDuration() - 1100;
                    }
                    baseEffect.startTime = currentTime;
                    baseEffect.endTime = Math.min(currentTime + 1000, (int) mDataSource.getDuration());
                    mTimeEffect = baseEffect;
                    mDataSource.seekTo(currentTime);
                    mDataSource.start();
                }
                if (mEffectListener != null) {
                    mEffectListener.onChooseTimeEffect(baseEffect, isReverse);
                }

                break;
            case TIME_REVERSE://倒放
                // Choosing reverse while reverse is already active only restarts the reversed
                // video from 0.
                if (timeEffectNow != null && timeEffectNow.effectType == EffectType.TIME_REVERSE) {
                    mDataSource.pause();
                    mDataSource.seekTo(0);
                    mDataSource.start();
                    break;
                }
                if (mIsWaittingReverse) {
                    return;
                }
                mIsWaittingReverse = true;
                // Shows the waiting state when reversal is unfinished or has failed; after a
                // failure it starts a new attempt with tips, so errors are shown to the user this
                // time.
                if (!mReverseDone || mReverseFailed) {
                    if (mOnReverseChangeListener != null) {
                        mOnReverseChangeListener.onReverse();
                    }
                    if (mReverseFailed) {
                        //倒放失败
                        reverseVideoNew(mDataSource.getVideoPathList(), true);
                    }
                    if (mTimeReverseListener != null) {
                        mTimeReverseListener.onTimeReverseUnfinished();
                    }
                }


                // Reposts itself every 100 ms until mReverseDone is true. If another choice
                // cleared mIsWaittingReverse in the meantime, it only reports done and applies
                // nothing.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) return;
                        if (!mIsWaittingReverse) {
                            //mIsWaittingReverse中间被修改了，导致waittingReverse为false
                            if (mOnReverseChangeListener != null) {
                                mOnReverseChangeListener.onReverseDone();
                            }
                        } else {
                            if (mReverseDone) {
                                mIsWaittingReverse = false;
                                if (mOnReverseChangeListener != null) {
                                    mOnReverseChangeListener.onReverseDone();
                                }
                                // On failure, the effect is not applied and mTimeEffect keeps its
                                // previous value.
                                if (mReverseFailed) {
                                    //倒放失败
                                    MToast.showToastMessage(R.string.effect_reverse_fail, 3000);
                                } else {
                                    // A reverse effect covers the whole duration; the reversed
                                    // list is swapped in and onPrepared starts it from 0.
                                    baseEffect.startTime = 0;
                                    baseEffect.endTime = (int) mDataSource.getDuration();
                                    mTimeEffect = baseEffect;
                                    mSeekPos = 0;
                                    mPreparedThenStart = true;
                                    ArrayList<VideoPlayData> videoPlayDataList = VideoPlayData.reversePlayDataList(mDataSource.getVideoPathList(), true);
                                    mDataSource.setVideoPathList(videoPlayDataList);
                                    // The reverse-to-reverse case leaves the switch earlier, so
                                    // timeEffectNow is never a reverse effect here and this
                                    // evaluates to true.
                                    boolean isReverse = timeEffectNow == null || timeEffectNow.effectType != EffectType.TIME_REVERSE;
                                    if (mEffectListener != null) {
                                        mEffectListener.onChooseTimeEffect(baseEffect, isReverse);
                                    }
                                }
                            } else {//待倒放
                                SafeHandler.getInst().postDelayed(this, 100L);
                            }
                        }
                    }
                };
                SafeHandler.getInst().post(runnable);
                break;
        }
        // Runs after every case, including a reverse choice that is still waiting, but not after
        // the early returns for null input or a reverse choice made while already waiting.
        mRepeatCount = 0;

    }

    //下一个需要seek的pos
    private int mSeekPos;

    /**
     * Set together with mSeekPos just before setVideoPathList; onPrepared consumes it once, so
     * later prepare events do not seek again.
     */
    private boolean mPreparedThenStart;

    @Override
    public void onPrepared(IPlayer player) {
        // Prepare events that follow no path-list switch are ignored, leaving playback control
        // with the caller.
        if (mPreparedThenStart) {
            mDataSource.seekTo(mSeekPos);
            mDataSource.start();
            mPreparedThenStart = false;
        }
    }

    @Override
    public void onInfo(IPlayer player, int what, int extra) {

    }

    @Override
    public void onError(IPlayer player, int what, int extra, Exception e) {

    }

    @Override
    public void onCompletion(IPlayer player) {

    }

    @Override
    public void onPlayStateListener(IPlayer player, int state) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onGLLocation(GLViewPortLocation glViewPortLocation) {

    }

    /**
     * 获取当前的时空特效 如果没有返回Null
     */
    public BaseEffect getTimeEffect() {
        return mTimeEffect;
    }

    /**
     * 给定一个时空特效
     */
    public void setTimeEffect(BaseEffect timeEffect) {
        mTimeEffect = timeEffect;
        mRecordErrorBaseEffect = mTimeEffect;
    }

    /**
     * 设置选中时空特效监听器
     */
    public void setEffectListener(OnChooseTimeEffectListener listener) {
        mEffectListener = listener;
    }

    /**
     * 选中时空特效后回调
     */
    public interface OnChooseTimeEffectListener {
        void onChooseTimeEffect(BaseEffect baseEffect, boolean isClearReverse);
    }

    public void setOnReverseChangeListener(OnReverseChangeListener onReverseChangeListener) {
        mOnReverseChangeListener = onReverseChangeListener;
    }

    private void reverseVideo(final List<VideoPlayData> videoPlayDataList, final boolean showTips) {
        // The latch count equals the list size; each task's onPostExecute, which runs on the main
        // thread, counts down, and the last one sets the flags. With an empty list no task runs
        // and both flags stay false.
        final CountDownLatch latch = new CountDownLatch(videoPlayDataList.size());
        final AtomicInteger successCount = new AtomicInteger(0);

        mReverseDone = false;
        mReverseFailed = false;
        for (final VideoPlayData videoPlayData : videoPlayDataList) {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                public Boolean doInBackground(Void... voids) {
                    // The result can be null, which onPostExecute treats the same as a failure.
                    return VideoReverseManager.getInstance().reverseVideo(videoPlayData.videoPath, mTimeReverseListener, showTips);
                }

                @Override
                public void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (aBoolean != null && aBoolean) {
                        successCount.incrementAndGet();
                    }
                    latch.countDown();
                    if (latch.getCount() == 0) {
                        if (successCount.get() == videoPlayDataList.size()) {
                            mReverseDone = true;
                            mReverseFailed = false;
                        } else {
                            mReverseDone = true;
                            mReverseFailed = true;
                        }
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 使用ffmpeg倒放
     */
    private void reverseVideoNew(final List<VideoPlayData> videoPlayDataList, final boolean showTips) {

        // Free space is compared with the SDK's minimum record size before any work starts, so a
        // shortage fails fast without starting any conversion.
        long availableSize = BdFileHelper.getAvailableSize();
        // When space is short, this marks the reverse as done and failed and returns, so a later
        // choice of reverse retries it.
        if(availableSize<MediaProcessorSdk.getInstance().getMiniRecordSdCardSize())
        {
            mReverseDone = true;
            mReverseFailed = true;
            if (showTips) {
                MToast.showToastMessage(R.string.has_not_enough_sdcard_size, 3000);
            }
            String tip = showTips ? "ffmpeg点击倒放存储空间不足" : "ffmpeg预倒放存储空间不足";
            if (mTimeReverseListener != null) {
                mTimeReverseListener.onTimeReverseError(new Exception(tip));
            }
            return;
        }


        // Uses the same counting scheme as reverseVideo, but completion arrives through the a_2
        // callbacks, each of which calls convertResult exactly as written.
        final CountDownLatch latch = new CountDownLatch(videoPlayDataList.size());
        final AtomicInteger successCount = new AtomicInteger(0);

        mReverseDone = false;
        mReverseFailed = false;
        for (final VideoPlayData videoPlayData : videoPlayDataList) {
            VideoReverseManagerNew.getInstance().reverseVideo(videoPlayData.videoPath, new a_2() {
                @Override
                public void onConvertFailed() {
                    convertResult(false,latch,successCount,videoPlayDataList,showTips);
                }

                @Override
                public void onConvertSuccess() {
                    convertResult(true,latch,successCount,videoPlayDataList,showTips);
                }
            });
        }
    }


    /**
     * 用于倒放new方法结果返回处理
     */
    private void convertResult(boolean convertOk,final CountDownLatch latch, AtomicInteger successCount,
                              final List<VideoPlayData> videoPlayDataList, boolean showTips){
        // Example with two files where one fails: the second callback brings the latch to 0, and
        // successCount 1 differs from 2, so the reversal is marked done and failed.
        if (convertOk) {
            successCount.incrementAndGet();
        }
        latch.countDown();
        if (latch.getCount() == 0) {
            if (successCount.get() == videoPlayDataList.size()) {
                mReverseDone = true;
                mReverseFailed = false;
            } else {
                mReverseDone = true;
                mReverseFailed = true;
                if (showTips) {
                    //点击倒放失败
                    long totalVideoLength = 0;
                    for (VideoPlayData videoPlayData : videoPlayDataList) {
                        totalVideoLength += BdFileHelper.getFileSize(videoPlayData.videoPath);
                    }
                    // Falls back to reverseVideo only when free space exceeds 50 times the total
                    // size of the source files; for example, 20 MB of video needs more than 1000
                    // MB free. reverseVideo resets both flags to false, so a waiting runnable
                    // keeps polling for the new result.
                    if (BdFileHelper.getAvailableSize() > 50 * totalVideoLength) {// 当前可用空间足以使用
                        // MediaCodec转码
                        reverseVideo(videoPlayDataList, showTips);
                    } else {
                        if (showTips) {
                            // The toast is posted through SafeHandler rather than shown directly
                            // from this callback.
                            SafeHandler.getInst().post(new Runnable() {
                                @Override
                                public void run() {
                                    MToast.showToastMessage(R.string.has_not_enough_sdcard_size, 3000);
                                }
                            });
                        }
                        // The listener receives an exception whose message tells a tapped reverse
                        // apart from a pre-reverse.
                        String tip = showTips ? "MediaCodec点击倒放存储空间不足" : "MediaCodec预倒放存储空间不足";
                        if (mTimeReverseListener != null) {
                            mTimeReverseListener.onTimeReverseError(new Exception(tip));
                        }
                    }
                }

            }
        }
    }

    public void setTimeReverseListener(OnTimeReverseListener timeReverseListener) {
        mTimeReverseListener = timeReverseListener;
    }

    public void setEffectErrorListener(OnEffectErrorListener effectErrorListener) {
        mEffectErrorListener = effectErrorListener;
    }

}
