/*
 * Stands in for the webkit VideoPlayer and forwards nearly every call to a BdVideoZeusPlayer kept
 * in mVideoPlayer. When no inner player exists, each getter returns a fixed default (0, false,
 * null or true for isHalfMode), and each setter does nothing. The proxy also listens on the event
 * bus for plugin-install events: on success it rebuilds the inner player and replays the saved
 * data source before playing, and otherwise it shows a restart dialog or a toast and switches the
 * install view's mode. The stored player callback and the superclass listener are handed to each
 * player as it is created or started, so a rebuilt player reports to the same receivers. Barrage
 * data and views come from a VideoBarrageHelper and the VControl root view rather than from the
 * inner player.
 */
package com.baidu.searchbox.video.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.ext.widget.dialog.BoxAlertDialog;
import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.appframework.BdBoxActivityManager;
import com.baidu.searchbox.feed.video.VideoBarrageHelper;
import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.player.interfaces.IVideoBarrageAdapter;
import com.baidu.searchbox.video.player.AbsVideoPlayer;
import com.baidu.searchbox.video.player.SurfacePlayer;
import com.baidu.searchbox.video.player.VideoPlayerFactory;
import com.baidu.searchbox.video.videoplayer.callback.IPlayerCallback;
import com.baidu.searchbox.video.videoplayer.callback.ISuffixAdListener;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.model.VideoMeta;
import com.baidu.searchbox.video.videoplayer.ui.PagePlayPluginInstallView;
import com.baidu.searchbox.video.videoplayer.utils.VideoPerfUtil;
import com.baidu.searchbox.video.videoplayer.vplayer.AbsVPlayer;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.videoplayer.old.R;
import com.baidu.webkit.sdk.VideoPlayer;

import java.util.HashMap;

import rx.functions.Action1;

