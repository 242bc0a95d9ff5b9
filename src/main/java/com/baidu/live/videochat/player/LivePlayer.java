/*
 * Wraps a live-stream playback engine in a FrameLayout, so callers get one view and a start/stop
 * API. The constructor picks the engine once, from sync settings. startLivePlay(AlaLiveInfoData)
 * works out the decode and scaling modes and passes them to the private overload. That overload
 * builds the URL, configures and creates the engine, and attaches its view hidden. When the engine
 * reports info code 904, the view is shown and the IPlayerCallBack hears about the first frame.
 * mCurPlayUrl serves as the playing flag, and the remembered AlaLiveInfoData lets restartPlay
 * replay the last stream.
 */
package com.baidu.live.videochat.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.live.utils.BdLog;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.LiveSyncData;
import com.baidu.live.data.PlayerConfig;
import com.baidu.live.liveroom.player.ILivePlayer;
import com.baidu.live.liveroom.player.LivePlayerCallbackAdapter;
import com.baidu.live.liveroom.player.LivePlayerManager;
import com.baidu.live.player.IPlayerCallBack;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.player.LivePlayerBackSessionHelper;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import org.json.JSONObject;

public class LivePlayer extends FrameLayout implements ISdkLivePlayer {
    private static final int PLAYER_INDEX = 1;
    private IPlayerCallBack mCallBack;
    private Context mContext;
    /**
     * Empty until a non-empty URL is started. isPlaying and getVideoPath read it, and only
     * stopLivePlayer clears it again.
     */
    private String mCurPlayUrl = "";
    /**
     * Holds the last stream given to startLivePlay. restartPlay replays it, and does nothing while
     * it is still null, because startLivePlay returns early on null.
     */
    private AlaLiveInfoData mLiveInfoData;
    private ILivePlayer mLivePlayer;

    public LivePlayer(Context context) {
        super(context);
        this.mContext = context;
        boolean isUseInternalPlayer = AlaSyncSettings.getInstance().mSyncData.isUseInternalPlayer;
        // The internal engine is built only when isMobileBaidu() is false and the synced
        // isUseInternalPlayer flag is true. In every other case the default engine is built.
        this.mLivePlayer = (TbadkCoreApplication.getInst().isMobileBaidu() || !isUseInternalPlayer) ? LivePlayerManager.getInstance().buildLivePlayer(context) : LivePlayerManager.getInstance().buildInternalLivePlayer(context);
    }

    @Override // com.baidu.live.player.ISdkLivePlayer
    public View getLivePlayer() {
        // Returns the wrapper itself rather than the engine's view, because the engine view is
        // added inside this layout on each start.
        return this;
    }

    @Override // com.baidu.live.player.ISdkLivePlayer
    public void setIPlayerCallBack(IPlayerCallBack iPlayerCallBack) {
        this.mCallBack = iPlayerCallBack;
    }

    public String getVideoPath() {
        return this.mCurPlayUrl;
    }

    public boolean isPlaying() {
        // Reports whether a URL is set, not what the engine is doing. pausePlay leaves the URL in
        // place, so a paused player still answers true here.
        return !TextUtils.isEmpty(this.mCurPlayUrl);
    }

    public void pausePlay() {
        if (BdLog.isDebugMode()) {
            BdLog.e("VideoChatLivePlayer pausePlay()");
        }
        // Stops the engine but keeps its callback, the attached view and mCurPlayUrl, so
        // restartPlay can later rebuild playback from mLiveInfoData.
        if (this.mLivePlayer != null) {
            this.mLivePlayer.stop();
        }
    }

    public void restartPlay() {
        if (BdLog.isDebugMode()) {
            BdLog.e("VideoChatLivePlayer restartPlay()");
        }
        startLivePlay(this.mLiveInfoData);
    }

    @Override // com.baidu.live.player.ISdkLivePlayer
    public void startLivePlay(AlaLiveInfoData alaLiveInfoData) {
        if (alaLiveInfoData == null) {
            return;
        }
        this.mLiveInfoData = alaLiveInfoData;
        FrameLayout.LayoutParams generateSingleLayoutParam = generateSingleLayoutParam();
        int decodeMode = 1;
        // decodeMode defaults to 1. A synced playerConfig value replaces it only if it is exactly
        // 1 or 2, so a configured 0 or 3 falls back to 1.
        if (AlaSyncSettings.getInstance().mLiveSyncData != null && AlaSyncSettings.getInstance().mLiveSyncData.playerConfig != null && (AlaSyncSettings.getInstance().mLiveSyncData.playerConfig.decodeMode == 1 || AlaSyncSettings.getInstance().mLiveSyncData.playerConfig.decodeMode == 2)) {
            decodeMode = AlaSyncSettings.getInstance().mLiveSyncData.playerConfig.decodeMode;
        }
        // One device model string always forces decode mode 2, whatever the config says. A
        // screen_direction of 2 maps to scaling mode 2, and any other value maps to 0.
        startLivePlay(alaLiveInfoData, generateSingleLayoutParam, "ZTE A0622".equals(Build.MODEL) ? 2 : decodeMode, alaLiveInfoData.screen_direction != 2 ? 0 : 2);
    }

