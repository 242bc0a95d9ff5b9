/*
 * Shared playback state for a CyberPlayer-based player, with the media engine itself left to
 * subclasses through abstract methods. A status/condition pair, a playing flag, the current and
 * preparing URLs, buffering percent, speed and stage info live in public fields. play(url) and
 * start() switch the status to preparing unless the URL is the one already being prepared, then
 * mark the player as playing, reset progress counters and notify the attached AbsVPlayer. setplay
 * keeps the playing flag false while idle, so playing() always reports false in the idle state.
 * Format options are read from the current clarity entry of the series held by VControl's VPlayer
 * and handed to setVideoFormatOptions, which is an empty hook here.
 */
package com.baidu.searchbox.video.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.searchbox.player.constants.PlayerStatusEnum.PlayerCond;
import com.baidu.searchbox.player.constants.PlayerStatusEnum.PlayerStatus;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList.ClarityUrl;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.video.videoplayer.vplayer.VPlayer;

import java.util.HashMap;

/**
 * 百度多媒体视频播放器
 *
 */
public abstract class BVideoPlayer implements IBVideoPlayer {
    private final String TAG = BVideoPlayer.class.getSimpleName();
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    /**
     * Sentinel for mStorePosition: inClarityChanging is true whenever the stored position holds
     * any other value.
     */
    public static final int POSITION_NONE = -1;
    public static final int PARAM_ON_COMPLETION_END = 307;
    public static final int PARAM_ON_COMPLETION_STOP = 0;

    public int mVideoType;
    public BdVideoSeries mVideoSeries;
    public String mVideoUrl = "";

    public String mPageUrl = "";
    /**
     * play and start compare the requested URL with this value; a match leaves the status
     * untouched, and a mismatch forces PREPARING.
     */
    public String mPreparingUrl;

    /**
     * Reset to 0 by both play and start before the attached player is started.
     */
    public int mPercent = 0;
    public int mSpeed = 0;
    public int mBufferingPosition = 0;
    public String mId = "0";
    // mStatus and mCond are tuple
    public PlayerStatus mStatus = PlayerStatus.PLAYER_IDLE; // default idle state
    /**
     * Read together with mStatus: isEnd needs both PLAYER_IDLE and IDLE_END, while isIdle checks
     * mStatus alone.
     */
    public PlayerCond mCond = PlayerCond.IDLE_NONE;
    /**
     * Only meaningful outside the idle state; setplay forces it to false while idle.
     */
    public boolean mIsPlaying = false;

    // for quickly change clarity
    public int mStorePosition = POSITION_NONE;

    public AbsVPlayer mVPlayer;

    public String mRemoteServer = "";
    public String mStageType = "";
    public String mStageSource = "";
    public String mStageTitle = "";


    /**
     * The context argument is not stored or used here.
     */
    public BVideoPlayer(Context context) {

    }

    public PlayerCond getCond() {
        return mCond;
    }

    /**
     * 获取Cyber SDK 版本。
     *
     * @return Cyber SDK 版本号。
     */
    public String getCyberSDKVersion() {
        return CyberPlayerManager.getSDKVersion();
    }

