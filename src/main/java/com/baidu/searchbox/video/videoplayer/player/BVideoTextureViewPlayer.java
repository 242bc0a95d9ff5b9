/*
 * Plays video through a CyberPlayer kernel and draws it into a StretchTextureView held inside the
 * FrameLayout that getBVideoView returns. play and prepare go through prepareInternal to
 * setVideoURI, which resets or creates the kernel, applies any pending options once, sets the data
 * source and starts asynchronous preparation. The kernel then calls back into onPrepared, onInfo,
 * onError, onCompletion, onSeekComplete and onVideoSizeChanged. These update the inherited status
 * fields (mStatus, mCond, mPercent, mSpeed, mStorePosition) and forward events to mVPlayer.
 * stopAndReleasePlayback tears down the kernel, the texture view and the Surface together, and the
 * next setVideoURI builds them again through initPlayer.
 */
package com.baidu.searchbox.video.videoplayer.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.kernel.IKernelPlayer;
import com.baidu.searchbox.player.kernel.StretchTextureView;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.httpdns.VideoHttpDns;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BVideoTextureViewPlayer extends BVideoPlayer implements IKernelPlayer {
    private static final String TAG = "BVideoTextureViewPlayer";
    /**
     * Headers gathered by setHttpHeader and setUserAgent; entries are only added here, and the map
     * is passed to setDataSource only when it is non-empty, otherwise null is passed.
     */
    private HashMap<String, String> mHeader = new HashMap<String, String>();
    /**
     * Zeroed on every addTextureView and refreshed from the kernel in onVideoSizeChanged, so until
     * the first size callback the getters report 0.
     */
    private int mCurrentVideoWidth = 0;
    private int mCurrentVideoHeight = 0;
    /**
     * Container built once in the constructor; the texture view is inserted into it and replaced
     * inside it, while callers keep holding this same view.
     */
    private FrameLayout mParentVideoView;
    /**
     * Kernel options waiting for a player: setVideoFormatOptions stores them when no kernel
     * exists, and the next setVideoURI applies them and clears the field.
     */
    public HashMap<String, String> options;
    /**
     * Passed to muteOrUnmuteAudio right after each prepareAsync.
     */
    private boolean mute;
    private CyberPlayer mPlayer;
    private StretchTextureView mTextureView;
    /**
     * Surface wrapping the texture view's SurfaceTexture; it is released before being replaced,
     * when the texture is destroyed, and on full teardown.
     */
    private Surface mHalfVideoView;

    public BVideoTextureViewPlayer(Context ctx) {
        super(ctx);
        // The container and texture view are built from the application context, not from ctx.
        mParentVideoView = new FrameLayout(VContext.getInstance().getAppContext());
        initPlayer();
    }

    /**
     * Creates the kernel on first use and otherwise resets it, then re-registers this object for
     * all seven kernel callbacks. Because setVideoURI calls it before every data source, each load
     * starts from a freshly created or reset kernel that is bound to the current surface.
     */
    private void initPlayer() {
        if (mPlayer == null) {
            BdVideoLog.d(TAG, "initPlayer [creat]");
            mPlayer = new CyberPlayer(1,
                    new VideoHttpDns(VContext.getInstance().getAppContext()));
        } else {
            BdVideoLog.d(TAG, "initPlayer [reset]");
            reset();
        }
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);

        // Either creates the texture view or rebinds a new Surface to the kernel, so the kernel
        // always has a drawing target after init.
        addTextureView();
    }

    /**
     * Loads mVideoUrl, with headers only if any were gathered, and then tags the kernel with stage
     * information.
     */
    private void prepareInternal() {
        setVideoOptions();

        if (mHeader.size() > 0) {
            setVideoURI(Uri.parse(mVideoUrl),
                    mHeader);
        } else {
            setVideoURI(Uri.parse(mVideoUrl),
                    null);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // The mini stage type is reported as "22"; every other stage type is passed on as its own
        // string.
        if (AbsVPlayer.VPType.VP_MINI.toString().equals(mStageType)) {
            map.put("stage_type", "22");
        } else {
            map.put("stage_type", mStageType);
        }
        map.put("stage_source", mStageSource);
        map.put("stage_title", mStageTitle);
        // A failed load goes through onError, which releases the kernel and sets mPlayer to null,
        // hence this check.
        if (mPlayer != null) {
            mPlayer.setExternalInfo("stage_info", map);
        }
    }

    private void reset() {
        if (mPlayer != null) {
            BdVideoLog.d(TAG, "reset");
            mPlayer.reset();
        }
    }

    /**
     * The order is: init or reset, pending options, data source, keep screen on, prepareAsync,
     * then mute. Any exception is routed to onError(-111, 0, null), which leaves mPlayer null.
     */
    private void setVideoURI(Uri playablePath, HashMap<String, String> headers) {
        BdVideoLog.d(TAG, "setVideoURI");
        try {
            initPlayer();
            if (options != null) {
                Iterator<Map.Entry<String, String>> iter = options.entrySet()
                        .iterator();
                // change the options,only set once
                options = null;
                // The iterator still walks the old map even though the field has already been
                // cleared.
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    mPlayer.setOption(entry.getKey(), entry.getValue());
                }
            }

            mPlayer.setDataSource(VContext
                    .getInstance().getAppContext(), playablePath, headers);
            // 播放时保持屏幕常亮
            mPlayer.setScreenOnWhilePlaying(true);
            // Returns before preparation finishes; readiness arrives later in onPrepared.
            mPlayer.prepareAsync();
            mPlayer.muteOrUnmuteAudio(mute);
            BdVideoLog.d(TAG, "setVideoURI : Player prepareAsync");
        } catch (Exception ex) {
            ex.printStackTrace();
            onError(-111, 0, null);
        }
    }

    /**
     * Full teardown of kernel, view and Surface. Afterwards mTextureView is null, so the next
     * addTextureView builds a new view rather than rebinding.
     */
    private void stopAndReleasePlayback() {
        if (mPlayer != null) {
            BdVideoLog.d(TAG, "stopAndReleasePlayback");
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mTextureView != null && mParentVideoView != null) {
            mParentVideoView.removeView(mTextureView);
            // The listener is detached so a later destroy callback from the removed view cannot
            // release a Surface created for a new view.
            mTextureView.setSurfaceTextureListener(null);
            mTextureView.destroyDrawingCache();
            mTextureView = null;
        }
        if (mHalfVideoView != null) {
            mHalfVideoView.release();
            mHalfVideoView = null;
        }
    }

    /**
     * Stops the kernel but keeps it, the view and the Surface, so a reload can reuse them.
     */
    private void stopPlayback() {
        if (mPlayer != null) {
            BdVideoLog.d(TAG, "stopPlayback");
            mPlayer.stop();
        }
    }

    /**
     * If the view is new, binding waits for onSurfaceTextureAvailable. If the view already exists,
     * its current SurfaceTexture is wrapped in a new Surface and handed straight to the kernel.
     * When that texture is not ready yet, binding is left to the listener.
     */
    public void addTextureView() {
        if (mParentVideoView == null) {
            return;
        }

        if (mTextureView == null) {
            mTextureView = new StretchTextureView(VContext
                    .getInstance().getAppContext());
            mTextureView
                    .setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureUpdated(
                                SurfaceTexture surfaceTexture) {
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(
                                SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(
                                SurfaceTexture surface) {
                            BdVideoLog.d(TAG, "surfaceView destroyed");
                            if (mHalfVideoView != null) {
                                mHalfVideoView.release();
                                mHalfVideoView = null;
                            }
                            // Returning true lets the TextureView release the SurfaceTexture
                            // itself once the Surface wrapper has been released here.
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureAvailable(
                                SurfaceTexture surface, int width, int height) {
                            if (surface != null) {
                                mHalfVideoView = new Surface(surface);
                                // If no kernel exists yet, the Surface is only kept, and
                                // addTextureView's rebind path replaces it once initPlayer runs.
                                if (mPlayer != null) {
                                    mPlayer.setSurface(mHalfVideoView);
                                    BdVideoLog.d(TAG, "surfaceView created");
                                }
                            }
                        }
                    });

            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the video beneath any other children of the container.
            mParentVideoView.addView(mTextureView, 0, params);
            mParentVideoView.setVisibility(View.VISIBLE);
        } else {
            if (mHalfVideoView != null) {
                mHalfVideoView.release();
                mHalfVideoView = null;
                BdVideoLog.d(TAG, "addTextureView: mHalfVideoView.release()");
            }
            SurfaceTexture st = mTextureView.getSurfaceTexture();
            if (st != null) {
                mHalfVideoView = new Surface(st);
                mPlayer.setSurface(mHalfVideoView);
            }
        }
        // Zeroing the size here makes the view drop the previous video's proportions until
        // onVideoSizeChanged reports the new ones.
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
        mTextureView.setVideoWidthAndHeight(mCurrentVideoWidth,
                mCurrentVideoHeight);
    }

    /**
     * Switches quality mid-play. It saves the position in milliseconds, stops, loads the new URL
     * with options from getVideoOptions and starts. onPrepared later seeks back to two seconds
     * before the saved point; for example, a saved 65000 becomes a seek to 63000.
     */
    @Override
    public void changeClarityUrl(ClarityUrlList.ClarityUrl url) {
        if (mPlayer == null) {
            return;
        }

        // -1 means nothing is saved, so switching twice before onPrepared keeps the first saved
        // position.
        if (mStorePosition == -1) {
            mStorePosition = mPlayer.getCurrentPosition();
        }

        stopPlayback();
        getVideoOptions(url);
        if (mHeader.size() > 0) {
            setVideoURI(Uri.parse(url.getUrl()), mHeader);
        } else {
            setVideoURI(Uri.parse(url.getUrl()), null);
        }
        // The load may have failed and released the kernel through onError.
        if (mPlayer == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        if (AbsVPlayer.VPType.VP_MINI.toString().equals(mStageType)) {
            map.put("stage_type", "22");
        } else {
            map.put("stage_type", mStageType);
        }
        map.put("stage_source", mStageSource);
        map.put("stage_title", mStageTitle);
        mPlayer.setExternalInfo("stage_info", map);
        mPlayer.setExternalInfo("is_feed_video", new Boolean(hasVid()));
        mPlayer.start();

        mVideoUrl = url.getUrl();
        // The old key must be read from the clarity list before setCurrentClarityUrl replaces it,
        // so the report carries both the old key and the new one.
        BdVideoUBC.clarityChange(VControl.getVPlayer().getVideoSeries()
                .getClarityList().getCurrentClarityUrl().getKey(), url.getKey());
        VControl.getVPlayer().getVideoSeries().getClarityList()
                .setCurrentClarityUrl(url);
    }

    @Override
    public View getBVideoView() {
        return mParentVideoView;
    }

    @Override
    public int getBufferingPosition() {
        if (mPlayer != null) {
            return mBufferingPosition;
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Converts the kernel's milliseconds to whole seconds by truncation, for example 125900
        // becomes 125.
        return mPlayer != null ? mPlayer.getDuration() / 1000 : 0;
    }

    @Override
    public int getDurationMsec() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public String getPageUrl() {
        return mPageUrl;
    }

    @Override
    public int getPlayedTime() {
        return 0;
    }

    /**
     * When isIdle() holds and the position is within 2 seconds of the end, the duration is
     * returned so the video reads as finished. For example, with a duration of 120 and a position
     * of 118 the result is 120, and with a position of 117 it is 117.
     */
    @Override
    public int getPosition() {
        if (isIdle()) {
            int dur = getDuration();
            int pos = mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
            if ((dur - pos) <= 2) {
                return dur;
            }
        }
        return mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
    }

    /**
     * The end check is done in whole seconds but the result is in milliseconds. For example, a
     * duration of 120500 and a position of 118900 compare as 120 and 118, so 120500 is returned.
     */
    @Override
    public int getPositionMsec() {
        if (isIdle()) {
            int dur = getDuration();
            int pos = mPlayer != null ? mPlayer.getCurrentPosition() / 1000 : 0;
            if ((dur - pos) <= 2) {
                return getDurationMsec();
            }
        }
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mCurrentVideoHeight;
    }

    @Override
    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public int getVideoWidth() {
        return mCurrentVideoWidth;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            if (isPrepared()) {
                return mPlayer.isPlaying();
            }

            if (isIdle()) {
                return false;
            }

            if (isPreparing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void mute(boolean mute) {
        if (mPlayer != null) {
            mPlayer.muteOrUnmuteAudio(mute);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        BdVideoLog.d(TAG, "onBufferingUpdate() " + percent);
    }

    @Override
    public void onCompletion() {
        BdVideoLog.d(TAG, "completion : " + getPosition());
        mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
        mPercent = 0;
        setplay(false);
        mCond = PlayerStatusEnum.PlayerCond.IDLE_END;
        if (mVPlayer != null && !mVPlayer.isLive()) {
            mVPlayer.onEnd(307);
        }
    }

    @Override
    public boolean onError(int what, int extra, Object obj) {
        BdVideoLog.d(TAG, "onError what " + what + " extra " + extra);
        if (mVPlayer != null && (mVPlayer.isRN()) && what == -2016) {
            mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_PREPARING;
            mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
        } else {
            mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
            mCond = PlayerStatusEnum.PlayerCond.IDLE_ERR;
        }
        stopAndReleasePlayback();
        mPreparingUrl = "";
        mPercent = 0;
        mSpeed = 0;
        setplay(false);
        if (mVPlayer != null) {
            if (obj != null && obj instanceof String) {
                mVPlayer.onErrorInfo((String) obj);
            }
            return mVPlayer.onError(what, extra);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        if (mVPlayer != null) {
            if (701 == what) {
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                mVPlayer.onBufferStart();
                mPercent = 0;
            } else if (702 == what) {
                // PREPARED_CACHE is set first and then overwritten by PREPARED_NONE once
                // onBufferEnd has run.
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                mVPlayer.onBufferEnd();
                mPercent = 100;
                mCond = PlayerStatusEnum.PlayerCond.PREPARED_NONE;
            } else if (946 == what) {
                mBufferingPosition = extra;
            } else if (924 == what) {
                mSpeed = extra;
                mVPlayer.onNetworkSpeedUpdate(extra);
            } else if (5000 == what) {
                if (obj instanceof String) {
                    // An obj that is not a String leaves mRemoteServer unchanged.
                    mRemoteServer = (String) obj;
                }
            }
            return mVPlayer.onInfo(what, extra, obj);
        } else {
            return false;
        }
    }

    @Override
    public void onPrepared() {
        BdVideoLog.d(TAG, "onPrepared");
        mPreparingUrl = mVideoUrl;
        setPrepared();
        int skipSeconds = 2;
        if (mVPlayer != null) {
            if (playing()) {
                resume();
            }
            mVPlayer.onPrepared();
        }
        if (mStorePosition > skipSeconds && mPlayer != null) {
            mPlayer.seekTo(Math.max(0, mStorePosition - skipSeconds * 1000));
            mStorePosition = -1;
        }
    }

    @Override
    public void onSeekComplete() {
        BdVideoLog.d(TAG, "onSeekComplete");
        if (mVPlayer != null) {
            mVPlayer.onSeekEnd();
        }
    }

    @Override
    public void onVideoSizeChanged(int what, int extra, int what2, int extra2) {
        if (mVPlayer != null) {
            mVPlayer.onVideoSizeChanged(what, extra);
        }
        if (mPlayer != null) {
            mCurrentVideoWidth = mPlayer.getVideoWidth();
            mCurrentVideoHeight = mPlayer.getVideoHeight();
        }

        if (mCurrentVideoWidth != 0 && mCurrentVideoHeight != 0) {
            if (mTextureView != null) {
                mTextureView.setVideoWidthAndHeight(mCurrentVideoWidth,
                        mCurrentVideoHeight);
                mTextureView.requestLayout();
            }
        }
    }

    @Override
    public void pause() {
        BdVideoLog.d(TAG, "pause");
        if (mPlayer != null && isPrepared()) {
            setplay(false);
            BdVideoLog.d(TAG, "mPlayer.pause();");
            mPlayer.pause();
            if (mVPlayer != null) {
                mVPlayer.onPause();
            }
        }
    }

    @Override
    public void pauseInside() {
        if (mPlayer != null && !isIdle()) {
            setplay(false);
            BdVideoLog.d(TAG, "pause inside");
            pause();
        }
    }

    @Override
    public void play(String url) {
        BdVideoLog.d(TAG, "play " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.play(url);

        // 如果mPreparingUrl与传进来的url相同，认为本次不是切换url，跳过prepareInternal直接去播放
        if (!TextUtils.equals(mPreparingUrl, url)) {
            stopPlayback();
            prepareInternal();
        }

        if (mPlayer != null) {
            if (!"videoplayer:preload".equals(mVideoUrl)) {
                mPlayer.setExternalInfo("is_feed_video", new Boolean(hasVid()));
                mPlayer.start();
                if (mVPlayer != null) {
                    mVPlayer.onStart();
                }
            }
        } else {
            mVideoUrl = "";
        }
        mStorePosition = -1;
    }

    @Override
    public void prepare() {
        if (mPlayer != null) {
            BdVideoLog.d(TAG, "prepare");
            if (!TextUtils.isEmpty(mVideoUrl)) {
                prepareInternal();
            }
        }
    }

    @Override
    public void resume() {
        BdVideoLog.d(TAG, "resume");
        if (mPlayer != null && isPrepared()) {
            setplay(true);
            mPlayer.start();
            if (mVPlayer != null) {
                mVPlayer.onResume();
            }
        }
    }

    @Override
    public void seekTo(int seconds) {
        if (mPlayer != null) {
            mPlayer.seekTo(seconds * 1000);
        }
    }

    @Override
    public void setDecodeMode(int mode) {
        BdVideoLog.d(TAG, "setDecodeMode mode = " + mode);
    }

    @Override
    public void setHttpHeader(HashMap<String, String> header) {
        if (header != null && mHeader != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                mHeader.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setParameter(String key, int value) {
        if (mPlayer != null) {
            BdVideoLog.d(TAG, "parameter key : " + key + ", value : " + value);
        }
    }

    @Override
    public void setProxy(String proxy) {
        if (mPlayer == null) {
            return;
        }
        if (!TextUtils.isEmpty(proxy)) {
            mPlayer.setOption("http_proxy", proxy);
            mPlayer.setOption("need-t5-auth", "true");
        } else {
            mPlayer.setOption("http_proxy", "");
            mPlayer.setOption("need-t5-auth", "false");
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent) && mPlayer != null) {
            BdVideoLog.d("UserAgent", "setUserAgent " + userAgent);
            mHeader.put("User-Agent", userAgent);
        }
    }

    @Override
    public void setVideoFormatOptions(String format,
                                      HashMap<String, String> options) {
        if (TextUtils.equals(format, "flv")) {
            options.put("is_live_video", "true");
        } else {
            options.put("is_live_video", "false");
        }
        if (mPlayer == null) {
            this.options = options;
        } else {
            this.options = null;
            Iterator<Map.Entry<String, String>> iter = options.entrySet()
                    .iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                mPlayer.setOption(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setVideoRotation(int rotation) {
        if (mPlayer != null) {
            mPlayer.setOption("video-rorate", rotation);
        }
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        BdVideoLog.d(TAG, "setVideoScalingMode scalingMode = " + scalingMode);
        if (mTextureView != null) {
            mTextureView.setRenderStyle(scalingMode);
        }
    }

    @Override
    public void setVideoUrl(String url) {
        if (!TextUtils.isEmpty(url) && mPlayer != null) {
            super.setVideoUrl(url);
            mVideoUrl = url;
        } else {
            mVideoUrl = "";
        }
    }

    @Override
    public void start() {
        BdVideoLog.d(TAG, "start " + mVideoUrl);
        if (mPlayer != null) {
            mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_PREPARING;
            mCond = PlayerStatusEnum.PlayerCond.PREPARING;
            setplay(true);
            mPercent = 0;
            mSpeed = 0;
            if (!"videoplayer:preload".equals(mVideoUrl)) {
                mPlayer.start();
            }
            if (mVPlayer != null) {
                mVPlayer.onStart();
            }
        }
        mStorePosition = -1;
    }

    @Override
    public void stop() {
        BdVideoLog.d(TAG, "stop");
        mPreparingUrl = "";
        if (mPlayer != null) {
            setplay(false);
            stopAndReleasePlayback();
        }
    }

    @Override
    public void updateFreeProxy(Object value) {
        if (mPlayer == null) {
            return;
        }
        String freeProxy = null;
        if (value instanceof Map) {
            if (mVPlayer != null && !mVPlayer.hasReplaceUrl()) {
                value = ((HashMap<?, ?>) value).get(6);
                if (value instanceof String) {
                    freeProxy = (String) value;
                }
            }
        }
        if (freeProxy != null) {
            mPlayer.changeProxyDynamic(freeProxy, true);
        } else {
            mPlayer.changeProxyDynamic(null, false);
        }
    }
}
