/*
 * Builds the player in its constructor: session, progress helper, layer container, kernel, layers,
 * then plugins. Play, pause, resume and stop act on the kernel and report the new status to the
 * session. The kernel's callbacks (onPrepared, onCompletion, onError and the rest) report their
 * status and forward to the session's PlayerEventTrigger for the layers. mPlayWhenPrepared links a
 * start made while the video is still preparing to the later onPrepared. The is-state queries read
 * the session's status, while position and duration come from the kernel, or 0 without one.
 */
package com.baidu.searchbox.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.context.IPlayerContext;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper;
import com.baidu.searchbox.player.helper.ITimerTask;
import com.baidu.searchbox.player.helper.OrientationHelper;
import com.baidu.searchbox.player.helper.ProgressHelper;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.layer.ILayer;
import com.baidu.searchbox.player.layer.LayerContainer;
import com.baidu.searchbox.player.session.VideoSession;
import com.baidu.searchbox.player.ubc.BaseVideoStatisticsDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video player (the base of the feed's and the live room's players): holds its layers in a container (the kernel layer, which wraps the video
 * engine, at the bottom), hands them its events through its session, and delegates play, pause,
 * seek and progress to the kernel. Positions and durations are in seconds unless named Ms.
 */
public class UniversalPlayer {
    /**
     * The player's key, handed to the statistics dispatcher. It is empty when the one-argument
     * constructor is used.
     */
    protected final String mKey;
    /**
     * Holds the URL: setVideoUrl writes mVideoUrl, and prepare and doPlay read getUrl().
     */
    protected final VideoTask mVideoTask = new VideoTask();
    protected VideoSession mVideoSession;
    protected BaseKernelLayer mKernelLayer;
    protected LayerContainer mLayerContainer;
    /**
     * Set by attachToContainer and cleared by detachFromContainer. getActivity falls back to its
     * context.
     */
    protected ViewGroup mPlayerContainer;
    protected UniversalPlayerCallbackManager mCallbackManager;

    protected ITimerTask mProgressHelper;
    protected String mCurrentMode;
    /**
     * One helper per class key. registerContext replaces and ends the old one, and release ends
     * them all.
     */
    private final HashMap<Class<? extends IPlayerContext>, IPlayerContext> mPlayerContexts = new HashMap<>();
    private IPlayerStyleSwitchHelper mSwitchHelper;
    private OrientationHelper mOrientationSensor;
    private boolean mOrientationLocked;
    private boolean mIsFullMode;
    private Context mActivityContext;
    private String mVideoUniqueKey;
    private boolean mIsMute;
    /**
     * Starts true, so a new player counts as foreground until goBackOrForeground says otherwise.
     */
    private boolean mIsForeground = true;
    private boolean mHasReplaceUrl;
    /**
     * Set when play is asked before the kernel has finished preparing. onPrepared reads it to
     * choose PLAYING over PREPARED, and prepare, pause, stop and onError clear it.
     */
    private boolean mPlayWhenPrepared;

    public UniversalPlayer(@Nullable Context context) {
        // Uses a plain kernel layer and an empty key.
        this(context, new BaseKernelLayer("NormalVideoKernel"), "");
    }

    /**
     * setupPlayer and setupPlugin can be overridden and run inside this constructor, so a subclass
     * override runs before that subclass's own field initializers. The session is created first
     * because layers and helpers can reach it during setup.
     */
    public UniversalPlayer(@Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String key) {
        mKey = key;
        mActivityContext = context;
        mVideoSession = new VideoSession(this);
        initPlayer();
        setupPlayer(context, kernelLayer);
        setupPlugin(context != null ? context : getAppContext());
    }

    public void initPlayer() {
        mProgressHelper = new ProgressHelper(this);
    }

    /** Builds the layer container with the kernel at the bottom and the player's layers over it. */
    public void setupPlayer(@Nullable Context context, @Nullable BaseKernelLayer kernelLayer) {
        // A null context falls back to the app context, so the layer container always gets one.
        Context ctx = context != null ? context : getAppContext();
        mLayerContainer = new LayerContainer(ctx, this);
        // A null kernel leaves the player without one until setupKernel or attachKernelLayer.
        // Until then, the play calls return early and the position getters give 0.
        if (kernelLayer != null) {
            setupKernel(kernelLayer);
        }
        // Runs after the kernel has gone in at index 0, so every added layer sits above it.
        setupLayers(ctx);
    }

