/*
 * Plays a video series through the kernel layer and keeps the surrounding state in step with
 * playback. setVideoSeries copies a BdVideoSeries into mTask, including URL, local file, title,
 * saved position and duration. It also pushes statistics content and kernel options, then asks the
 * session to set its data source; start() then picks a path by network type and doPlay() begins
 * playback. Each play-state override starts or cancels mProgressHelper so progress ticks only
 * while playing. Full and half screen switches go through a lazily created
 * IPlayerStyleSwitchHelper, and an orientation listener triggers them from sensor angles;
 * initPlayer must run first, since it creates both helpers.
 */
package com.baidu.searchbox.player;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.devices.MemoryUtils;
import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.callback.BaseVideoPlayerCallbackManager;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.LayerEvent;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper;
import com.baidu.searchbox.player.helper.ITimerTask;
import com.baidu.searchbox.player.helper.NormalSwitchHelper;
import com.baidu.searchbox.player.helper.OrientationHelper;
import com.baidu.searchbox.player.helper.ProgressHelper;
import com.baidu.searchbox.player.layer.ILayer;
import com.baidu.searchbox.player.layer.KernelLayer;
import com.baidu.searchbox.player.session.VideoSession;
import com.baidu.searchbox.player.ubc.BDVideoPlayerUbcContent;
import com.baidu.searchbox.player.ubc.BaseVideoStatisticsDispatcher;
import com.baidu.searchbox.player.ubc.IUbcPlayerStatusFetcher;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.videoplayer.model.ClarityUrlList;
import com.baidu.searchbox.video.videoplayer.IVideoPlayerContext;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.invoker.BdVideoNewParser;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.utils.BdCyberUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdNetUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoFileUtils;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoLog;
import com.baidu.searchbox.video.videoplayer.utils.BdVideoSystem;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;
import com.baidu.searchbox.videoplayer.R;
import com.baidu.webkit.sdk.WebSettings;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象一层播放器，控制视频的播放，管理布局层等基本操作，具体的业务由子类实现
 */
public abstract class BaseVideoPlayer extends BDVideoPlayer {

    private static final String TAG = "BaseVideoPlayer";

    /**
     * 全屏播放器 如果没有全屏播放器，则为半屏播放器
     */
    public boolean mIsFullMode = false;
    public int mFullScreenStyle = 0;
    /**
     * Returned by getStartType and reported as the play type to statistics through
     * mUbcPlayerStatusFetcher.
     */
    public int mStartType = 0;     // video play type

    // 播放统计
    public BaseVideoStatisticsDispatcher mStatDispatcher;

    // 控制样式切换的辅助类
    public IPlayerStyleSwitchHelper mStyleSwitchHelper;

    // 播放进度
    public ITimerTask mProgressHelper;

    // video data
    public VideoMeta mVideoMeta;
    /**
     * Current series, set by setVideoSeries; clarity changes, doPlay, getRestVideoSize and hasVid
     * all read it.
     */
    public BdVideoSeries mVideoSeries;

    // 视频开始播放的时间
    public long mStartPlayTime;

    // Orientation helper
    public OrientationHelper mOrientationHelper;
    /**
     * True only after the helper reports it can detect orientation; disableOrientationEventHelper
     * clears it, and isReverseLandscape returns false while it is false.
     */
    public boolean mIsEnableOrientation;

    /**
     * Static, so one lock value is shared by every player instance; while it is true the
     * orientation callback ignores all sensor changes.
     */
    public static boolean sIsOrientationLock = false;

    public BaseVideoPlayer(@Nullable Context context) {
        super(context);
    }

    public BaseVideoPlayer(@Nullable Context context, @Nullable KernelLayer kernelLayer, @NonNull String key) {
        super(context, kernelLayer, key);
    }

    @Override
    public void syncSession(@NonNull VideoSession session) {
        super.syncSession(session);
        // Runs after super so the progress timer follows the status of the session that was just
        // synced.
        syncWork();
    }

