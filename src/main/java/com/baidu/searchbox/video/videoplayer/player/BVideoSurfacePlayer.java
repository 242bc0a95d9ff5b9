/*
 * Plays video through a CyberPlayer kernel and keeps the base class's playback state and the
 * attached view player in step with the kernel's callbacks. The class registers itself as every
 * kernel listener, so prepare, buffering, error and completion events come back here, update the
 * state fields and are forwarded to mVPlayer. Two surfaces are tracked, a full-screen SurfaceView
 * and a half-screen Surface set from outside, and mCurSurface holds whichever one the current play
 * mode uses. stop() releases the kernel and nulls it, and a later play() re-creates it and
 * prepares asynchronously, with onPrepared starting playback when the play flag is set.
 */
package com.baidu.searchbox.video.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.kernel.IKernelPlayer;
import com.baidu.searchbox.video.videoplayer.httpdns.VideoHttpDns;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BVideoSurfacePlayer extends BVideoPlayer implements IKernelPlayer {
    private static final String TAG = "BVideoSurfacePlayer";

    /**
     * Null after stop(), so nearly every method checks it and does nothing without a kernel;
     * play() is the one path that builds a new one.
     */
    private CyberPlayer mPlayer;

    /**
     * Full-screen render target, created once and handed out by getBVideoView.
     */
    private SurfaceView mFullVideoView;
    /**
     * Surface the kernel should draw on; reapplied in onPrepared because a freshly created kernel
     * has none.
     */
    private Surface mCurSurface;
    /**
     * Half-screen surface as last passed to setSurface, restored when the mode returns to half.
     */
    private Surface mHalfVideoView;
    /**
     * True only between surfaceCreated and surfaceDestroyed, so mode changes never attach a
     * destroyed surface.
     */
    private boolean mIsFullViewCreated;
    /**
     * Request headers for setDataSource; filled by setHttpHeader and setUserAgent and sent on each
     * prepare().
     */
    private HashMap<String, String> mHeader = new HashMap<>();

    public BVideoSurfacePlayer(Context context) {
        super(context);
        initPlayer();
        mFullVideoView = new SurfaceView(VContext.getInstance().getAppContext());
        // The SurfaceView's surface appears asynchronously, so it is attached from this callback
        // rather than at construction.
        mFullVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only takes over the kernel when already in full screen; otherwise it just
                // records creation so onPlayModeChanged can switch later.
                if (VControl.getControl().isFullScreen()) {
                    mCurSurface = holder.getSurface();

                    if (mPlayer != null) {
                        mPlayer.setSurface(holder.getSurface());
                    }
                }

                mIsFullViewCreated = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mIsFullViewCreated = false;
            }
        });

    }

    private void initPlayer() {
        // Every listener is this object, so all kernel events run through the callbacks at the end
        // of this class.
        mPlayer = new CyberPlayer(1,new VideoHttpDns(VContext.getInstance().getAppContext()));
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
    }


    @Override
    public void setVideoScalingMode(int mode) {

    }

    @Override
    public void setVideoRotation(final int degree) {
        if (mPlayer != null) {
            // Passes the rotation to the kernel as an option; has no effect once the kernel is
            // released.
            mPlayer.setOption("video-rorate", degree);
        }
    }

    @Override
    public View getBVideoView() {
        return mFullVideoView;
    }

    @Override
    public int getVideoWidth() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getDurationMsec() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getPositionMsec() {
        // When idle and within 2 ms of the end, the full duration is reported so a finished video
        // shows as complete. Example: duration 60000, position 59999 gives remain 1, so 60000 is
        // returned.
        if (isIdle()) {
            int remain = getDurationMsec() - (mPlayer != null
                    ? mPlayer.getCurrentPosition() : 0);
            if (remain <= 2) {
                return getDurationMsec();
            }
        }

        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return  0;
    }

    /**
     * Whole seconds, truncated; -1 without a kernel, unlike getDurationMsec which gives 0.
     */
    @Override
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration() / 1000;
        }
        return -1;
    }

    @Override
    public int getPlayedTime() {
        if (mPlayer != null) {
            return (int)(mPlayer.getPlayedTime());
        }
        return 0;
    }

    @Override
    public int getBufferingPosition() {
        // Last value the kernel reported through info code 946.
        return this.mBufferingPosition;
    }

    /**
     * Same end-of-video rule as getPositionMsec, but in seconds: duration 60000 at 59999 returns
     * 60.
     */
    @Override
    public int getPosition() {
        if (isIdle()) {
            int remain = getDurationMsec() - (mPlayer != null
                    ? mPlayer.getCurrentPosition() : 0);
            if (remain <= 2) {
                return getDuration();
            }
        }

        if (mPlayer != null) {
            return mPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            // Preparing counts as playing, so callers see playback as under way before onPrepared.
            if(isPrepared()){
                return mPlayer.isPlaying();
            } else if (isIdle()) {
                return false;
            } else if (isPreparing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setParameter(String key, int value) {
    }

    @Override
    public void setHttpHeader(HashMap<String, String> httpHeader) {
        // Merges into the existing headers; a duplicate key overwrites the old value and earlier
        // keys are never cleared.
        if (httpHeader != null && mHeader != null) {
            Iterator<Map.Entry<String, String>> iterator = httpHeader.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                mHeader.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void pause() {
        BdVideoLog.d(TAG, "pause");
        // Ignored unless prepared; the play flag is cleared first so onPrepared will not resume.
        if (mPlayer != null && isPrepared()) {
            setplay(false);
            mPlayer.pause();
            if (mVPlayer != null) {
                mVPlayer.onPause();
            }
        }
    }

    @Override
    public void pauseInside() {
        // While preparing, pause() itself does nothing, but clearing the play flag here stops
        // onPrepared from calling resume.
        if (mPlayer != null && !isIdle()) {
            setplay(false);
            BdVideoLog.d(TAG, "pause inside");
            pause();
        }
    }

    @Override
    public void resume() {
        BdVideoLog.d(TAG, "resume");
        // Only a prepared kernel is restarted; otherwise onPrepared resumes it if the play flag is
        // still set.
        if (mPlayer != null && isPrepared()) {
            setplay(true);
            mPlayer.start();
            if (mVPlayer != null) {
                mVPlayer.onResume();
            }
        }
    }

    @Override
    public void mute(boolean isMute) {
        if (mPlayer != null) {
            mPlayer.muteOrUnmuteAudio(isMute);
        }
    }

    @Override
    public void setVideoUrl(String url) {
        // An empty URL or a missing kernel clears mVideoUrl to "" instead of keeping the old one.
        if (!TextUtils.isEmpty(url) && mPlayer != null) {
            super.setVideoUrl(url);
            this.mVideoUrl = url;
        } else {
            this.mVideoUrl = "";
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent) && mPlayer != null) {
            BdVideoLog.d("UserAgent", "setUserAgent " + userAgent);
            // Goes into mHeader, so it only reaches the server on the next prepare().
            mHeader.put("User-Agent", userAgent);
        }
    }

    @Override
    public void play(String url) {

        // An empty URL clears the current one and starts nothing.
        if (TextUtils.isEmpty(url)) {
            mVideoUrl = "";
            return;
        }

        super.play(url);
        if (mPlayer != null) {

            // The preload sentinel URL stops here, before options are set or the kernel is
            // started.
            if ("videoplayer:preload".equals(mVideoUrl)) return;

            setVideoOptions();
            mPlayer.start();
            // Tells the kernel whether this video has a vid, through hasVid().
            mPlayer.setExternalInfo("is_feed_video", new Boolean(hasVid()));
            if (mVPlayer != null) {
                mVPlayer.onStart();
            }
        } else {
            // After stop() there is no kernel: a new one is built, the play flag set and an async
            // prepare begun, and onPrepared then resumes playback.
            initPlayer();
            setplay(true);
            prepare();
        }
    }

    @Override
    public void start() {
        BdVideoLog.d(TAG, "start " + mVideoUrl);
        super.start();
        if ("videoplayer:preload".equals(mVideoUrl)) return;
        // Does nothing once stop() has released the player; unlike play(), nothing is re-created here.
        if (mPlayer == null) return;
        mPlayer.start();
        if (mVPlayer != null) {
            mVPlayer.onStart();
        }
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            // Uses the current mVideoUrl and mHeader, so setVideoUrl, setUserAgent and
            // setHttpHeader must come before this call.
            mPlayer.setDataSource(mFullVideoView.getContext().getApplicationContext(),
                    Uri.parse(mVideoUrl), mHeader);

            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put("stage_type", "1");
            extraMap.put("stage_source", mStageSource);
            extraMap.put("stage_title", mStageTitle);
            mPlayer.setExternalInfo("stage_info", extraMap);
            // Returns at once; onPrepared or onError reports the outcome.
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer != null) {
            // The argument is scaled by 1000 into kernel units, matching getPosition, which
            // divides by 1000. Example: seekTo(30) seeks to 30000.
            mPlayer.seekTo(msec * 1000);
        }
    }

    @Override
    public void stop() {
        BdVideoLog.d(TAG, "stop");
        // Cleared so the stopped URL is no longer recorded as prepared.
        mPreparingUrl = "";
        if (mPlayer != null) {
            setplay(false);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            // Stored only while a kernel exists, and attached now only in half-screen mode; in
            // full screen it waits for a switch back to half.
            mHalfVideoView = surface;
            if (VControl.getControl().isHalfScreen()) {
                mCurSurface = surface;
                mPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void updateFreeProxy(Object obj) {
        String ip = null;
        if (obj instanceof Map && mVPlayer != null && !mVPlayer.hasReplaceUrl()) {
            // Looks up key Integer 6 in the map; any value that is not a String leaves ip null.
            Object value = ((HashMap<String, String>) obj).get(Integer.valueOf(6));
            if (value instanceof String) {
                ip = (String) value;
            }
        }

        if (mPlayer == null) return;
        // A found IP turns the dynamic proxy on with it; no IP, or a view player with a replaced
        // URL, turns it off.
        if (ip != null) {
            mPlayer.changeProxyDynamic(ip, true);
        } else {
            mPlayer.changeProxyDynamic(null, false);
        }
    }

    @Override
    public void setProxy(String proxy) {
        if (mPlayer == null) return;

        // An empty or null proxy clears the http_proxy option and sets need-t5-auth to a non-true
        // value.
        if (!TextUtils.isEmpty(proxy)) {
            mPlayer.setOption("http_proxy", proxy);
            mPlayer.setOption("need-t5-auth", "true");
        } else {
            mPlayer.setOption("http_proxy", "");
            mPlayer.setOption("need-t5-auth", "flase");
        }
    }

    @Override
    public void setDecodeMode(int decodeMode) {

    }

    @Override
    public void onPlayModeChanged(AbsVPlayer.PlayMode mode) {
        if (AbsVPlayer.PlayMode.FULL_MODE.equals(mode)) {
            VControl.getRootView().getPlayView().setVisibility(View.VISIBLE);
            // If the SurfaceView is not created yet, surfaceCreated makes the switch once it is,
            // since it checks full screen.
            if (mIsFullViewCreated) {
                mCurSurface = mFullVideoView.getHolder().getSurface();
                if (mPlayer != null) {
                    mPlayer.setSurface(mFullVideoView.getHolder().getSurface());
                }
            }
        } else if (AbsVPlayer.PlayMode.HALF_MODE.equals(mode)){
            VControl.getRootView().getPlayView().setVisibility(View.GONE);
            // Updated even without a kernel so a later onPrepared attaches the half surface.
            mCurSurface = mHalfVideoView;
            // the player may already be released
            if(mPlayer != null) {
                mPlayer.setSurface(mCurSurface);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int i) {

    }

    @Override
    public void onCompletion() {
        // Sets idle with the IDLE_END condition, so getPosition and getPositionMsec near the end
        // report the full duration.
        mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
        mPercent = 0;
        setplay(false);
        mCond = PlayerStatusEnum.PlayerCond.IDLE_END;
        if (mVPlayer != null) {
            mVPlayer.onEnd(307);
        }
    }

    @Override
    public boolean onError(int what, int extra, Object obj) {

        BdVideoLog.d(TAG, "onError what " + what + " extra " + extra);
        // For an RN view player, error -2016 keeps the state as preparing with caching instead of
        // idle with error; every other error goes idle.
        if (mVPlayer != null && mVPlayer.isRN() && what == -2016) {
            mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_PREPARING;
            mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
        } else {
            mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
            mCond = PlayerStatusEnum.PlayerCond.IDLE_ERR;
        }

        mPercent = 0;
        mSpeed = 0;
        setplay(false);
        if (mVPlayer != null) {
            // The view player's answer becomes the kernel's handled flag; with no view player the
            // error counts as not handled.
            return mVPlayer.onError(what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        // State is only updated when a view player exists; without one the event is dropped and
        // false returned.
        if (mVPlayer != null) {
            if (701 == what) {
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                mVPlayer.onBufferStart();
                mPercent = 0;
            } else if (702 == what){
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                mVPlayer.onBufferEnd();
                mPercent = 100;
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_NONE;
            } else if(946 == what){
                mBufferingPosition = extra;
            } else if(924 == what) {
                mSpeed = extra;
                mVPlayer.onNetworkSpeedUpdate(extra);
            } else if (5000 == what) {
                if (obj instanceof String) {
                    mRemoteServer = (String) obj;
                }
            }

            // Every code, including those handled above, is still passed on to the view player.
            return mVPlayer.onInfo(what, extra, obj);
        }
        return false;
    }

    @Override
    public void onPrepared() {
        BdVideoLog.d(TAG, "onPrepared");
        setPrepared();
        // Records the URL that finished preparing; stop() clears it again.
        mPreparingUrl = mVideoUrl;
        if (mVPlayer != null) {
            // Starts playback only if the play flag is still set, so a pause during preparation
            // leaves it paused.
            if (playing()) {
                resume();
            }
            mVPlayer.onPrepared();
        }

        // mStorePosition is in the kernel's milliseconds, so it skips the 1000 scaling that seekTo
        // applies, and playback goes back 2 seconds: 10000 seeks to 8000. Setting it to -1 keeps it
        // from being restored again.
        if (mStorePosition > 2 ) {
            mPlayer.seekTo(Math.max(0, mStorePosition - 2000));
            mStorePosition = -1;
        }
        // The kernel has no surface after re-creation, so the current one for the active mode is
        // attached here.
        mPlayer.setSurface(mCurSurface);
    }

    @Override
    public void onSeekComplete() {
        BdVideoLog.d(TAG, "onSeekComplete");
        if (mVPlayer != null) {
            mVPlayer.onSeekEnd();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (mVPlayer != null) {
            mVPlayer.onVideoSizeChanged(width, height);
        }
    }

}