    /** Adds the player's layers over the kernel. */
    public void setupLayers(@NonNull Context context) {
    }

    /** Adds the helpers (player contexts) a player brings along. */
    public void setupPlugin(@NonNull Context context) {
    }

    /** Binds a helper to the player for its life, one per key. */
    public void registerContext(@NonNull Class<? extends IPlayerContext> key, @NonNull IPlayerContext context) {
        // put returns the helper replaced under the same key. That helper is ended only if it is a
        // different instance.
        IPlayerContext old = mPlayerContexts.put(key, context);
        if (old != null && old != context) {
            old.onDestroy();
        }
        // The player is bound before onCreate, so a helper can use it from onCreate. Registering
        // the same instance again calls onCreate again.
        context.setPlayer(this);
        context.onCreate();
    }

    /** The helper registered under that key, or null. */
    @Nullable
    public <T extends IPlayerContext> T getPlayerContext(@NonNull Class<T> key) {
        // Returns null for an unregistered key. Class.cast throws ClassCastException if the stored
        // helper is not an instance of the key's class.
        return key.cast(mPlayerContexts.get(key));
    }

    public String getCurrentMode() {
        return mCurrentMode;
    }

    public void setMode(String mode) {
        mCurrentMode = mode;
    }

    public int getPlayerStageType() {
        return 0;
    }

    @NonNull
    public Context getAppContext() {
        Context context = BDPlayerConfig.getAppContext();
        // Prefers the context set in BDPlayerConfig, and otherwise the runtime's app context.
        return context != null ? context : AppRuntime.getAppContext();
    }

    @Nullable
    public Activity getActivity() {
        Context context = mActivityContext;
        // With no constructor context, the container's context is tried next.
        if (context == null && mPlayerContainer != null) {
            context = mPlayerContainer.getContext();
        }
        // Unwraps ContextWrappers down to an Activity. A themed wrapper around an Activity yields
        // that Activity, while the Application context unwraps to a non-Activity and gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    // ---- layers ----

    public void addLayer(@NonNull ILayer layer) {
        // Calls initLayer first. insertLayer skips that step for a layer that is already built.
        layer.initLayer();
        mLayerContainer.addLayer(layer);
    }

    /** Puts an already built layer over the others. */
    public void insertLayer(@NonNull ILayer layer) {
        mLayerContainer.addLayer(layer);
    }

    public void removeLayer(@NonNull ILayer layer) {
        mLayerContainer.detachLayer(layer, true);
    }

    /** Puts the kernel layer at the bottom of the layers, in place of the one it had. */
    public void setupKernel(@NonNull BaseKernelLayer kernelLayer) {
        if (mKernelLayer != null) {
            // The previous kernel is taken out before the new one goes in, so at most one kernel
            // sits in the container.
            mLayerContainer.detachLayer(mKernelLayer, false);
        }
        mKernelLayer = kernelLayer;
        // Index 0 keeps the kernel under every other layer.
        mLayerContainer.insertLayer(kernelLayer, 0);
    }

    /** Takes the kernel layer out of this player (another player goes on with it). */
    @Nullable
    public BaseKernelLayer detachKernelLayer() {
        BaseKernelLayer kernelLayer = mKernelLayer;
        if (kernelLayer != null) {
            // Clearing mKernelLayer makes the play calls on this player no-ops until a kernel is
            // attached again.
            mLayerContainer.detachLayer(kernelLayer, false);
            mKernelLayer = null;
        }
        return kernelLayer;
    }

    @NonNull
    public LayerContainer getLayerContainer() {
        return mLayerContainer;
    }

    public void attachToContainer(@NonNull ViewGroup container) {
        attachToContainer(container, true);
    }

    /** Puts the player's layers into the container; with notify, the layers hear of it. */
    public void attachToContainer(@NonNull ViewGroup container, boolean notify) {
        // A view can have only one parent, and addView throws if it still has one, so the
        // container is pulled from any old parent first.
        if (mLayerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayerContainer.getParent()).removeView(mLayerContainer);
        }
        mPlayerContainer = container;
        container.addView(mLayerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (notify) {
            // Only with notify do the layers get onPlayerAttach. The one-argument overload always
            // notifies.
            getPlayerEventTrigger().onPlayerAttach();
        }
    }

    public void detachFromContainer() {
        if (mLayerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayerContainer.getParent()).removeView(mLayerContainer);
            // onPlayerDetach fires only if the container really had a parent. mPlayerContainer is
            // cleared either way.
            getPlayerEventTrigger().onPlayerDetach();
        }
        mPlayerContainer = null;
    }

