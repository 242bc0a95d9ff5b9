/*
 * Controls playback of the followed video during follow recording. initFollowVideoRenderer must
 * run first: it picks the renderer type, creates the player data source and places the video.
 * After that, status changes, lifecycle calls and player callbacks all steer that one player.
 * While idle it loops the video from the start, it pauses during preview, starts on the first
 * recorded frame and seeks back after a deletion. mCurrentRecordedDuration and mLastPauseTime are
 * the shared state used to keep the player aligned with the recorded time.
 */
package com.baidu.ugc.record.presenter;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSource;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.exoplayer.QMExoWrapperMediaPlayer;
import com.baidu.ugc.record.BothScreenFollowRenderer;
import com.baidu.ugc.record.FollowVideoRenderer;
import com.baidu.ugc.record.OnRecordingStatusChangeObserver;
import com.baidu.ugc.record.contract.FollowRecordContract;
import com.baidu.ugc.record.contract.RecordContract;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.ResourceReader;
import com.baidu.ugc.utils.StringUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * 跟拍Presenter
 *
 */
public class FollowRecordPresenter implements FollowRecordContract.Presenter,
        OnRecordingStatusChangeObserver, IDataSourceView.IPlayerDataSourceView,
        FollowVideoRenderer.OnSurfaceCreateListener {
    /**
     * Set in initialize. onSurfaceChanged and initFollowVideoRenderer read it without a null
     * check, so initialize must come first.
     */
    private FollowRecordContract.View mView;
    //跟拍播放器 要跟拍视频的状态 播放或暂停
    private boolean isPause = true;
    /**
     * Last status from onStatusChanged. It starts at 0, which matches no RecordContract status, so
     * until the first status arrives play() does nothing and recovery() takes its seek-and-pause
     * branch.
     */
    private int mStatus;
    /**
     * Recorded length delivered with each status change. recovery() seeks the player here once
     * recording has moved past the idle state.
     */
    private long mCurrentRecordedDuration;
    /**
     * Starts at normal speed. The player gets this value only at countdown or record start, not
     * when setSpeed is called.
     */
    private float mSpeed = 1.0f;
    /**
     * Created the first time initFollowVideoRenderer runs and reused on later calls. Other methods
     * check it for null first.
     */
    private IMediaDataSource.IPlayerDataSource mPlayerDataSource;
    /**
     * Holds either a FollowVideoRenderer or its BothScreenFollowRenderer subtype, chosen by follow
     * type.
     */
    private FollowVideoRenderer mFollowVideoRenderer;
    /**
     * Keeps a surface that arrived before the player existed, so initFollowVideoRenderer can
     * attach it when the player is built.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Player position saved at each pause. At countdown or record start, the current position is
     * compared with it to detect drift.
     */
    private long mLastPauseTime;
    /**
     * The window rectangle is in pixels and is filled from dimension resources in
     * initFollowVideoRenderer. Only x and y change afterwards, through onLocationChanged.
     */
    private int mFollowRecordLocationX;
    private int mFollowRecordLocationY;
    private int mFollowRecordWidth;
    private int mFollowRecordHeight;
    /**
     * In in-step mode the idle state parks the video at its first frame instead of looping it.
     */
    private boolean isInStepVideo;

    @Override
    public void initialize(@NonNull FollowRecordContract.View view) {
        mView = view;
    }

    @Override
    public void pause() {
        // While this flag is set, an idle status change does not restart the loop. resume() clears
        // the flag and restarts playback through recovery().
        isPause = true;
        if (mPlayerDataSource != null) {
            mPlayerDataSource.onPause();
            mLastPauseTime = mPlayerDataSource.getCurrentPosition();
        }
        if (null != mFollowVideoRenderer) {
            mFollowVideoRenderer.onPause();
        }
    }

    @Override
    public void resume() {
        isPause = false;
        // recovery() reads mStatus. When idle it either loops the video or parks it at frame 0;
        // after recording has begun it seeks to the recorded duration and pauses.
        recovery();
        if (mPlayerDataSource != null) {
            mPlayerDataSource.onResume();
        }
        if (null != mFollowVideoRenderer) {
            mFollowVideoRenderer.onResume();
        }
    }

    /**
     * 播放
     */
    private void play() {
        // A disabled renderer blocks playback. A null renderer does not block it.
        if (mFollowVideoRenderer != null && !mFollowVideoRenderer.isEnable()) {
            return;
        }
        // Playback starts only in the idle state outside in-step mode. This, together with
        // onCompletion, makes the video loop during preview.
        if (mStatus == RecordContract.STATUS_PREPARED_NOTHING && !isInStepVideo) {
            if (mPlayerDataSource != null && mPlayerDataSource.isInPlaybackState()) {
                // When the player is not at speed 1, this call only resets the speed. The seek and
                // start happen on a later play() call, such as the next onPrepared, onCompletion
                // or status change.
                if (!mPlayerDataSource.isSameSpeed(1)) {
                    mPlayerDataSource.setSpeed(1);
                } else {
                    mPlayerDataSource.seekTo(0);
                    mPlayerDataSource.start();
                }
            }
        }
    }

    /**
     * 恢复时, 还原跟拍视频的播放状态
     */
    private void recovery() {
        if (mStatus == RecordContract.STATUS_PREPARED_NOTHING) {
            // In in-step mode the video is rewound and paused, and the saved pause position is
            // reset to 0 to match.
            if (isInStepVideo) {
                if (mPlayerDataSource != null) {
                    //回到首帧,暂停
                    mPlayerDataSource.seekTo(0);
                    mPlayerDataSource.pause();
                    mLastPauseTime = 0;
                }
            } else {
                play();
            }
        } else {
            // Once recording has started, the followed video is lined up with what has been
            // captured. Example: with 3000 ms recorded, the player seeks to 3000 ms, pauses, and
            // saves that position.
            if (mPlayerDataSource != null) {
                mPlayerDataSource.seekToForce(mCurrentRecordedDuration);
                mPlayerDataSource.pause();
                mLastPauseTime = mPlayerDataSource.getCurrentPosition();
            }
        }
    }

    @Override
    public void destroy() {
        // Only the player data source is released here; the renderer is left as is.
        if (mPlayerDataSource != null) {
            mPlayerDataSource.onDestroy();
        }
    }

    @Override
    public int getLocationX() {
        return mFollowRecordLocationX;
    }

    @Override
    public int getLocationY() {
        return mFollowRecordLocationY;
    }

    @Override
    public int getLocationWidth() {
        return mFollowRecordWidth;
    }

    @Override
    public int getLocationHeight() {
        return mFollowRecordHeight;
    }

    @Override
    public void onLocationChanged(int x, int y) {
        // Until a renderer exists, the new position is dropped rather than stored. Width and
        // height are never changed here.
        if (mFollowVideoRenderer != null) {
            mFollowRecordLocationX = x;
            mFollowRecordLocationY = y;
            mFollowVideoRenderer.setVideoLocation(mFollowRecordLocationX, mFollowRecordLocationY, mFollowRecordWidth, mFollowRecordHeight);
        }
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Disabling pauses the player and saves its position. Enabling hands off to play(), which
        // starts playback only in the idle state outside in-step mode.
        mFollowVideoRenderer.setEnable(isEnable);
        if(!isEnable){
            if (mPlayerDataSource != null) {
                mPlayerDataSource.pause();
                mLastPauseTime = mPlayerDataSource.getCurrentPosition();
            }
        } else {
            play();
        }

    }

    @Override
    public void setVideoSticker(boolean videoSticker) {
    }

    @Override
    public void onStatusChanged(int status, OnRecordingStatusChangeObserver.Condition condition) {
        // Status and recorded duration are stored before the switch, so a later resume() can
        // restore playback from them through recovery().
        mStatus = status;
        mCurrentRecordedDuration = condition.videoRecordDuration;
        switch (status) {
            case RecordContract.STATUS_PREPARED_NOTHING:
                // While the screen is paused, the idle loop is not restarted.
                if (isPause) {
                    break;
                }
                play();
                break;
            case RecordContract.STATUS_PREVIEW_LESS:
            case RecordContract.STATUS_PREVIEW_EQUAL_OR_MORE:
                // Preview states freeze the followed video and save the position where it stopped.
                if (mPlayerDataSource != null) {
                    mPlayerDataSource.pause();
                    mLastPauseTime = mPlayerDataSource.getCurrentPosition();
                }
                break;
            case RecordContract.STATUS_COUNTING_DOWN:
            case RecordContract.STATUS_BEGIN_RECORDING:
                if (mPlayerDataSource != null) {
                    // Uses the speed last passed to setSpeed.
                    mPlayerDataSource.setSpeed(mSpeed);
                    // 偏差超过200ms时重新对齐到已录制时长
                    if (Math.abs(mPlayerDataSource.getCurrentPosition() - mLastPauseTime) > 200L
                            && Math.abs(mPlayerDataSource.getCurrentPosition() - condition.videoRecordDuration) > 200L) {
                        mPlayerDataSource.seekToForce(condition.videoRecordDuration);
                    }
                }
                break;
            case RecordContract.STATUS_RECORDING_FIRST_FRAME_AVAILABLE_ON_THREAD_TEMPORARY:
                if (mPlayerDataSource != null) {
                    // Playback starts here, on the first recorded frame, so the followed video and
                    // the recording begin together.
                    mPlayerDataSource.start();
                }
                break;
            case RecordContract.STATUS_RECORD_FINISH_TEMPORARY:
                if (mPlayerDataSource != null) {
                    mPlayerDataSource.pause();
                    mLastPauseTime = mPlayerDataSource.getCurrentPosition();
                }
                break;
            case RecordContract.STATUS_RECORD_DELETE_ONE_TEMPORARY:
                // After one segment is deleted, the video moves back to the shorter recorded
                // length. Example: 8000 ms recorded, a 3000 ms segment is deleted, 5000 is
                // reported, and the player parks at 5000.
                if (mPlayerDataSource != null) {
                    mPlayerDataSource.seekToForce(condition.videoRecordDuration);
                    mPlayerDataSource.pause();
                    mLastPauseTime = mPlayerDataSource.getCurrentPosition();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(IPlayer player) {
        // Restarting on completion creates the idle loop. play() ignores this once the status is
        // no longer idle.
        play();
    }

    @Override
    public void onPrepared(IPlayer player) {
        // Once the player is prepared, idle playback starts if the renderer is enabled.
        play();
    }

    @Override
    public void onInfo(IPlayer player, int what, int extra) {
        // 3: 视频开始渲染
        if (what == 3) {
            // The renderer has been disabled since initFollowVideoRenderer; enabling it here also
            // calls play().
            setEnable(true);
            // The audio hint comes from preferences and shows at most once. The reminder flag is
            // written before the 2000 ms toast, so later render starts skip it. Empty text shows
            // nothing and leaves the flag unset.
            String followAudioMessageContent = PreferenceUtils.getString("follow_record_audio_desc");
            //跟拍弹窗
            boolean havePrompt = PreferenceUtils.getBoolean("follow_record_audio_have_remind", false);
            if (!TextUtils.isEmpty(followAudioMessageContent) && !havePrompt) {
                PreferenceUtils.putBoolean("follow_record_audio_have_remind", true);
                MToast.showToastMessage(followAudioMessageContent, 2000, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onError(IPlayer player, int frameworkError, int implError, Exception e) {
    }

    @Override
    public void onPlayStateListener(IPlayer player, int playerStatus) {
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    @Override
    public void onSurfaceCreate(SurfaceTexture surfaceTexture) {
        // The surface may arrive before or after the player is built. If it arrives early, it is
        // kept for initFollowVideoRenderer to attach.
        if (mPlayerDataSource != null) {
            mPlayerDataSource.onSurfaceTextureCreate(surfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Each offset is half the absolute difference between the GL surface size and the preview
        // container size. Example: a surface 1080 wide and a container 1000 wide give w = 80 and
        // an x offset of 40. A zero size or a missing container leaves that axis at 0.
        int w = 0, h = 0;
        if (width != 0 && mView.getPreViewContainer() != null && mView.getPreViewContainer().getWidth() != 0) {
            w = Math.abs(width - mView.getPreViewContainer().getWidth());
        }
        if (height != 0 && mView.getPreViewContainer() != null && mView.getPreViewContainer().getHeight() != 0) {
            h = Math.abs(height - mView.getPreViewContainer().getHeight());
        }
        if (mFollowVideoRenderer != null) {
            mFollowVideoRenderer.setOffset(w / 2, h / 2);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Stored only. onStatusChanged applies it at the next countdown or recording start.
        this.mSpeed = speed;
    }

    @Override
    public IMediaRenderer initFollowVideoRenderer(String videoPath, boolean isInStepModeVideo, long totalRecordTime, String follow_type) {
        // When StringUtils.isNull reports the path as null, the method returns null before any
        // state changes.
        if (StringUtils.isNull(videoPath)) {
            return null;
        }
        isInStepVideo = isInStepModeVideo;
        // The rectangle is reset from resources on every call, discarding any position set earlier
        // through onLocationChanged.
        mFollowRecordLocationX = ResourceReader.getDimensionPixelOffset(R.dimen.ds40);
        mFollowRecordLocationY = ResourceReader.getDimensionPixelSize(R.dimen.ds124);
        mFollowRecordWidth = ResourceReader.getDimensionPixelSize(R.dimen.ds240);
        mFollowRecordHeight = ResourceReader.getDimensionPixelSize(R.dimen.ds426);
        // The big-small follow type gets the plain FollowVideoRenderer; every other type gets
        // BothScreenFollowRenderer.
        if (VideoFollowData.isBigSmallFollowType(follow_type)) {
            mFollowVideoRenderer = new FollowVideoRenderer(MediaInfoUtil.getVideoRotation(videoPath), this);
        } else {
            mFollowVideoRenderer = new BothScreenFollowRenderer(MediaInfoUtil.getVideoRotation(videoPath), this);
        }
        // The renderer starts disabled, which also pauses an existing player. onInfo enables it
        // again once rendering begins.
        setEnable(false);
        // The player is built once; a surface that arrived earlier is attached right away.
        if (mPlayerDataSource == null) {
            mPlayerDataSource = new PlayerDataSource(new QMExoWrapperMediaPlayer());
            if (mSurfaceTexture != null) {
                mPlayerDataSource.onSurfaceTextureCreate(mSurfaceTexture);
            }
        }
        // Both the renderer and this presenter are registered as player views, so this class
        // receives the prepared, completion and info callbacks.
        mPlayerDataSource.addIPlayerDataSourceView(mFollowVideoRenderer);
        mPlayerDataSource.addIPlayerDataSourceView(this);
        mPlayerDataSource.setVideoPath(videoPath);
        //重置位置
        mFollowVideoRenderer.setVideoLocation(mFollowRecordLocationX, mFollowRecordLocationY, mFollowRecordWidth, mFollowRecordHeight);
        // With segments already recorded, the video seeks to the total recorded time so following
        // continues from there. Otherwise it seeks to 100 ms. Either way, the reached position is
        // saved as the pause point.
        if (!mView.getProgressPresenter().isProgressListEmpty()) {
            mPlayerDataSource.seekToForce(totalRecordTime);
            mLastPauseTime = mPlayerDataSource.getCurrentPosition();
        } else {
            mPlayerDataSource.seekToForce(100);
            mLastPauseTime = mPlayerDataSource.getCurrentPosition();
        }
        return mFollowVideoRenderer;
    }
}