    /**
     * 获取Cyber Core 版本。
     *
     * @return Native Core 版本号。
     */
    public String getCyberNativeVersion() {
        return CyberPlayerManager.getCoreVersion();
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public int getPercent() {
        return mPercent;
    }

    public String getServerIpInfo() {
        return mRemoteServer;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public PlayerStatus getStatus() {
        return mStatus;
    }

    public HashMap<String, String> getVideoOptions(ClarityUrl currentUrl) {
        if (currentUrl != null && currentUrl.getVideoOption() != null && currentUrl.getVideoOption().size() > 0) {
            // Returns a shallow copy, so a caller that edits the map does not alter the clarity
            // entry's own options.
            return (HashMap<String, String>) currentUrl.getVideoOption().clone();
        }
        // A null entry, or one with no options, yields a fresh empty map rather than null.
        return new HashMap<String, String>();
    }

    public void setVideoOptions() {
        // Reads the series from the global VControl player rather than mVPlayer, and returns
        // silently when either the player or its series is absent.
        if (VControl.getVPlayer() == null || VControl.getVPlayer().getVideoSeries() == null) {
            return;
        }
        ClarityUrlList list = VControl.getVPlayer().getVideoSeries().getClarityList();
        String videoFormat = VControl.getVPlayer().getVideoSeries().getFormat();
        if (list != null && list.size() > 0) {
            setVideoFormatOptions(videoFormat, getVideoOptions(list.getCurrentClarityUrl()));
        } else {
            // With no clarity list the format is still applied, together with an empty option map.
            setVideoFormatOptions(videoFormat, getVideoOptions(null));
        }
    }


    /**
     * Empty hook; setVideoOptions feeds it the format string and the copied options.
     */
    public void setVideoFormatOptions(String format, HashMap<String, String> options) {

    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * 获取播放器init成功后是否成功拿到vid
     * return true:成功拿到   false:未成功拿到
     *
     * @return
     */
    public boolean hasVid() {
        VPlayer vplayer = VControl.getVPlayer();
        if (null == vplayer) {
            return false;
        }

        // True only when VControl's player has a series whose vid is non-empty; a missing player
        // or series gives false.
        BdVideoSeries videoSeries = VControl.getVPlayer().getVideoSeries();
        boolean isVideo = null != videoSeries &&
                !TextUtils.isEmpty(videoSeries.getVid());

        if (DEBUG) {
            String videoFlag = "is Feed Video : " + isVideo;
        }

        return isVideo;
    }

    public boolean inClarityChanging() {
        return mStorePosition != POSITION_NONE;
    }

    public boolean isEnd() {
        return mStatus == PlayerStatus.PLAYER_IDLE && mCond == PlayerCond.IDLE_END;
    }

    public boolean isIdle() {
        return mStatus == PlayerStatus.PLAYER_IDLE;
    }

    public boolean isPrepared() {
        return mStatus == PlayerStatus.PLAYER_PREPARED;
    }

    public boolean isPreparing() {
        return mStatus == PlayerStatus.PLAYER_PREPARING;
    }

    public void play(String url) {
        BdVideoLog.d(TAG, "play " + url);
        // An empty or null URL only clears mVideoUrl and returns, leaving status, playing flag and
        // progress unchanged.
        if (TextUtils.isEmpty(url)) {
            mVideoUrl = "";
            return;
        } else {
            mVideoUrl = url;
        }

        // Example: with mPreparingUrl "a", play("a") keeps the current status, while play("b")
        // sets PREPARING and clears mPreparingUrl to "", so a later play("b") resets the status
        // again.
        if (!url.equals(mPreparingUrl)) {
            mStatus = PlayerStatus.PLAYER_PREPARING;
            mCond = PlayerCond.PREPARING;
            mPreparingUrl = "";
        }

        // Runs after the status update so that a newly PREPARING player is no longer idle and
        // mIsPlaying becomes true; if the URL matched and the player is idle, the flag stays
        // false.
        setplay(true);

        mPercent = 0;

        if (mVPlayer != null) {
            mVPlayer.onStart();
        }

    }

    /**
     * Idle always reports false, whatever mIsPlaying holds.
     */
    public boolean playing() {
        if (isIdle()) {
            return false;
        } else {
            return mIsPlaying;
        }
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPrepared() {
        mStatus = PlayerStatus.PLAYER_PREPARED;
        mCond = PlayerCond.PREPARED_NONE;
    }

    /**
     * The source doubles as the page URL, so getPageUrl returns it after this call.
     */
    public void setStageInfo(String type, String source, String title) {
        mStageType = type;
        mStageSource = source;
        mStageTitle = title;
        mPageUrl = source;
    }

    public void setVPlayer(AbsVPlayer vPlayer) {
        mVPlayer = vPlayer;
    }

    public void setVideoSeries(BdVideoSeries videoSeries) {
        mVideoSeries = videoSeries;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public void setVideoUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mVideoUrl = url;
        } else {
            mVideoUrl = "";
        }

        // Clears the recorded server so getServerIpInfo does not report the server of an earlier
        // URL.
        mRemoteServer = "";
    }

    /**
     * While idle, true is ignored and the flag is forced to false.
     */
    public void setplay(boolean isPlaying) {
        if (!isIdle()) {
            mIsPlaying = isPlaying;
        } else {
            mIsPlaying = false;
        }
    }

    /**
     * Same sequence as play(url) but uses the stored mVideoUrl, leaves mPreparingUrl unchanged,
     * and also resets mSpeed.
     */
    public void start() {
        BdVideoLog.d(TAG, "start " + mVideoUrl);
        if (TextUtils.isEmpty(mVideoUrl)) {
            mVideoUrl = "";
            return;
        }
        if (!mVideoUrl.equals(mPreparingUrl)) {
            mStatus = PlayerStatus.PLAYER_PREPARING;
            mCond = PlayerCond.PREPARING;
        }

        setplay(true);
        mPercent = 0;
        mSpeed = 0;
        if (mVPlayer != null) {
            mVPlayer.onStart();
        }
    }

    /**
     * Empty hooks in this class, like setSurface and changeClarityUrl below; subclasses override
     * them to react.
     */
    public void onPlayModeChanged(AbsVPlayer.PlayMode mode) {

    }

    public void setSurface(Surface surface) {

    }

    public void changeClarityUrl(ClarityUrlList.ClarityUrl url) {

    }


    //CyberPlayer 内部调用， 外部不能调用
    public abstract void pauseInside();


    public abstract View getBVideoView();

    public abstract int getDuration();

    public abstract int getBufferingPosition();

    public abstract int getPosition();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setDecodeMode(int mode);

    public abstract void setHttpHeader(HashMap<String, String> httpHeaders);

    public abstract void setProxy(String proxy);

    public abstract void updateFreeProxy(Object proxy);

    public abstract void mute(boolean mute);

    public abstract int getDurationMsec();

    public abstract int getPositionMsec();

    /**
     * video_surface 模式下， 用于统计的播放时长
     *
     * @return
     */
    public abstract int getPlayedTime();

}