    @Nullable
    public ViewGroup getAttachedContainer() {
        return mPlayerContainer;
    }

    // ---- session and events ----

    @NonNull
    public VideoSession getVideoSession() {
        return mVideoSession;
    }

    /** Takes over the status of the session that another player played in. */
    public void syncSession(@NonNull VideoSession session) {
        // Copies only the other session's status into this one. Its URL and position are not
        // copied.
        mVideoSession.statusChangeNotify(session.getStatus());
    }

    @NonNull
    public VideoSession.StatEventTrigger getStatEventTrigger() {
        return mVideoSession.getStatEventTrigger();
    }

    @NonNull
    public VideoSession.PlayerEventTrigger getPlayerEventTrigger() {
        return mVideoSession.getPlayerEventTrigger();
    }

    public void sendEvent(@NonNull VideoEvent event) {
        mVideoSession.sendEvent(event);
    }

    @NonNull
    public UniversalPlayerCallbackManager getPlayerCallbackManager() {
        // Created on first use. release releases it only if it was ever created.
        if (mCallbackManager == null) {
            mCallbackManager = new UniversalPlayerCallbackManager();
        }
        return mCallbackManager;
    }

    public void setPlayerListener(@Nullable IVideoPlayerCallback callback) {
        getPlayerCallbackManager().setVideoPlayerCallback(callback);
    }

    private BaseVideoStatisticsDispatcher mBaseStatDispatcher;

    @NonNull
    public BaseVideoStatisticsDispatcher getStatDispatcher() {
        // Created on first use with this player's key.
        if (mBaseStatDispatcher == null) {
            mBaseStatDispatcher = new BaseVideoStatisticsDispatcher(mKey);
        }
        return mBaseStatDispatcher;
    }

    // ---- the video ----

    public void setVideoUrl(String url) {
        mVideoTask.mVideoUrl = url;
    }

    public String getVideoUrl() {
        return mVideoTask.mVideoUrl;
    }

    public void setVideoUniqueKey(String key) {
        mVideoUniqueKey = key;
    }

    public String getVideoUniqueKey() {
        return mVideoUniqueKey;
    }

    public void setProxy(String proxy) {
        // Without a kernel, this and the other kernel setters below do nothing, and the value is
        // not kept for later.
        if (mKernelLayer != null) {
            mKernelLayer.setProxy(proxy);
        }
    }

    public void setUserAgent(String userAgent) {
        if (mKernelLayer != null) {
            mKernelLayer.setUserAgent(userAgent);
        }
    }

    /** Tells the engine where it plays: the stage type, the page and the title. */
    public void setStageInfo(String stageType, String pageUrl, String title) {
        if (mKernelLayer != null) {
            // The three values go to the engine as one map under "stage_info". Null values are
            // passed on as they are.
            HashMap<String, String> info = new HashMap<>();
            info.put("stage_type", stageType);
            info.put("page_url", pageUrl);
            info.put("title", title);
            mKernelLayer.setExternalInfo("stage_info", info);
        }
    }

    public void setHasReplaceUrl(boolean hasReplaceUrl) {
        mHasReplaceUrl = hasReplaceUrl;
    }

    public boolean hasReplaceUrl() {
        return mHasReplaceUrl;
    }

    // ---- playing ----

    /** Hands the task's URL to the kernel, which prepares it without playing. */
    public void prepare() {
        if (mKernelLayer == null) {
            return;
        }
        // Cancels any pending play, so onPrepared will report PREPARED and not PLAYING.
        mPlayWhenPrepared = false;
        mKernelLayer.setVideoUrl(mVideoTask.getUrl());
        mVideoSession.statusChangeNotify(PlayerStatus.PREPARING);
    }

    public void start() {
        doPlay();
    }