    // 根据播放状态同步进度更新
    private void syncWork() {
        // Only PLAYING keeps the timer running; every other status cancels it.
        if (mVideoSession.getStatus() == PlayerStatus.PLAYING) {
            mProgressHelper.start();
        } else {
            mProgressHelper.cancel();
        }
    }

    @Override
    public void initPlayer() {
        // Other methods dereference mProgressHelper without null checks, so this init must run
        // before any playback call.
        getStatDispatcher().startInitPlayer();
        BdCyberUtils.initCyber();
        initHelper();
    }

    private void initHelper() {
        mProgressHelper = new ProgressHelper(this);

        // Orientation sensing runs at the normal sensor delay and is bound to the application
        // context.
        mOrientationHelper = new OrientationHelper(AppRuntime.getAppContext(), SensorManager.SENSOR_DELAY_NORMAL);
        // If the device cannot detect orientation, no listener is set and mIsEnableOrientation
        // stays false.
        if (mOrientationHelper.canDetectOrientation()) {
            mIsEnableOrientation = true;
            // Left disabled after creation; sensor events arrive only once
            // enableOrientationEventHelper runs, for example on unlocking or going to background.
            mOrientationHelper.disable();
            mOrientationHelper.setListener(new OrientationChangeCallBack());
        }
    }

    public boolean isReverseLandscape() {
        if (mOrientationHelper != null && mIsEnableOrientation) {
            // Checks the last recorded angle, not a fresh reading.
            return OrientationHelper.isReverseLandscape(mOrientationHelper.getLastOrientation());
        }
        return false;
    }

    public boolean isFullMode() {
        return mIsFullMode;
    }

    public void setIsFullMode(boolean isFull) {
        mIsFullMode = isFull;
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        // do nothing...
    }

    @Override
    public int getPlayerStageType() {
        // Stage 1 is sent as stage info and is one of the stages (1, 22, 23) that adjustOpenPCDN
        // accepts, so an override changes whether PCDN can open.
        return 1;
    }

    public boolean isNetToastBottom() {
        // When true, the non-Wi-Fi toast in start() is shown at the bottom; otherwise it uses the
        // default position.
        return true;
    }

    private void setPCDNOption() {
        if (mKernelLayer == null) {
            return;
        }

        // When any environment check fails, both switches are forced to "0" so the kernel does not
        // keep an earlier enabled value.
        if (!adjustOpenPCDN()) {
            mKernelLayer.setOption("pcdn-enable", "0");
            mKernelLayer.setOption("p2p-enable", "0");
            return;
        }

        // Set pcdn options
        final String pcdnSwitchStr = String.valueOf(VideoPlayerSpUtil.getPCDNSwitch());
        final String p2pSwitchStr = String.valueOf(VideoPlayerSpUtil.getP2PSwitch());

        BdVideoLog.d(TAG, "pcdn config is " + pcdnSwitchStr);
        BdVideoLog.d(TAG, "p2p config is " + p2pSwitchStr);

        // Otherwise the stored switch values are passed through as they are, for example "1" or
        // "0".
        mKernelLayer.setOption("pcdn-enable", pcdnSwitchStr);
        mKernelLayer.setOption("p2p-enable", p2pSwitchStr);

        // The network handle is only supplied when PCDN itself is on.
        if ("1".equals(pcdnSwitchStr)) {
            mKernelLayer.setOption("pcdn-nethandle", String.valueOf(WebSettings.getChromiumHandle()));
        }
    }

    // 设置视频格式参数
    private void setVideoOptions(@NonNull BdVideoSeries videoSeries) {
        if (mKernelLayer == null) {
            return;
        }

        // Format options are applied only for a non-empty clarity list, and they come from the
        // currently selected clarity entry.
        ClarityUrlList playUrl = videoSeries.getClarityList();

        if (playUrl != null && playUrl.size() > 0) {
            String format = videoSeries.getFormat();
            HashMap<String, String> videoOpt = getVideoOptions(format, playUrl.getCurrentClarityUrl());
            if (videoOpt != null) {
                mKernelLayer.setVideoFormatOptions(format, videoOpt);
            }
        }
    }

