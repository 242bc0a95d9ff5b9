/*
 * Wraps a BVideoView as a kernel player: calls such as play, start, pause and seekTo go to the
 * view, and the view's callbacks (prepared, info, error, completion, seek) come back to this
 * object. Each callback updates the inherited status, condition and progress fields and then
 * notifies the attached mVPlayer. Preparing a URL runs setupStageInfo, setVideoOptions,
 * setPCDNOption and setRemoteServiceOption in that order before setVideoURI, because the later
 * option steps read the stage type that the first step rewrites. mPreparingUrl is set in
 * onPrepared and cleared by stop and onError, which lets play skip re-preparing the same URL.
 * mStorePosition carries a position across a clarity switch until onPrepared seeks back to it.
 */
package com.baidu.searchbox.video.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.util.devices.MemoryUtils;
import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.player.constants.PlayerStatusEnum;
import com.baidu.searchbox.player.kernel.IKernelPlayer;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.httpdns.VideoHttpDns;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoSystem;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoUBC;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.webkit.sdk.WebSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BVideoViewPlayer extends BVideoPlayer implements IKernelPlayer {
    /**
     * AB test switch key that setRemoteServiceOption reads for the mini stage types; it defaults
     * to false when absent.
     */
    private static final String MINI_VIDEO_MULTIPLE_SWITCH = "mini_video_multiple_process";
    private static final long MIN_MEMORY = 2097152;
    private static final String TAG = "BVideoViewPlayer";
    private BVideoView mVideoView;
    /**
     * Request headers merged in by setHttpHeader and setUserAgent. They are passed to setVideoURI
     * only when the map is non-empty, so they take effect at the next prepare or clarity change.
     * Nothing shown here removes entries.
     */
    private HashMap<String, String> mHeader = new HashMap<>();
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    public BVideoViewPlayer(Context context) {
        super(context);
        // The view is built on the application context from VContext rather than the constructor's
        // context, and every listener points back at this object, so all kernel events reach the
        // callbacks below.
        this.mVideoView = new BVideoView(VContext.getInstance().getAppContext());
        this.mVideoView.setOnCompletionListener(this);
        this.mVideoView.setOnErrorListener(this);
        this.mVideoView.setOnInfoListener(this);
        this.mVideoView.setOnSeekCompleteListener(this);
        this.mVideoView.setOnPreparedListener(this);
        this.mVideoView.setOnBufferingUpdateListener(this);
        this.mVideoView.setOnVideoSizeChangedListener(this);
        this.mVideoView.setHttpDns(new VideoHttpDns(VContext.getInstance().getAppContext()));
    }

    /**
     * PCDN is turned on only when every check passes, in this order: the stage type is "1" or "22"
     * (as rewritten by setupStageInfo), the current time lies in the configured window, the total
     * memory reported by MemoryUtils is at least 2097152, the network is Wi-Fi or isDashengCard is
     * false, and the URL matches the whitelist.
     */
    private boolean adjustOpenPCDN() {
        if ("1".equals(this.mStageType) || "22".equals(this.mStageType)) {
            if (!adjustTimeInPCDN()) {
                return false;
            }
            long mTotalMBMemory = MemoryUtils.getTotalMemory();
            if (mTotalMBMemory < 2097152) {
                return false;
            }
            // On a non-Wi-Fi network the whitelist is consulted only when isDashengCard returns
            // false.
            if (BdNetUtils.isNetWifi() || !BdNetUtils.isDashengCard()) {
                return adjustPlayUrl();
            }
            return false;
        }
        return false;
    }

    private boolean adjustPlayUrl() {
        String strWhiteList = VideoPlayerSpUtil.getPCDNWhiteList();
        try {
            JSONArray jsonArray = new JSONArray(strWhiteList);
            int length = jsonArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    String whitelist = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(this.mVideoUrl) && this.mVideoUrl.contains(whitelist)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            if (VideoPlayerRuntime.GLOBAL_DEBUG) {
                e.printStackTrace();
                return false;
            }
            return false;
        }
    }

    private boolean adjustTimeInPCDN() {
        return BdVideoSystem.adjustNowInTimeRange(VideoPlayerSpUtil.getPCDNStartTime(), VideoPlayerSpUtil.getPCDNEndTime());
    }

    /**
     * Must run with mVideoUrl already set. setupStageInfo comes first because setPCDNOption and
     * setRemoteServiceOption both branch on the mStageType it may rewrite.
     */
    private void prepareInternal() {
        setupStageInfo();
        setVideoOptions();
        setPCDNOption();
        setRemoteServiceOption();
        if (this.mHeader.size() > 0) {
            this.mVideoView.setVideoURI(Uri.parse(this.mVideoUrl), this.mHeader);
        } else {
            this.mVideoView.setVideoURI(Uri.parse(this.mVideoUrl), null);
        }
    }

    /**
     * When PCDN is not allowed, both features are explicitly forced to "0". Otherwise the stored
     * switch values are passed through as strings, and the Chromium network handle is supplied
     * only when the PCDN value is exactly "1".
     */
    private void setPCDNOption() {
        if (!adjustOpenPCDN()) {
            this.mVideoView.setOption("pcdn-enable", "0");
            this.mVideoView.setOption("p2p-enable", "0");
            return;
        }
        String pcdnConfig = String.valueOf(VideoPlayerSpUtil.getPCDNSwitch());
        String p2pConfig = String.valueOf(VideoPlayerSpUtil.getP2PSwitch());
        BdVideoLog.d(TAG, "pcdn config is " + pcdnConfig);
        BdVideoLog.d(TAG, "p2p config is " + p2pConfig);
        this.mVideoView.setOption("pcdn-enable", pcdnConfig);
        this.mVideoView.setOption("p2p-enable", p2pConfig);
        if ("1".equals(pcdnConfig)) {
            this.mVideoView.setOption("pcdn-nethandle", String.valueOf(WebSettings.getChromiumHandle()));
        }
    }

    private void setRemoteServiceOption() {
        // Remote mode defaults to true for every stage type except the swan app surface type.
        boolean isRemote = !AbsVPlayer.VPType.VP_SWAN_APP_SURFACE.toString().equals(this.mStageType);
        // For mini video, which setupStageInfo has already turned into "22", the AB switch alone
        // decides remote mode, and it defaults to false.
        if (AbsVPlayer.VPType.VP_MINI.toString().equals(this.mStageType) || "22".equals(this.mStageType)) {
            isRemote = AbTestManager.getInstance().getSwitch(MINI_VIDEO_MULTIPLE_SWITCH, false);
        }
        if (this.mVideoView != null) {
            this.mVideoView.setRemote(isRemote);
        }
    }

    /**
     * Rewrites mStageType in place. Live becomes "8" and mini becomes "22". The web, preview,
     * landscape and landscape flow types become "1" only when the video series has a non-empty ext
     * log, and "23" instead when mVideoType is 2. Any other type stays as it is. Because the
     * rewrite persists, a later call (such as from changeClarityUrl) sees the already mapped
     * value.
     */
    private void setupStageInfo() {
        Map<String, Object> stageInfoValues = new HashMap<>();
        if (!AbsVPlayer.VPType.VP_WEB.toString().equals(this.mStageType) && !AbsVPlayer.VPType.VP_PREVIEW.toString().equals(this.mStageType) && !AbsVPlayer.VPType.VP_LANDSCAPE.toString().equals(this.mStageType) && !AbsVPlayer.VPType.VP_LANDSCAPE_FLOW.toString().equals(this.mStageType)) {
            if (AbsVPlayer.VPType.VP_LIVE.toString().equals(this.mStageType)) {
                this.mStageType = "8";
            } else if (AbsVPlayer.VPType.VP_MINI.toString().equals(this.mStageType)) {
                this.mStageType = "22";
            }
        } else if (this.mVideoSeries != null && !TextUtils.isEmpty(this.mVideoSeries.getExtLog())) {
            this.mStageType = "1";
            if (this.mVideoType == 2) {
                this.mStageType = "23";
            }
        }
        stageInfoValues.put("stage_type", this.mStageType);
        stageInfoValues.put("stage_source", this.mStageSource);
        stageInfoValues.put("stage_title", this.mStageTitle);
        this.mVideoView.setExternalInfo("stage_info", stageInfoValues);
        // "1" is sent when hasVid reports true, otherwise "0".
        this.mVideoView.setOption("is-feed-video", !hasVid() ? "0" : "1");
    }

    @Override
    public void changeClarityUrl(ClarityUrlList.ClarityUrl curClarityUrl) {
        // -1 means no position is pending, so repeated switches before onPrepared keep the
        // position from the first one.
        if (this.mStorePosition == -1) {
            this.mStorePosition = this.mVideoView.getCurrentPosition();
        }
        this.mVideoView.stopPlayback();
        // getVideoOptions(curClarityUrl) takes the place of setVideoOptions here, but the steps
        // after it keep the same order as prepareInternal.
        getVideoOptions(curClarityUrl);
        setupStageInfo();
        // At this point mVideoUrl still holds the previous URL, because the new one is stored only
        // after start, so the PCDN whitelist check runs against the previous URL.
        setPCDNOption();
        setRemoteServiceOption();
        if (this.mHeader.size() > 0) {
            this.mVideoView.setVideoURI(Uri.parse(curClarityUrl.getUrl()), this.mHeader);
        } else {
            this.mVideoView.setVideoURI(Uri.parse(curClarityUrl.getUrl()), null);
        }
        this.mVideoView.setExternalInfo("is_feed_video", new Boolean(hasVid()));
        this.mVideoView.start();
        this.mVideoUrl = curClarityUrl.getUrl();
        // The report reads the outgoing clarity key before the next line replaces it, so these two
        // statements must stay in this order.
        BdVideoUBC.clarityChange(VControl.getVPlayer().getVideoSeries().getClarityList().getCurrentClarityUrl().getKey(), curClarityUrl.getKey());
        VControl.getVPlayer().getVideoSeries().getClarityList().setCurrentClarityUrl(curClarityUrl);
    }

    @Override
    public View getBVideoView() {
        return this.mVideoView;
    }

    @Override
    public int getBufferingPosition() {
        // Returns the position last delivered by info code 946 in onInfo, or 0 if no view exists.
        if (this.mVideoView != null) {
            return this.mBufferingPosition;
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (this.mVideoView != null) {
            // Integer division truncates; for example, 125999 ms gives 125 seconds.
            return this.mVideoView.getDuration() / 1000;
        }
        return 0;
    }

    @Override
    public int getDurationMsec() {
        if (this.mVideoView != null) {
            return this.mVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public String getPageUrl() {
        return this.mPageUrl;
    }

    @Override
    public int getPlayedTime() {
        if (this.mVideoView != null) {
            return (int) this.mVideoView.getPlayedTime();
        }
        return 0;
    }

    @Override
    public int getPosition() {
        // When idle within 2 seconds of the end, the full duration is reported. For example, with
        // a duration of 120 s and a current position of 118 s, this returns 120, so a finished
        // video reads as complete.
        if (isIdle()) {
            int duration = getDuration();
            int currentPosition = this.mVideoView != null ? this.mVideoView.getCurrentPosition() / 1000 : 0;
            if (duration - currentPosition <= 2) {
                return duration;
            }
        }
        if (this.mVideoView != null) {
            return this.mVideoView.getCurrentPosition() / 1000;
        }
        return 0;
    }

    @Override
    public int getPositionMsec() {
        // Same near-end rule as getPosition, checked in whole seconds but answered in milliseconds
        // through getDurationMsec.
        if (isIdle()) {
            int duration = getDuration();
            int currentPosition = this.mVideoView != null ? this.mVideoView.getCurrentPosition() / 1000 : 0;
            if (duration - currentPosition <= 2) {
                return getDurationMsec();
            }
        }
        if (this.mVideoView != null) {
            return this.mVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return this.mVideoView.getVideoHeight();
    }

    @Override
    public String getVideoUrl() {
        return this.mVideoUrl;
    }

    @Override
    public int getVideoWidth() {
        return this.mVideoView.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        if (this.mVideoView != null) {
            // Before preparation finishes, a preparing player counts as playing and an idle one
            // does not.
            if (isPrepared()) {
                return this.mVideoView.isPlaying();
            }
            if (isIdle()) {
                return false;
            }
            if (isPreparing()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void mute(boolean mute) {
        this.mVideoView.muteOrUnmuteAudio(mute);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        BdVideoLog.d(TAG, "onBufferingUpdate() " + percent);
    }

    @Override
    public void onCompletion() {
        if (DEBUG) {
            String str = "completion : " + getPosition();
        }
        // Resets to idle with the IDLE_END condition. The end callback with code 307 is sent only
        // for non-live players.
        this.mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
        this.mPercent = 0;
        setplay(false);
        this.mCond = PlayerStatusEnum.PlayerCond.IDLE_END;
        if (this.mVPlayer != null && !this.mVPlayer.isLive()) {
            this.mVPlayer.onEnd(307);
        }
    }

    @Override
    public boolean onError(int model, int what, Object extra) {
        BdVideoLog.d(TAG, "onError what " + model + " extra " + what);
        // For an RN player and model -2016, the state goes back to preparing and buffering instead
        // of idle with an error.
        if (this.mVPlayer != null && this.mVPlayer.isRN() && model == -2016) {
            this.mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_PREPARING;
            this.mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
        } else {
            this.mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_IDLE;
            this.mCond = PlayerStatusEnum.PlayerCond.IDLE_ERR;
        }
        // Clearing mPreparingUrl forces the next play call to prepare again, even for the same
        // URL.
        this.mPreparingUrl = "";
        this.mPercent = 0;
        this.mSpeed = 0;
        setplay(false);
        if (this.mVPlayer != null) {
            // A String extra is forwarded as error detail before onError, whose result becomes the
            // return value.
            if (extra != null && (extra instanceof String)) {
                this.mVPlayer.onErrorInfo((String) extra);
            }
            return this.mVPlayer.onError(model, what);
        }
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        // Without an attached mVPlayer, nothing is recorded and false is returned.
        if (this.mVPlayer != null) {
            if (701 == what) {
                this.mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                this.mVPlayer.onBufferStart();
                this.mPercent = 0;
            } else if (702 == what) {
                // Code 702 ends buffering, so the condition briefly set to buffering is replaced
                // by PREPARED_NONE and the percentage becomes 100.
                this.mCond = PlayerStatusEnum.PlayerCond.PREPARED_CACHE;
                this.mVPlayer.onBufferEnd();
                this.mPercent = 100;
                this.mCond = PlayerStatusEnum.PlayerCond.PREPARED_NONE;
            } else if (946 == what) {
                // Stores the value returned later by getBufferingPosition.
                this.mBufferingPosition = extra;
            } else if (924 == what) {
                this.mSpeed = extra;
                this.mVPlayer.onNetworkSpeedUpdate(extra);
            } else if (5000 == what && (obj instanceof String)) {
                // Code 5000 with a String object records the remote server name.
                this.mRemoteServer = (String) obj;
            }
            return this.mVPlayer.onInfo(what, extra, obj);
        }
        return false;
    }

    @Override
    public void onPrepared() {
        BdVideoLog.d(TAG, "onPrepared");
        // Recording the prepared URL lets play on the same URL skip prepareInternal.
        this.mPreparingUrl = this.mVideoUrl;
        setPrepared();
        if (this.mVPlayer != null) {
            // If start or play already requested playback, resume now starts the view, since
            // setPrepared has just made isPrepared true.
            if (playing()) {
                resume();
            }
            this.mVPlayer.onPrepared();
        }
        // Restores a position saved by changeClarityUrl, rewound by 2000 and clamped at 0. For
        // example, 65000 seeks to 63000 and 1500 seeks to 0. Afterwards the value is reset to -1.
        if (this.mStorePosition > 2) {
            this.mVideoView.seekTo(Math.max(0, this.mStorePosition - 2000));
            this.mStorePosition = -1;
        }
    }

    @Override
    public void onSeekComplete() {
        BdVideoLog.d(TAG, "onSeekComplete");
        if (this.mVPlayer != null) {
            this.mVPlayer.onSeekEnd();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (this.mVPlayer != null) {
            this.mVPlayer.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void pause() {
        BdVideoLog.d(TAG, "pause");
        // Only a prepared player is paused. Otherwise the call is ignored.
        if (this.mVideoView != null && isPrepared()) {
            setplay(false);
            this.mVideoView.pause();
            if (this.mVPlayer != null) {
                this.mVPlayer.onPause();
            }
        }
    }

    @Override
    public void pauseInside() {
        // While preparing, this clears the play flag so onPrepared will not resume, and pause
        // itself then does nothing because the player is not prepared.
        if (this.mVideoView != null && !isIdle()) {
            setplay(false);
            BdVideoLog.d(TAG, "pause inside");
            pause();
        }
    }

    @Override
    public void play(String url) {
        BdVideoLog.d(TAG, "play " + url);
        VideoPerfUtil.startSlot("P3_playerCore", null);
        // An empty URL returns before any state changes.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.play(url);
        if (this.mVideoView != null) {
            // A new URL stops the previous playback (if one was prepared) and prepares again. The
            // same prepared URL skips straight to start.
            if (!TextUtils.equals(this.mPreparingUrl, url)) {
                if (!TextUtils.isEmpty(this.mPreparingUrl)) {
                    this.mVideoView.stopPlayback();
                }
                prepareInternal();
            }
            // The "videoplayer:preload" URL is prepared but never started here.
            if (!"videoplayer:preload".equals(this.mVideoUrl)) {
                this.mVideoView.setExternalInfo("is_feed_video", new Boolean(hasVid()));
                this.mVideoView.start();
                if (this.mVPlayer != null) {
                    this.mVPlayer.onStart();
                }
            }
        } else {
            this.mVideoUrl = "";
        }
        // Discards any position saved by a clarity switch, so onPrepared will not seek.
        this.mStorePosition = -1;
    }

    @Override
    public void prepare() {
        if (this.mVideoView != null) {
            BdVideoLog.d(TAG, "prepare");
            // Does nothing when no URL has been set.
            if (!TextUtils.isEmpty(this.mVideoUrl)) {
                prepareInternal();
            }
        }
    }

    @Override
    public void resume() {
        BdVideoLog.d(TAG, "resume");
        // Only a prepared player is restarted. Otherwise the call is ignored.
        if (this.mVideoView != null && isPrepared()) {
            setplay(true);
            this.mVideoView.start();
            if (this.mVPlayer != null) {
                this.mVPlayer.onResume();
            }
        }
    }

    @Override
    public void seekTo(int millisecond) {
        if (this.mVideoView != null) {
            // The argument is multiplied by 1000 before it reaches the view; for example,
            // seekTo(30) passes 30000.
            this.mVideoView.seekTo(millisecond * 1000);
        }
    }

    public void setClientTime() {
        if (this.mVideoView != null) {
            // Sends the current wall-clock time in milliseconds as a kernel option.
            this.mVideoView.setOption("client-user-click-time", String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void setDecodeMode(int mode) {
        if (this.mVideoView != null) {
            this.mVideoView.setDecodeMode(mode);
        }
    }

    @Override
    public void setHttpHeader(HashMap<String, String> header) {
        // Entries are merged into mHeader, and keys already present are overwritten.
        if (header != null && this.mHeader != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                this.mHeader.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void setParameter(String key, int value) {
        if (this.mVideoView != null && DEBUG) {
            String str = "parameter key : " + key + ", value : " + value;
        }
    }

    @Override
    public void setProxy(String proxy) {
        if (this.mVideoView == null) {
            return;
        }
        // An empty proxy clears http_proxy and sets need-t5-auth to "false".
        if (!TextUtils.isEmpty(proxy)) {
            this.mVideoView.setOption("http_proxy", proxy);
            this.mVideoView.setOption("need-t5-auth", "true");
        } else {
            this.mVideoView.setOption("http_proxy", "");
            this.mVideoView.setOption("need-t5-auth", "false");
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent) && this.mVideoView != null) {
            BdVideoLog.d("UserAgent", "setUserAgent " + userAgent);
            this.mHeader.put("User-Agent", userAgent);
        }
    }

    @Override
    public void setVideoFormatOptions(String afterDetectFormat, HashMap<String, String> videoOptions) {
        // The caller's map is modified in place, and only the exact format "flv" marks the video
        // as live. Every entry, including the added one, is then applied as a view option, so
        // videoOptions must not be null.
        if (TextUtils.equals(afterDetectFormat, "flv")) {
            videoOptions.put("is_live_video", "true");
        } else {
            videoOptions.put("is_live_video", "false");
        }
        for (Map.Entry<String, String> entry : videoOptions.entrySet()) {
            this.mVideoView.setOption(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        if (this.mVideoView != null) {
            this.mVideoView.setVideoRotation(degree);
        }
    }

    @Override
    public void setVideoScalingMode(int mode) {
        if (this.mVideoView != null) {
            this.mVideoView.setVideoScalingMode(mode);
        }
    }

    @Override
    public void setVideoUrl(String url) {
        // An empty URL or a missing view leaves mVideoUrl as the empty string, and the superclass
        // is not told.
        if (!TextUtils.isEmpty(url) && this.mVideoView != null) {
            super.setVideoUrl(url);
            this.mVideoUrl = url;
            return;
        }
        this.mVideoUrl = "";
    }

    @Override
    public void start() {
        BdVideoLog.d(TAG, "start " + this.mVideoUrl);
        VideoPerfUtil.startSlot("P3_playerCore", null);
        if (this.mVideoView != null) {
            // Marks the player as preparing and sets the play flag, so onPrepared later calls
            // resume.
            this.mStatus = PlayerStatusEnum.PlayerStatus.PLAYER_PREPARING;
            this.mCond = PlayerStatusEnum.PlayerCond.PREPARING;
            setplay(true);
            this.mPercent = 0;
            this.mSpeed = 0;
            if (!"videoplayer:preload".equals(this.mVideoUrl)) {
                this.mVideoView.start();
            }
            if (this.mVPlayer != null) {
                this.mVPlayer.onStart();
            }
        }
        this.mStorePosition = -1;
    }

    @Override
    public void stop() {
        BdVideoLog.d(TAG, "stop");
        // Clearing mPreparingUrl makes the next play call prepare again.
        this.mPreparingUrl = "";
        if (this.mVideoView != null) {
            setplay(false);
            this.mVideoView.stopPlayback();
        }
    }

    @Override
    public void updateFreeProxy(Object obj) {
        String redirectUrl = null;
        String stat = null;
        // Map entries are read only when an mVPlayer exists and has not replaced its URL. The
        // Integer keys 6 and 7 are looked up after a cast to HashMap.
        if ((obj instanceof Map) && this.mVPlayer != null && !this.mVPlayer.hasReplaceUrl()) {
            Object redirectUrlObj = ((HashMap) obj).get(6);
            Object statObj = ((HashMap) obj).get(7);
            if (redirectUrlObj instanceof String) {
                redirectUrl = (String) redirectUrlObj;
            }
            if (statObj instanceof String) {
                stat = (String) statObj;
            }
            this.mVideoView.changeProxyDynamic(redirectUrl);
            return;
        }
        // In every other case, null is passed to changeProxyDynamic.
        this.mVideoView.changeProxyDynamic(null);
    }
}