    /** Plays the task's URL, from its position; a URL the kernel already prepared is not loaded again. */
    public void doPlay() {
        if (mKernelLayer == null) {
            return;
        }
        String url = mVideoTask.getUrl();
        PlayerStatus status = mVideoSession.getStatus();
        // Already prepared means the same URL is in the kernel and the status is PREPARED or
        // PREPARING. A new URL, or a STOP or ERROR status, counts as not prepared.
        boolean prepared = url != null && url.equals(mKernelLayer.getVideoKernel().getVideoUrl())
                && (status == PlayerStatus.PREPARED || status == PlayerStatus.PREPARING);
        // The start control event goes out on every path, before the kernel is touched.
        mVideoSession.getControlEventTrigger().start();
        // Fully prepared: the kernel is started and the status moves straight to PLAYING, with no
        // reload.
        if (prepared && status == PlayerStatus.PREPARED) {
            mKernelLayer.start();
            mVideoSession.statusChangeNotify(PlayerStatus.PLAYING);
            return;
        }
        // Otherwise PLAYING is left for onPrepared. A URL still preparing keeps loading, and any
        // other URL is loaded again and marked PREPARING.
        mPlayWhenPrepared = true;
        if (!prepared) {
            mKernelLayer.setVideoUrl(url);
            mVideoSession.statusChangeNotify(PlayerStatus.PREPARING);
        }
        mKernelLayer.start();
    }

    public void pause() {
        doPause();
    }

    /** A pause of the given kind (the layers hear the kind). */
    public void pause(int pauseType) {
        doPause(pauseType);
    }

    /** Pauses on the player's own account (audio focus lost, app in the back). */
    public void pauseInternal(boolean isAudioFocusLoss) {
        doPause();
    }

    private void doPause() {
        doPause(-1);
    }

    /** Pauses the kernel; a playing (or preparing) player tells of it, with the kind when one is given (>= 0). */
    private void doPause(int pauseType) {
        if (mKernelLayer == null) {
            return;
        }
        // Cancels a pending play, so a prepare still running ends in PREPARED.
        mPlayWhenPrepared = false;
        mKernelLayer.pause();
        // Only a playing or preparing player sends the pause control event. The status itself is
        // not changed here.
        if (mVideoSession.getStatus() == PlayerStatus.PLAYING || mVideoSession.getStatus() == PlayerStatus.PREPARING) {
            // The kind is passed on when it is 0 or more. doPause() passes −1, so the plain pause
            // event is sent.
            if (pauseType >= 0) {
                mVideoSession.getControlEventTrigger().pause(pauseType);
            } else {
                mVideoSession.getControlEventTrigger().pause();
            }
        }
    }

    /** Pauses the kernel alone: the status stays (another player goes on with the session). */
    public void fakePause() {
        // The control event, the status and the pending play flag are all left as they are.
        if (mKernelLayer != null) {
            mKernelLayer.pause();
        }
    }

    public void resume() {
        doResume();
    }

    public void resumePlayer(boolean isAudioFocusLoss) {
        doResume();
    }

    private void doResume() {
        if (mKernelLayer == null) {
            return;
        }
        PlayerStatus status = mVideoSession.getStatus();
        // Resumes only from PAUSE, COMPLETE or PREPARED. From any other status, including STOP and
        // ERROR, this does nothing.
        if (status == PlayerStatus.PAUSE || status == PlayerStatus.COMPLETE || status == PlayerStatus.PREPARED) {
            mKernelLayer.resume();
            mVideoSession.getControlEventTrigger().resume();
            mVideoSession.statusChangeNotify(PlayerStatus.PLAYING);
        }
    }

    public void stop() {
        // STOP is reported even when there is no kernel.
        mPlayWhenPrepared = false;
        if (mKernelLayer != null) {
            mKernelLayer.stopPlayback();
        }
        mVideoSession.getControlEventTrigger().stop();
        mVideoSession.statusChangeNotify(PlayerStatus.STOP);
    }

    /**
     * Stops the player, leaves its mode and ends its helpers, each once (one that releases the
     * player from its own end finds none left, and the player out of the floating window), then its
     * layers and session.
     */
    public void release() {
        stop();
        mCurrentMode = null;
        // The map is copied and cleared before any onDestroy runs, so a helper that calls release
        // again finds nothing to end.
        ArrayList<IPlayerContext> contexts = new ArrayList<>(mPlayerContexts.values());
        mPlayerContexts.clear();
        for (IPlayerContext context : contexts) {
            context.onDestroy();
        }
        // The progress helper is cancelled after the helpers have ended.
        if (mProgressHelper != null) {
            mProgressHelper.cancel();
        }
        disableOrientationEventHelper();
        // The layers are released before the container is detached, and the session is released
        // last.
        mLayerContainer.release();
        detachFromContainer();
        mVideoSession.release();
        if (mCallbackManager != null) {
            mCallbackManager.release();
        }
    }