    /**
     * Builds the kernel format options from the clarity entry's own options plus an is_live_video
     * flag. The entry's map is cloned, a shallow copy, so adding the flag never changes the map
     * stored on the entry. For example, format "flv" with {a=b} gives {a=b, is_live_video=true},
     * while "mp4" or a null format gives is_live_video=false on a new or copied map.
     */
    public HashMap<String, String> getVideoOptions(String format, @Nullable ClarityUrlList.ClarityUrl playUrlEntity) {
        HashMap<String, String> options;
        if (playUrlEntity == null || playUrlEntity.getVideoOption() == null || playUrlEntity.getVideoOption().size() <= 0) {
            options = new HashMap<>();
        } else {
            options = (HashMap<String, String>) playUrlEntity.getVideoOption().clone();
        }
        if (TextUtils.equals(format, "flv")) {
            options.put("is_live_video", "true");
        } else {
            options.put("is_live_video", "false");
        }
        return options;
    }

    /**
     * Switches clarity on the running kernel. The position is read before stopPlayback so the
     * event can carry where playback was. Format options, stage info and PCDN options are set
     * again before changePlayUrl so the new URL starts with them. Layers are then told through an
     * event carrying the clarity (extra 7) and the old position (extra 19).
     */
    public void changeClarityUrl(@NonNull ClarityUrlList.ClarityUrl clarityUrl) {
        if (mKernelLayer == null) {
            return;
        }
        mVideoSeries.getClarityList().setCurrentClarityUrl(clarityUrl);
        int position = mKernelLayer.getPosition();
        mKernelLayer.stopPlayback();
        setVideoOptions(mVideoSeries);
        setStageInfo(
                String.valueOf(getPlayerStageType()),
                mTask.mWebUrl,
                mTask.mTitle
        );
        setPCDNOption();
        mKernelLayer.changePlayUrl(clarityUrl.getUrl());
        VideoEvent event = LayerEvent.obtainEvent("layer_event_change_clarity");
        event.putExtra(7, clarityUrl);
        event.putExtra(19, position);
        sendEvent(event);
    }

    @Override
    public void doPlay() {

        // When isDashengCard holds, the URL may be replaced by the runtime's CDN mapping; the
        // replaced flag is set only if the returned URL actually differs.
        String videoUrl = mTask.getUrl();
        IVideoPlayerContext context = VideoPlayerRuntime.getVideoPlayerContext();
        if (BdNetUtils.isDashengCard()) {   //大神卡
            String tempUrl = context.getCDNReplaceURL(videoUrl);
            if (!TextUtils.equals(tempUrl, videoUrl)) {
                mTask.mVideoUrl = tempUrl;
                setHasReplaceUrl(true);
            }
        }
        // Options are set before super.doPlay so they are in place when the kernel starts.
        setVideoOptions(mVideoSeries);
        super.doPlay();
        mProgressHelper.start();
        // Wall-clock start time in milliseconds, read back through getStartPlayTime.
        mStartPlayTime = System.currentTimeMillis();
    }

    public long getStartPlayTime() {
        return mStartPlayTime;
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Seeking stops progress ticks, so they restart once the seek completes.
        mProgressHelper.start();
    }

    @Override
    public void fakePause() {
        super.fakePause();
        // A fake pause stops progress ticks just as a real pause does.
        mProgressHelper.cancel();
    }

    @Override
    public void pause() {
        super.pause();
        mProgressHelper.cancel();
    }

    @Override
    public void resume() {
        super.resume();
        mProgressHelper.start();
    }

    @Override
    public void stop() {
        super.stop();
        mProgressHelper.cancel();
    }

    @Override
    public void release() {
        // After super releases the player, the style helper is dropped; the next switch recreates
        // a NormalSwitchHelper, so a custom helper must be set again.
        super.release();
        mStyleSwitchHelper = null;
        mProgressHelper.cancel();
        disableOrientationEventHelper();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // A final progress update is pushed before the timer is cancelled so listeners see the end
        // position.
        getPlayerCallbackManager().onUpdateProgress(getPosition(), getBufferingPosition(), getDuration());
        mProgressHelper.cancel();
    }