public class BdVideoPlayerProxy extends VideoPlayer implements NoProGuard,
        IVideoBarrageAdapter {
    private static final boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    private static final String TAG = "BdVideoPlayerProxy";

    // plugin install event codes
    public static final int MSG_INSTALL_PLUGIN = 1;
    /**
     * This code and the one below are sent in BdVideoPlayerEvent.what and handled in
     * onEventMainThread.
     */
    public static final int MSG_INSTALL_PLUGIN_NEED_RESTART = 2;
    public static final int MSG_INSTALL_PLUGIN_FAILED = 3;

    // Players
    public BdVideoZeusPlayer mVideoPlayer;
    public Context mContext;

    public IPlayerCallback mPlayerCallback = null;

    private FrameLayout mHolder;
    /**
     * Holds a data source passed to setDataSource while no inner player existed, so the
     * install-success handler can apply it to the rebuilt player.
     */
    private HashMap<Integer, String> mVideoInfo;

    private PagePlayPluginInstallView mPluginInstallView;

    private boolean mIsRegistPlayerEvent; // regist over player event already

    /**
     * Mode handed to the install view: 2 is the mode set when waiting for the user to start
     * installing, and 3 is the mode set after the user declines a restart.
     */
    private int mInstallViewStatus = 2;

    private boolean mNeedCheckNetBeforePlay = true;

    private int mSourceType = 0;

    /** Loads and sends this player's barrage; the host names its video's topic through barrageSetup. */
    private VideoBarrageHelper mBarrageHelper;

    /**
     * Registers for install events before the player is built, so the proxy can receive events
     * from then on even if player creation returns early.
     */
    public BdVideoPlayerProxy(Context context) {
        super(context);
        this.mContext = context;
        registPlayerEvent();
        init(null);
    }

    public BdVideoPlayerProxy(Context context, AbsVPlayer.VPType type) {
        super(context);
        this.mContext = context;
        registPlayerEvent();
        init(type);
    }

    /**
     * The player is created before the barrage helper, and both constructors call this method, so
     * mBarrageHelper is always set once construction ends.
     */
    private void init(AbsVPlayer.VPType type) {
        createProxyPlayer(type);
        mBarrageHelper = new VideoBarrageHelper(this);
    }

    public VideoBarrageHelper getBarrageHelper() {
        return mBarrageHelper;
    }

    /**
     * Returns without touching mVideoPlayer when there is no context or the activity is finishing,
     * so the previous player, if any, stays in place.
     */
    public void createProxyPlayer() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        // Each call ends any previous player, builds a new one and hands it the stored callback.
        if (mVideoPlayer != null) {
            mVideoPlayer.end();
        }
        mVideoPlayer = new BdVideoZeusPlayer(mContext, null);
        if (mPlayerCallback != null)
            mVideoPlayer.setPlayerCallback(mPlayerCallback);
    }

    private void createProxyPlayer(AbsVPlayer.VPType type) {
        // The performance slot is opened before the early returns, so it starts even when no
        // player is built.
        VideoPerfUtil.startSlot("P22_initPlayer", null);
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // A null type takes the default path, which ends any earlier player and builds a plain
        // BdVideoZeusPlayer.
        if (type == null) {
            createProxyPlayer();
        } else {
            VideoPlayerFactory factory = new VideoPlayerFactory(mContext);
            AbsVideoPlayer player = factory.getVideoPlayer(type, null);
            // If the factory returns something that is not a BdVideoZeusPlayer, mVideoPlayer keeps
            // its old value, which is null on first construction, and every forwarding call then
            // does nothing.
            if (player instanceof BdVideoZeusPlayer)
                mVideoPlayer = (BdVideoZeusPlayer) player;
            if (mPlayerCallback != null && mVideoPlayer != null)
                mVideoPlayer.setPlayerCallback(mPlayerCallback);
        }
        // Meta taken from the hosting short-video activity is applied only when both the meta and
        // a player exist.
        VideoMeta meta = VideoPlayerRuntime.getVideoPlayerContext()
                .getMetaFromShortVideoActivity(mContext);
        if (null != meta && mVideoPlayer != null) {
            mVideoPlayer.setVideoMeta(meta);
        }
    }

    public void registPlayerEvent() {
        // The bus delivers each BdVideoPlayerEvent on the main thread and routes it to
        // onEventMainThread, so dialogs and views are touched only on that thread.
        EventBusWrapper.registerOnMainThread(this,
                BdVideoPlayerEvent.class,
                new Action1<BdVideoPlayerEvent>() {
                    @Override
                    public void call(BdVideoPlayerEvent event) {
                        onEventMainThread(event);
                    }
                });
        mIsRegistPlayerEvent = true;
    }

    public void unregistPlayerEvent() {
        EventBusWrapper.unregister(this);
        mIsRegistPlayerEvent = false;
    }

    public void onEventMainThread(BdVideoPlayerEvent event) {
        // Values of what other than the three install codes match no case and are ignored.
        switch (event.what) {
            case MSG_INSTALL_PLUGIN:
                // The rebuilt player is given the saved holder and data source before play, since
                // a new player starts without either.
                if (BdBoxActivityManager.isForeground()) {
                    // recreate player after plugin installed
                    createProxyPlayer();
                    if (mHolder != null) {
                        setVideoViewHolder(mHolder);
                    }
                    if (mVideoInfo != null) {
                        setDataSource(mVideoInfo);
                    }
                    play();
                } else {
                    // app in background: report install success through the listeners instead
                    if (mListener != null)
                        mListener.onInfo(100,
                                null);
                    if (mVideoPlayer != null && mVideoPlayer.getPlayerCallback() != null)
                        mVideoPlayer.getPlayerCallback().onInfo(100,
                                0);
                }
                break;
            case MSG_INSTALL_PLUGIN_NEED_RESTART:
                // The positive button asks the runtime context to restart with true. The negative
                // button and a cancel, such as the back key, both lead to
                // noteUserRestartSearchbox, so dismissing the dialog counts as declining.
                new BoxAlertDialog.Builder(mContext)
                        .setTitle(R.string.video_page_play_install_note_title)
                        .setMessage(R.string.video_page_play_need_restart_note_text)
                        .setPositiveButton(R.string.video_page_play_need_restart_continue,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        VideoPlayerRuntime.getVideoPlayerContext()
                                                .restart(mContext,
                                                        true);
                                    }
                                })
                        .setNegativeButton(R.string.video_page_play_need_restart_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        noteUserRestartSearchbox();
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                noteUserRestartSearchbox();
                            }
                        }).show();
                break;
            case MSG_INSTALL_PLUGIN_FAILED:
                // Uses the application context for the toast, then returns the install view to its
                // wait-for-install mode.
                UniversalToast.makeText(mContext.getApplicationContext(),
                        R.string.video_page_play_install_failed)
                        .setDuration(3)
                        .showToast();
                waitUserStartInstallVideoPlugin();
                break;
        }
    }

    /**
     * Updates the stored mode even when no install view exists, so the status is current whenever
     * a view is present.
     */
    public void waitUserStartInstallVideoPlugin() {
        mInstallViewStatus = 2;
        if (mPluginInstallView != null) {
            mPluginInstallView.switchViewMode(mInstallViewStatus);
        }
    }

    public void noteUserRestartSearchbox() {
        mInstallViewStatus = 3;
        if (mPluginInstallView != null) {
            mPluginInstallView.switchViewMode(mInstallViewStatus);
        }
    }

    public void autoPlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setStartType(AbsVPlayer.StartType.START_AUTO);
            doPlay();
        }
    }

    @Override
    public void end() {
        // Unregistering first stops later install events from rebuilding or playing a player that
        // is being ended, and releasing the helper ends barrage work tied to this proxy.
        unregistPlayerEvent();
        mBarrageHelper.release();

        if (mVideoPlayer != null) {
            mVideoPlayer.end();
        }
    }

    @Override
    public int getCurrentPosition() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getCurrentPosition();
        }
        return ret;
    }

    /**
     * @return the playerId
     */
    public int getPlayerId() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getPlayerId();
        }
        return ret;
    }

    @Override
    public int getDuration() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getDuration();
        }
        return ret;
    }

    public FrameLayout getADLayout(AbsVPlayer.PlayMode mode) {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getADLayout(mode);
        }
        return null;
    }

    public String getServerIpInfo() {
        String serverIp = "";
        if (mVideoPlayer != null) {
            serverIp = mVideoPlayer.getServerIpInfo();
        }
        return serverIp;
    }

    /**
     * @return the videoWidth
     */
    @Override
    public int getVideoWidth() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getVideoWidth();
        }
        return ret;
    }

    /**
     * @return the videoHeight
     */
    @Override
    public int getVideoHeight() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getVideoHeight();
        }
        return ret;
    }

    @Override
    public int getPlayedTime() {
        int ret = 0;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.getPlayedTime();
        }
        return ret;
    }

    public boolean isMute() {
        boolean ret = false;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.isMute();
        }
        return ret;
    }

    public boolean isHalfMode() {
        // Unlike the other getters, this one reports half mode (true) when no inner player exists.
        boolean ret = true;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.isHalfMode();
        }
        return ret;
    }


    public BdVideoZeusPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.isPlaying();
        }
        return ret;
    }

    @Override
    public void notify(int what, Object object) {
        if (mVideoPlayer != null) {
            mVideoPlayer.notify(what, object);

        }
    }

    @Override
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Preview, click and auto starts differ only in the start type set on the player before the
     * shared doPlay path.
     */
    public void previewPlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setStartType(AbsVPlayer.StartType.START_PREVIEW);
            doPlay();
        }
    }

    @Override
    public void play() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setStartType(AbsVPlayer.StartType.START_CLICK);
            doPlay();
        }
    }

    private void doPlay() {
        if (mVideoPlayer != null) {
            // Posts a music-interrupted event tagged with this class name, and re-sends the
            // current listener right before playing, so a player rebuilt after setListener still
            // reports to it.
            VideoPlayerRuntime.getVideoPlayerContext().postMusicInterruptedEvent(TAG);
            mVideoPlayer.setProxyListener(mListener);
            mVideoPlayer.play();
        }
    }

    @Override
    public boolean prepareAsync() {
        boolean ret = false;
        if (mVideoPlayer != null) {
            // Returns true only when prepareAsync yields a player and that player reports
            // isSurface; it returns false when there is no inner player or no prepared player.
            AbsVPlayer player = mVideoPlayer.prepareAsync();
            if (player != null) {
                ret = player.isSurface();
            }
        }
        return ret;
    }

    public void replaceViewHolder(FrameLayout videoViewHolder) {
        // A null holder is ignored, which leaves the player's current holder as it is.
        if (videoViewHolder != null) {
            if (mVideoPlayer != null) {
                mVideoPlayer.replaceViewHolder(videoViewHolder);
            }
        }
    }

    @Override
    public void resume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
    }

    public void setPageGesture(boolean switchPage) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setPageGesture(switchPage);
        }
    }

    public void setSourceType(int type) {
        mSourceType = type;
    }

    public void setProgressGesture(boolean progressGesture) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setProgressGesture(progressGesture);
        }
    }

    public void setSupportOrientation(boolean support) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSupportOrientation(support);
        }
    }

    @Override
    public void seekTo(int position) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(position);
        }
    }
    /**
     * @param needCheck (true:need check net  false:do not check net)
     * @description For setting whether need to check net before play.
     */
    public void setCheckNetBeforePlay(boolean needCheck) {
        this.mNeedCheckNetBeforePlay = needCheck;
    }


    /**
     * @param videoInfo the videoInfo to set
     */
    @Override
    public void setDataSource(HashMap<Integer, String> videoInfo) {
        // When a player exists, the listener is refreshed first so that setDataSource and the info
        // code below reach it. The extra onInfo(102, false) goes out only when the inner player is
        // also a SurfacePlayer.
        if (mVideoPlayer != null) {
            mVideoPlayer.setProxyListener(mListener);
            mVideoPlayer.setDataSource(videoInfo);
            if (mVideoPlayer instanceof SurfacePlayer) {
                if (mListener != null) {
                    mListener.onInfo(102, Boolean.valueOf(false));
                }
            }
        } else {
            // With no player, the source is only kept; it is applied later when a successful
            // plugin install rebuilds the player.
            mVideoInfo = videoInfo;
        }
    }

    /*
     * Description: Set video meta info.
     */
    public void setVideoMeta(VideoMeta videoMeta) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoMeta(videoMeta);
        }
    }

    public void setLongVideo(String episode) {
        // An empty or null episode string is ignored, so the player keeps its previous long-video
        // setting.
        if (mVideoPlayer != null && !TextUtils.isEmpty(episode)) {
            mVideoPlayer.setLongVideo(episode);
        }
    }


    public void setVideoScalingMode(int mode) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoScalingMode(mode);
        }
    }

    public void setParameter(String key, int value) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setParameter(key, value);
        }
    }

    @Override
    public void setVideoViewHolder(FrameLayout videoViewHolder) {
        if (mVideoPlayer != null) {
            // The listener is set before the holder, so any event raised while attaching the view
            // goes to the current listener.
            mVideoPlayer.setProxyListener(mListener);
            mVideoPlayer.setVideoViewHolder(videoViewHolder);
        }


    }

    /**
     * @param enable 是否显示控制区 true:显示，false：隐藏
     */
    public void showControlPanel(boolean enable) {
        if (mVideoPlayer != null) {
            mVideoPlayer.showControlPanel(enable);
        }
    }

    public void showThumbProgressBar(boolean show) {
        if (mVideoPlayer != null) {
            mVideoPlayer.showThumbProgressBar(show);
        }
    }

    /**
     * @param enable 是否显示进度条 true:显示，false：隐藏
     */
    public void showProgressBar(boolean enable) {
        if (mVideoPlayer != null) {
            mVideoPlayer.showProgressBar(enable);
        }
    }

    /**
     * 半层下是否显示全屏按钮
     */
    public void showFullScreenBtn(boolean enable) {
        if (mVideoPlayer != null) {
            mVideoPlayer.showFullScreenBtn(enable);
        }
    }

    /**
     * @param playerCallback callback to notify player state
     * @description the listener will be called when some event happened
     */
    public void setPlayerCallback(IPlayerCallback playerCallback) {
        // The callback is always stored, so a player rebuilt later by createProxyPlayer
        // receives the latest one.
        mPlayerCallback = playerCallback;
        if (mVideoPlayer != null) {
            mVideoPlayer.setPlayerCallback(playerCallback);
        }
    }

    public void setVideoRotation(int degree) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoRotation(degree);
        }
    }

    public void mute(boolean mute) {
        if (mVideoPlayer != null) {
            mVideoPlayer.mute(mute);
        }
    }

    @Override
    public boolean goBackOrForground(boolean background) {
        boolean ret = false;
        if (mVideoPlayer != null) {
            ret = mVideoPlayer.goBackOrForground(background);
        }
        return ret;
    }

    @Override
    public void setListener(VideoPlayer.VideoPlayerListener listener) {
        super.setListener(listener);
        // A null listener is not passed to the player, which keeps whatever proxy listener it
        // already had.
        if (mVideoPlayer != null && listener != null)
            mVideoPlayer.setProxyListener(listener);
    }

    @Override
    public IUpdateBarrageView getBarrageView() {
        // The barrage view and controller come from the VControl root view, not from this proxy's
        // player.
        return VControl.getRootView().getFullViewImpl();
    }

    @Override
    public BarrageViewController getBarrageController() {
        return VControl.getRootView().getBarrageController();
    }

    @Override
    public int getCurrentPositionMs() {
        // Returns getCurrentPosition unchanged, so it uses the inner player's position unit and
        // gives 0 when there is no player.
        return getCurrentPosition();
    }

    public void setSuffixAdListener(@Nullable ISuffixAdListener listener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSuffixAdListener(listener);
        }
    }

    public void setSuffixAdInfo(String ubcInfo) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSuffixAdInfo(ubcInfo);
        }
    }


    /**
     * Event sent on the bus to this proxy; what carries one of the MSG_INSTALL_PLUGIN codes, and
     * the no-argument constructor leaves it 0, which matches no case.
     */
    public static class BdVideoPlayerEvent {
        public BdVideoPlayerEvent() {
        }

        public BdVideoPlayerEvent(int w) {
            what = w;
        }

        public int what;
    }
}