    /** Seeks to the given second. */
    public void seekTo(int position) {
        // Converts seconds to milliseconds: seekTo(12) seeks to 12000 ms.
        seekToMs(position * 1000);
    }

    public void seekToMs(int positionMs) {
        if (mKernelLayer != null) {
            mKernelLayer.getVideoKernel().seekTo(positionMs);
        }
    }

    public void goBackOrForeground(boolean isForeground) {
        // Stored first, so layers that read isForeground while handling the event see the new
        // value.
        mIsForeground = isForeground;
        getPlayerEventTrigger().goBackOrForeground(isForeground);
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    public void setMuteMode(boolean isMute) {
        // Stored even without a kernel, so isMute reports it. A kernel attached later is not muted
        // by this call.
        mIsMute = isMute;
        if (mKernelLayer != null) {
            mKernelLayer.mute(isMute);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    public boolean isPlayerMute() {
        return isMute();
    }

    /** Plays the given URL. */
    public void play(String url) {
        setVideoUrl(url);
        start();
    }

    /** After an error, plays the task's URL again from where it stood. */
    public void resumeFromError() {
        // The position is read before doPlay, so a failed stream restarts and then seeks back. At
        // position 0, no seek is made.
        int position = getPosition();
        doPlay();
        if (position > 0) {
            seekTo(position);
        }
    }

    public void mute(boolean isMute) {
        setMuteMode(isMute);
    }

    public void setSpeed(float speed) {
        setParameter("speed", speed);
    }

    public void setParameter(String key, int value) {
        // Every value reaches the kernel as a float string: setParameter("x", 2) sends "2.0", and
        // setSpeed(1.5f) sends "1.5".
        setParameter(key, (float) value);
    }

    private void setParameter(String key, float value) {
        if (mKernelLayer != null) {
            mKernelLayer.setOption(key, String.valueOf(value));
        }
    }

    public void setVideoRotation(int rotation) {
        if (mKernelLayer != null) {
            // Rotates the kernel's content view, not the whole player.
            mKernelLayer.getContentView().setRotation(rotation);
        }
    }

    public void setVideoScalingMode(int mode) {
        if (mKernelLayer != null) {
            mKernelLayer.setOption("scaling-mode", String.valueOf(mode));
        }
    }

    /** Extra information for the engine (statistics and the like). */
    public void setExternalInfo(String key, Object value) {
        if (mKernelLayer != null) {
            mKernelLayer.setExternalInfo(key, value);
        }
    }

    /** Where the video comes from: the host of its URL. */
    public String getServerIpInfo() {
        String url = getVideoUrl();
        return url == null ? "" : String.valueOf(Uri.parse(url).getHost());
    }

    public boolean isFullMode() {
        return mIsFullMode;
    }

    public void setIsFullMode(boolean isFullMode) {
        mIsFullMode = isFullMode;
        // Full mode and the mode string change together. Leaving full mode always sets HALF_MODE.
        setMode(isFullMode ? "FULL_MODE" : "HALF_MODE");
    }

    public void setPlayerMode(String mode) {
        setMode(mode);
    }

    public boolean isFloatingMode() {
        // True only after setMode or setPlayerMode has been given "FLOATING_MODE".
        return "FLOATING_MODE".equals(mCurrentMode);
    }

    public void attachKernelLayer(@NonNull BaseKernelLayer kernelLayer) {
        setupKernel(kernelLayer);
    }

    @Nullable
    public BaseKernelLayer getPlayerKernelLayer() {
        return mKernelLayer;
    }

    // ---- style and orientation ----

    public void setStyleSwitchHelper(@NonNull IPlayerStyleSwitchHelper helper) {
        mSwitchHelper = helper;
    }

    /** Back to the normal (half screen) style. */
    public void switchToHalf() {
        if (mSwitchHelper != null) {
            mSwitchHelper.switchToNormalStyle();
        }
    }

    public void enableOrientationEventHelper() {
        if (mOrientationSensor == null) {
            // The sensor helper is built once and then reused.
            mOrientationSensor = new OrientationHelper(getAppContext(), SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The sensor is enabled only when the orientation is not locked and the device can detect
        // orientation.
        if (!mOrientationLocked && mOrientationSensor.canDetectOrientation()) {
            mOrientationSensor.enable();
        }
    }

    public void disableOrientationEventHelper() {
        if (mOrientationSensor != null) {
            mOrientationSensor.disable();
        }
    }

    public void setOrientationLock(boolean lock) {
        mOrientationLocked = lock;
        // Locking disables the sensor, and unlocking enables it again, creating it if it does not
        // exist yet.
        if (lock) {
            disableOrientationEventHelper();
        } else {
            enableOrientationEventHelper();
        }
    }

    public boolean isReverseLandscape() {
        // False while no sensor helper has been created.
        return mOrientationSensor != null && OrientationHelper.isReverseLandscape(mOrientationSensor.getLastOrientation());
    }

    // ---- audio focus ----

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = this::onAudioFocusChanged;

    protected boolean mHasAudioFocus;

    public void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // True only when the request is granted. Without an AudioManager, the flag keeps its
            // old value.
            mHasAudioFocus = audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    public void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusListener);
        }
        // Cleared even when no AudioManager was found.
        mHasAudioFocus = false;
    }

    /** Losing the focus pauses; getting it back resumes. */
    public void onAudioFocusChanged(int focusChange) {
        // A permanent or transient loss pauses. A duck-only loss and every other change, apart
        // from a full gain, are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pauseInternal(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            resumePlayer(true);
        }
    }

    // ---- what the kernel reports ----

    public void onPrepared() {
        // A play asked for during preparing becomes PLAYING here, and the flag is consumed.
        // Otherwise the video waits as PREPARED.
        if (mPlayWhenPrepared) {
            mPlayWhenPrepared = false;
            mVideoSession.statusChangeNotify(PlayerStatus.PLAYING);
        } else {
            mVideoSession.statusChangeNotify(PlayerStatus.PREPARED);
        }
        getPlayerEventTrigger().onPrepared();
    }

    public void onCompletion() {
        mVideoSession.statusChangeNotify(PlayerStatus.COMPLETE);
        getPlayerEventTrigger().onCompletion();
    }

    public boolean onError(int what, int extra, Object obj) {
        // An error drops any pending play, so a later onPrepared will not start playback by
        // itself.
        mPlayWhenPrepared = false;
        mVideoSession.statusChangeNotify(PlayerStatus.ERROR);
        getPlayerEventTrigger().onError(what, extra, obj);
        return true;
    }

    public boolean onInfo(int what, int extra, Object obj) {
        getPlayerEventTrigger().onInfo(what, extra, obj);
        return false;
    }

    public void onSeekComplete() {
        getPlayerEventTrigger().onSeekComplete();
    }

    public void onBufferingUpdate(int percent) {
        getPlayerEventTrigger().onBufferingUpdate(percent);
    }

    public void onVideoSizeChanged(int width, int height) {
        getPlayerEventTrigger().onVideoSizeChanged(width, height);
    }

    // ---- state and progress ----

    public boolean isPlaying() {
        return mVideoSession.getStatus() == PlayerStatus.PLAYING;
    }

    public boolean isPause() {
        return mVideoSession.getStatus() == PlayerStatus.PAUSE;
    }

    public boolean isComplete() {
        return mVideoSession.getStatus() == PlayerStatus.COMPLETE;
    }

    public boolean isStop() {
        return mVideoSession.getStatus() == PlayerStatus.STOP;
    }

    public boolean isError() {
        return mVideoSession.getStatus() == PlayerStatus.ERROR;
    }

    public int getPosition() {
        // With no kernel, this and the other position, duration and buffering getters return 0.
        return mKernelLayer == null ? 0 : mKernelLayer.getPosition();
    }

    public int getPositionMs() {
        return mKernelLayer == null ? 0 : mKernelLayer.getPositionMs();
    }

    public int getDuration() {
        return mKernelLayer == null ? 0 : mKernelLayer.getDuration();
    }

    public int getDurationMs() {
        return mKernelLayer == null ? 0 : mKernelLayer.getDurationMs();
    }

    /** The buffered part, in percent. */
    public int getBufferingPosition() {
        return mKernelLayer == null ? 0 : mKernelLayer.getBufferingPosition();
    }
}