    @NonNull
    @Override
    public BaseVideoStatisticsDispatcher getStatDispatcher() {
        // Created lazily with the player key on first use.
        if (mStatDispatcher == null) {
            mStatDispatcher = new BaseVideoStatisticsDispatcher(mKey);
        }
        return mStatDispatcher;
    }

    @NonNull
    @Override
    public BaseVideoPlayerCallbackManager getPlayerCallbackManager() {
        // A callback manager set elsewhere must already be a BaseVideoPlayerCallbackManager, or
        // the cast below throws.
        if (mCallbackManager == null) {
            mCallbackManager = new BaseVideoPlayerCallbackManager();
        }
        return (BaseVideoPlayerCallbackManager) mCallbackManager;
    }

    /**
     * This overload does not report the mode switch to statistics; attachToFullScreen uses it.
     */
    public void switchToFull() {
        BdVideoLog.d(TAG, "player start switchToFull");
        setupDefaultSwitchHelper();
        mStyleSwitchHelper.switchToFullStyle();
        sendEvent(LayerEvent.obtainEvent("layer_event_switch_full"));
    }

    public void switchToFull(int fromDesc) {
        switchToFull();
        // Reported after the switch, whereas switchToHalf reports before switching.
        getStatDispatcher().switchPlayMode(true, fromDesc);
    }

    public void switchToHalf(int fromDesc) {
        BdVideoLog.d(TAG, "player start switchToHalf");
        getStatDispatcher().switchPlayMode(false, fromDesc);
        setupDefaultSwitchHelper();
        mStyleSwitchHelper.switchToNormalStyle();
        sendEvent(LayerEvent.obtainEvent("layer_event_switch_half"));
    }

    private void setupDefaultSwitchHelper() {
        if (mStyleSwitchHelper == null) {
            mStyleSwitchHelper = new NormalSwitchHelper(this);
        }
    }

    /**
     * Replaces any helper, custom ones included, unconditionally.
     */
    public void resetDefaultSwitchHelper() {
        mStyleSwitchHelper = new NormalSwitchHelper(this);
    }

    public void setStyleSwitchHelper(@NonNull IPlayerStyleSwitchHelper helper) {
        mStyleSwitchHelper = helper;
    }

    @NonNull
    public IPlayerStyleSwitchHelper getStyleSwitchHelper() {
        return mStyleSwitchHelper;
    }