    @Override // com.baidu.live.player.ISdkLivePlayer
    public void stopLivePlayer(boolean doesRemovePlayerView) {
        if (BdLog.isDebugMode()) {
            BdLog.e("VideoChatLivePlayer stopLivePlayer()");
        }
        if (doesRemovePlayerView) {
            removePlayer();
        }
        // The URL is cleared first, so isPlaying reports false even if mLivePlayer is null.
        this.mCurPlayUrl = "";
        if (this.mLivePlayer != null) {
            // The callback is detached before stop, so a late onInfo cannot show the view or fire
            // onFirstFrame after playback has ended.
            this.mLivePlayer.setPlayerCallback(null);
            this.mLivePlayer.stop();
        }
    }

    @Override // com.baidu.live.player.ISdkLivePlayer
    public void destroy() {
        if (this.mLivePlayer != null) {
            this.mLivePlayer.setPlayerCallback(null);
            this.mLivePlayer.release();
            this.mLivePlayer = null;
        }
    }

    private FrameLayout.LayoutParams generateSingleLayoutParam() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void removePlayer() {
        // Detaches the engine view from whatever parent holds it, then clears every child of this
        // wrapper.
        if (!(this.mLivePlayer == null || this.mLivePlayer.getPlayerView() == null || this.mLivePlayer.getPlayerView().getParent() == null)) {
            ((ViewGroup) this.mLivePlayer.getPlayerView().getParent()).removeView(this.mLivePlayer.getPlayerView());
        }
        removeAllViews();
    }

    private void startLivePlay(AlaLiveInfoData alaLiveInfoData, FrameLayout.LayoutParams layoutParams, int decodeMode, int scalingMode) {
        final String playerUrl = LivePlayerBackSessionHelper.getPlayerUrl(alaLiveInfoData);
        // An empty URL makes the whole call a no-op: mCurPlayUrl, the engine and the view are left
        // as they were.
        if (!TextUtils.isEmpty(playerUrl)) {
            if (BdLog.isDebugMode()) {
                BdLog.e("VideoChatLivePlayer startLive=url=" + playerUrl);
            }
            this.mCurPlayUrl = playerUrl;
            final ILivePlayer iLivePlayer = this.mLivePlayer;
            // The engine view may still be attached from an earlier start. Android's addView
            // throws if a child already has a parent, so it is detached before being added again
            // below.
            if (!(iLivePlayer.getPlayerView() == null || iLivePlayer.getPlayerView().getParent() == null)) {
                ((ViewGroup) iLivePlayer.getPlayerView().getParent()).removeView(iLivePlayer.getPlayerView());
            }
            // Session details go to the engine as config key 1. If building the JSON fails, the
            // error is logged only in debug mode and playback still goes ahead.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("SESSION_ID", alaLiveInfoData.getSessionID());
                jSONObject.put("LIVE_ID", alaLiveInfoData.getLiveID());
                jSONObject.put("CLIENT_IP", AlaSyncSettings.getInstance().mSyncData.clientIP);
                jSONObject.put("LEVEL", "L0");
                jSONObject.put("SESSION_LINE", 1);
                iLivePlayer.setLivePlayerConfig(1, jSONObject);
            } catch (Exception e) {
                if (BdLog.isDebugMode()) {
                    BdLog.e(e);
                }
            }
            // Any earlier adapter is dropped before create, so the old callback gets no events
            // from the new session.
            iLivePlayer.setPlayerCallback(null);
            iLivePlayer.create(this.mContext, Uri.parse(playerUrl));
            iLivePlayer.setDecodeMode(decodeMode);
            // The view is added hidden (View.GONE) and made visible (View.VISIBLE) only from
            // onInfo below.
            iLivePlayer.setPlayerVisibility(8);
            addView(iLivePlayer.getPlayerView(), layoutParams);
            iLivePlayer.setPlayerCallback(new LivePlayerCallbackAdapter() {
                @Override
                public void onInfo(ILivePlayer player, int what, int extra) {
                    // Only info code 904 is acted on. Every other onInfo event is ignored, and the
                    // view stays hidden until this code arrives.
                    if (what == 904) {
                        if (LivePlayer.this.mCallBack != null) {
                            LivePlayer.this.mCallBack.onFirstFrame(1);
                        }
                        iLivePlayer.setPlayerVisibility(0);
                    }
                }
            });
            // The data source is set after the callback is installed, so a quick 904 is not
            // missed. The scaling mode is applied only after start.
            iLivePlayer.setDataSource(Uri.parse(playerUrl));
            iLivePlayer.start();
            iLivePlayer.setVideoScalingMode(scalingMode);
        }
    }
}