    public void setVideoSeries(@NonNull BdVideoSeries videoSeries) {
        mVideoSeries = videoSeries;
        // The unique key changes only when the series has a non-empty nid; otherwise the previous
        // key is kept.
        if (!TextUtils.isEmpty(mVideoSeries.getNid())) {
            setVideoUniqueKey(mVideoSeries.getNid());
            getStatDispatcher().updateVideoUniqueKey(mVideoSeries.getNid());
        }
        // update ubc
        BDVideoPlayerUbcContent ubcContent = buildBDVideoPlayerUbcContent(videoSeries);
        getStatDispatcher().setVideoPlayerUbcContent(ubcContent);
        // update type
        updateVideoContentType(mVideoSeries);

        // update other
        if (videoSeries.getSelectedVideo() != null) {
            // Everything in this block runs only when a video is selected; otherwise only
            // statistics, content type and the data source are updated.
            setProxy(videoSeries.getProxy());

            String localPath = videoSeries.getSelectedVideo().getLocalSavePath();
            // An existing local file makes the task play offline from that path.
            if (BdVideoFileUtils.fileExists(localPath)) {
                mTask.mIsOffline = true;
                mTask.mFilePath = localPath;
            }
            mTask.mTitle = videoSeries.getSelectedVideo().getTitle();
            mTask.mWebUrl = videoSeries.getSelectedVideo().getSourceUrl();

            ClarityUrlList videoUrlList = videoSeries.getClarityList();
            // A non-empty clarity list supplies the default URL; otherwise the selected video's
            // own play URL is used.
            if (videoUrlList != null && videoUrlList.size() > 0) {
                mTask.mVideoUrl = videoUrlList.getDefaultUrl();
            } else {
                mTask.mVideoUrl = videoSeries.getSelectedVideo().getPlayUrl();
            }

            try {
                // Both values are reset first. For example, current "30" and total "120" are kept,
                // while "150" and "120" fail the range check and both become 0. Non-numeric text
                // throws, is caught and printed, and skips the range check, so a value parsed
                // earlier keeps its number.
                mTask.mPosition = 0;
                mTask.mDuration = 0;
                if (!TextUtils.isEmpty(videoSeries.getSelectedVideo().getCurrentLength())) {
                    mTask.mPosition = Integer.parseInt(videoSeries.getSelectedVideo().getCurrentLength());

                }

                if (!TextUtils.isEmpty(videoSeries.getSelectedVideo().getTotalLength())) {
                    mTask.mDuration = Integer.parseInt(videoSeries.getSelectedVideo().getTotalLength());
                }

                if (mTask.mDuration < 0 || mTask.mPosition < 0 || mTask.mPosition > mTask.mDuration) {
                    mTask.mDuration = 0;
                    mTask.mPosition = 0;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            setUserAgent(BaiduIdentityManager.getInstance().getOriginUserAgent());
            // mTask.mVideoUrl must be assigned before setPCDNOption, because the whitelist check
            // in adjustPlayUrl matches against it.
            setStageInfo(
                    String.valueOf(getPlayerStageType()),
                    mTask.mWebUrl,
                    mTask.mTitle
            );
            setPCDNOption();
            setVideoUrl(mTask.mVideoUrl);
        }

        // 设置数据源
        mVideoSession.getControlEventTrigger().setDataSource();
    }

    public void updateVideoPlayerUbcContent(@NonNull BdVideoSeries videoSeries) {
        BDVideoPlayerUbcContent ubcContent = buildBDVideoPlayerUbcContent(videoSeries);
        getStatDispatcher().setVideoPlayerUbcContent(ubcContent);
    }

    @NonNull
    public BDVideoPlayerUbcContent buildBDVideoPlayerUbcContent(@NonNull BdVideoSeries videoSeries) {
        // Without a clarity list, the URL falls back to the player's current video URL; the status
        // fetcher lets statistics query live play type and position.
        return new BDVideoPlayerUbcContent.Builder()
                .extLog(videoSeries.getExtLog())
                .url(videoSeries.getClarityList() == null ? getVideoUrl() : videoSeries.getClarityList().getDefaultUrl())
                .id(videoSeries.getVid())
                .from(videoSeries.getFrom())
                .page(videoSeries.getPage())
                .poster(videoSeries.getPoster())
                .title(videoSeries.getTitle())
                .playerPrepareTime(videoSeries.getPrepareTime())
                .playerStatusFetcher(mUbcPlayerStatusFetcher)
                .build();
    }

    @Nullable
    public BdVideoSeries getVideoSeries() {
        return mVideoSeries;
    }

    private void updateVideoContentType(@NonNull BdVideoSeries videoSeries) {
        // The content type comes from the "vType" key of the extLog JSON, and optString gives ""
        // when the key is absent.
        String extLog = videoSeries.getExtLog();
        if (TextUtils.isEmpty(extLog)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(extLog);
            String videoType = jsonObject.optString("vType");
            // VideoMeta is created on first need; if the JSON is malformed, the error is logged
            // and the previous content type stays.
            if (mVideoMeta == null) {
                mVideoMeta = new VideoMeta();
            }
            mVideoMeta.mContentType = videoType;

        } catch (JSONException e) {
            BdVideoLog.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 解析视频信息并设置为当前视频数据
     */
    public void setVideoInfo(HashMap<Integer, String> infoArray) {
        // Parses the raw info map into a series and applies it through setVideoSeries.
        setVideoSeries(BdVideoNewParser.parseToVideoSeriesSafely(infoArray));
    }

    /**
     * Estimates the remaining download size of the current clarity; start() appends "MB" to the
     * result. While playing with a positive duration, the full size is scaled by the unplayed
     * fraction. For example, size 100, position 30 and duration 120 give (1 - 0.25) * 100 = 75,
     * formatted "75". Pattern "#.#" keeps at most one decimal, so 12.34 becomes "12.3". It returns
     * "" with no series, an empty list, or a size of zero or less.
     */
    public String getRestVideoSize() {
        if (mVideoSeries == null) {
            return "";
        }

        ClarityUrlList videoUrlList = mVideoSeries.getClarityList();
        if (videoUrlList != null && videoUrlList.size() > 0) {
            float videoSize;
            if (!isPlaying() || getDuration() <= 0) {
                videoSize = videoUrlList.getCurrentClarityUrl().getVideoSize();
            } else {
                videoSize = (1.0f - getPosition() * 1.0f / getDuration()) * videoUrlList.getCurrentClarityUrl().getVideoSize();
            }
            if (videoSize <= 0) {
                return "";
            }
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(videoSize);
        }
        return "";
    }

    public void switchOrientationLock() {
        // Toggles the shared static lock; unlocking also enables the orientation helper.
        setOrientationLock(!sIsOrientationLock);
    }

    public boolean hasVid() {
        return mVideoSeries != null && !TextUtils.isEmpty(mVideoSeries.getVid());
    }

    /**
     * 方向变化回调
     */
    public class OrientationChangeCallBack implements OrientationHelper.IOrientationChange {

        /**
         * Minimum gap in milliseconds between two automatic switches; mChangedTime is shared by
         * both directions.
         */
        private static final int DELAY_TIME = 1000;
        private boolean mIsPortrait;
        private boolean mIsLandscape;
        private long mChangedTime = 0L;

        /**
         * Drives automatic mode switches from sensor angles. In half mode, a landscape reading
         * switches to full only after a portrait reading has been seen, with the container visible
         * and more than one second since the last switch. In full mode, landscape readings request
         * the matching activity orientation, and portrait after landscape switches back to half
         * under the same one-second gap.
         */
        @Override
        public void onOrientationChanged(int changeDegree) {
            if (isOrientationLock() || mPlayerContainer == null) {
                return;
            }

            // A system-level rotation lock suppresses all handling, just as the player's own lock
            // does.
            if (OrientationHelper.isSystemOrientationLocked(AppRuntime.getAppContext())) {
                return;
            }

            if (!isFullMode()) {
                mIsLandscape = false;
                if (OrientationHelper.isPortrait(changeDegree)) {
                    mIsPortrait = true;
                }
                // For example, a portrait reading, then landscape at 5000 ms with the last switch
                // at 3000 ms, switches to full; a landscape at 3500 ms would be ignored.
                if (mIsPortrait && OrientationHelper.isLandscape(changeDegree) && mPlayerContainer.getVisibility() == View.VISIBLE) {
                    if ((System.currentTimeMillis() - mChangedTime > DELAY_TIME)) {
                        mChangedTime = System.currentTimeMillis();
                        switchToFull(0);
                        mIsPortrait = false;
                    }
                }
            } else {
                mIsPortrait = false;
                if (OrientationHelper.isReverseLandscape(changeDegree)) {
                    mIsLandscape = true;
                    // The boolean selects reverse landscape (true) or normal landscape (false).
                    BdVideoSystem.requestLandscape(getActivity(), true);
                } else if (OrientationHelper.isLandscape(changeDegree)) {
                    mIsLandscape = true;
                    BdVideoSystem.requestLandscape(getActivity(), false);
                } else if (OrientationHelper.isPortrait(changeDegree) && mIsLandscape) {
                    //横屏切换竖屏时延迟一段时间
                    if (System.currentTimeMillis() - mChangedTime > DELAY_TIME) {
                        mChangedTime = System.currentTimeMillis();
                        switchToHalf(0);
                        mIsLandscape = false;
                    }
                }
            }
        }
    }

    public static boolean isOrientationLock() {
        return sIsOrientationLock;
    }

    /**
     * Locking only sets the flag, which the callback checks; unlocking also re-enables the helper.
     */
    public void setOrientationLock(boolean isOrientationLock) {
        sIsOrientationLock = isOrientationLock;
        if (!isOrientationLock) {
            enableOrientationEventHelper();
        }
    }

    public void enableOrientationEventHelper() {
        // Dereferences mOrientationHelper directly, so initPlayer or setOrientationHelper must
        // have run.
        if (mOrientationHelper.canDetectOrientation()) {
            mIsEnableOrientation = true;
            mOrientationHelper.enable();
        }
    }

    public void disableOrientationEventHelper() {
        // Safe to call before initPlayer, when the helper is still null.
        if (mOrientationHelper == null) {
            return;
        }
        mIsEnableOrientation = false;
        mOrientationHelper.disable();
    }

    public OrientationHelper getOrientationHelper() {
        return mOrientationHelper;
    }

    public void setOrientationHelper(@NonNull OrientationHelper orientationHelper) {
        mOrientationHelper = orientationHelper;
    }

    @IntRange(from = -1)
    public int findLayerIndex(@NonNull ILayer layer) {
        // Returns -1 when the layer's view is not a direct child of the layer container.
        return mLayerContainer.indexOfChild(layer.getContentView());
    }

    /**
     * 获取全屏样式
     */
    public int getFullScreenStyle() {
        return mFullScreenStyle;
    }

    public void setFullScreenStyle(int style) {
        mFullScreenStyle = style;
    }

    @Override
    public void start() {
        // A task with an empty URL is ignored.
        if (TextUtils.isEmpty(mTask.getUrl())) {
            return;
        }

        // On Wi-Fi, when isDashengCard holds, or with the network down, playback starts without
        // any prompt.
        if (BdNetUtils.isWifiOrDashengCard() || BdNetUtils.isNetDown()) {
            doPlay();
        } else if (BdNetUtils.isNet3G()) {
            // On 3G, playback starts only if the runtime allows non-Wi-Fi play, followed by a
            // toast with the remaining size; otherwise the network tip is shown. Any other network
            // state starts nothing.
            if (VideoPlayerRuntime.getVideoPlayerContext().canPlayWithoutWifi()) {
                doPlay();
                String restVideoSize = getRestVideoSize();
                Context context = getAppContext();
                StringBuilder tips = new StringBuilder(context.getString(R.string.player_message_network_3g));
                if (!restVideoSize.isEmpty()) {
                    tips.append("，\n");
                    tips.append(context.getString(R.string.video_net_tip_size_toast));
                    tips.append(restVideoSize);
                    tips.append("MB");
                }
                UniversalToast universalToast = UniversalToast.makeText(context.getApplicationContext(), tips);
                if (isNetToastBottom()) {
                    universalToast.showToastBottom();
                } else {
                    universalToast.showToast();
                }
            } else {
                mVideoSession.getControlEventTrigger().showNetTip();
            }
        }
    }

    /**
     * Matches the exact class of each child view, so subclasses do not match; returns the first
     * match or -1.
     */
    public int findLayerIndex(Class clazz) {
        int childCount = mLayerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mLayerContainer.getChildAt(i);
            if (view.getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    public int getStartType() {
        return mStartType;
    }

    public void attachToFullScreen(@NonNull ViewGroup container) {
        // Detaches from the old container before the new one is set, then reports the attach
        // before switching to full style.
        detachFromContainer();
        mPlayerContainer = container;
        getPlayerEventTrigger().onPlayerAttach();
        switchToFull();
    }

    @Override
    public void goBackOrForeground(boolean isInBackground) {
        super.goBackOrForeground(isInBackground);
        // The orientation helper is enabled while in background and disabled in foreground.
        if (isInBackground) {
            enableOrientationEventHelper();
        } else {
            disableOrientationEventHelper();
        }
    }

    public boolean onKeyBack() {
        // Consumes the back key only in full mode by switching to half with source 3; otherwise
        // the caller handles it.
        if (isFullMode()) {
            BdVideoLog.d(TAG, "switch to half");
            switchToHalf(3);
            return true;
        }
        return false;
    }

    public void onNightModeChanged(boolean isNightMode) {
        // Layers receive the night mode flag as extra 17.
        VideoEvent event = LayerEvent.obtainEvent("layer_event_night_model_changed");
        event.putExtra(17, isNightMode);
        sendEvent(event);
    }

    public void setRemote(boolean status) {
        if (mKernelLayer != null) {
            mKernelLayer.setRemote(status);
        }
    }

    /**
     * 检查是否符合PCDN环境
     *
     * @return true 符合，false 不符合
     */
    private boolean adjustOpenPCDN() {
        // Runs the checks in order, and each later check is skipped once one fails. PCDN stays on
        // only for an accepted stage, inside the stored time window, with enough total memory,
        // without the case of no Wi-Fi while isDashengCard holds, and with a URL on the whitelist.
        boolean isOpen = true;

        // 0.检查播放场景
        if (!adjustStageInPCDN(getPlayerStageType())) {
            isOpen = false;
        }

        // 1.Check时间段
        if (isOpen && !adjustTimeInPCDN()) {
            isOpen = false;
        }

        // 2.内存空间
        if (isOpen && MemoryUtils.getTotalMemory() < MIN_MEMORY) {
            isOpen = false;
        }

        //3.不是WiFi并且是租赁卡，直接不开PCDN
        if (isOpen && !BdNetUtils.isNetWifi() && BdNetUtils.isDashengCard()) {
            isOpen = false;
        }

        // 4.是否开启了白名单
        if (isOpen && !adjustPlayUrl()) {
            isOpen = false;
        }

        return isOpen;
    }

    private boolean adjustStageInPCDN(int stage) {
        return stage == 1
                || stage == 22
                || stage == 23;
    }

    private boolean adjustTimeInPCDN() {
        // The window bounds come from stored preferences.
        return BdVideoSystem.adjustNowInTimeRange(VideoPlayerSpUtil.getPCDNStartTime(), VideoPlayerSpUtil.getPCDNEndTime());
    }

    /**
     * The whitelist is a JSON array of substrings, and the task URL qualifies if it contains any
     * entry. For example, entry "abc" matches any URL containing "abc". An empty array, a parse
     * failure or an empty URL returns false.
     */
    private boolean adjustPlayUrl() {
        // Parse PCDN white list
        String pcdnWhitelist  = VideoPlayerSpUtil.getPCDNWhiteList();

        try {
            JSONArray whites = new JSONArray(pcdnWhitelist);
            int len = whites.length();
            if (len > 0) {
                for (int i = 0; i < len; ++i) {
                    final String white = whites.getString(i);
                    if (!TextUtils.isEmpty(mTask.mVideoUrl) && mTask.mVideoUrl.contains(white)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            if (VideoPlayerRuntime.GLOBAL_DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Compared with MemoryUtils.getTotalMemory() in adjustOpenPCDN; below it PCDN stays off.
     */
    private static final long MIN_MEMORY = 2 * 1024 * 1024; // 2M

    /**
     * Gives statistics live play type and position from this player.
     */
    public IUbcPlayerStatusFetcher mUbcPlayerStatusFetcher = new IUbcPlayerStatusFetcher() {
        @Override
        public int getPlayType() {
            return getStartType();
        }

        @Override
        public int getCurrentPosition() {
            return getPosition();
        }

        @Override
        public void setKernelExternalInfo(@Nullable HashMap<String, String> externalInfo) {
            // External info reaches the kernel only when its view is a BVideoView, under the key
            // "playback_init_info"; otherwise it is dropped.
            if (mKernelLayer != null && mKernelLayer.getContentView() instanceof BVideoView) {
                ((BVideoView) mKernelLayer.getContentView()).setExternalInfo(
                        "playback_init_info",
                        externalInfo
                );
            }
        }
    };
}
