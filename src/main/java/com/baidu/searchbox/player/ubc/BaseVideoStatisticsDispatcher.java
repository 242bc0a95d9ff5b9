/*
 * Counts one player's layer actions and sends each to UBC under a single event id. Every layer
 * callback turns its arguments into a type string and an optional value string and passes them to
 * onEvent. onEvent wraps them in an object and has BDVideoPlayerUbcHelper merge it with the
 * current video's content. Nothing is sent until setVideoPlayerUbcContent supplies a content, and
 * the content set last is used for every later event. switchPlayMode both records the mode and
 * sends an event.
 */
package com.baidu.searchbox.player.ubc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics of one player: keeps the player's key, the current video's key and statistics
 * content, and sends the events of its layers (type and value, with the video's content) to UBC.
 */
public class BaseVideoStatisticsDispatcher implements IControlLayerUbcDispatcher, IGestureLayerUbcDispatcher,
        IMuteViewLayerUbcDispatcher, INetTipLayerUbcDispatcher {
    private static final String PLAYER_EVENT_ID = "465";

    /**
     * Fixed for the player's life, while the video key changes through updateVideoUniqueKey.
     */
    protected final String mPlayerKey;
    protected String mVideoUniqueKey;
    protected BDVideoPlayerUbcContent mUbcContent;
    protected long mInitTime;
    protected boolean mIsFullMode;
    protected boolean mIsPaused;

    public BaseVideoStatisticsDispatcher(@NonNull String playerKey) {
        mPlayerKey = playerKey;
    }

    public void startInitPlayer() {
        // Wall-clock milliseconds at the moment of the call.
        mInitTime = System.currentTimeMillis();
    }

    public void switchPlayMode(boolean isFullMode, int from) {
        mIsFullMode = isFullMode;
        // The value is the from argument as text, e.g. 3 gives "3".
        onEvent(isFullMode ? "full_screen" : "half_screen", String.valueOf(from));
    }

    public void updateVideoUniqueKey(String key) {
        mVideoUniqueKey = key;
    }

    public void setVideoPlayerUbcContent(@Nullable BDVideoPlayerUbcContent content) {
        mUbcContent = content;
    }

    @Nullable
    public BDVideoPlayerUbcContent getUbcContent() {
        return mUbcContent;
    }

    public void pause() {
        mIsPaused = true;
    }

    /** Sends one event of the current video: its type and value. */
    public void onEvent(String type, @Nullable String value) {
        // With no content, every event is dropped, not queued.
        if (mUbcContent == null) {
            return;
        }
        try {
            JSONObject ext = new JSONObject();
            ext.put("type", type);
            // putOpt with a null value adds no key, so events such as share carry only their type.
            ext.putOpt("value", value);
            UBCManager ubc = ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
            if (ubc != null) {
                // The helper copies type and value into the content's ext object, overwriting any
                // keys of those names from the ext log. If no UBC service is found, the event is
                // dropped.
                ubc.onEvent(PLAYER_EVENT_ID, BDVideoPlayerUbcHelper.getUbcContent(mUbcContent, ext));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPanelVisibilityChanged(boolean isFullMode) {
        onEvent("panel_show", isFullMode ? "full" : "half");
    }

    @Override
    public void onSeekBarDrags(int fromPosition, int toPosition) {
        onEvent("seek", fromPosition + "-" + toPosition);
    }

    @Override
    public void onClarityChange(String fromClarity, String toClarity) {
        onEvent("clarity", fromClarity + "-" + toClarity);
    }

    @Override
    public void onShare() {
        onEvent("share", null);
    }

    @Override
    public void onVideoDownload(int downloadStatus) {
        onEvent("download", String.valueOf(downloadStatus));
    }

    @Override
    public void onBackExit(long startPlayTime) {
        // The value is the milliseconds since startPlayTime on the same clock: a start of 1000 and
        // a now of 6000 give "5000".
        onEvent("back_exit", String.valueOf(System.currentTimeMillis() - startPlayTime));
    }

    @Override
    public void onChangedBrightVolumeSeek(String type) {
        onEvent(type, null);
    }

    @Override
    public void onSwitchLockMode(boolean isLock) {
        onEvent("lock_screen", isLock ? "lock" : "unlock");
    }

    @Override
    public void onVolumeComplete() {
        onEvent("volume_slide", null);
    }

    @Override
    public void onSwitchVolumeMode(boolean isMute) {
        onEvent("mute", isMute ? "on" : "off");
    }

    @Override
    public void onNetTips(String type, int netType) {
        // The type is appended to a fixed prefix: type "show" with netType 1 sends "net_tips_show"
        // with value "1".
        onEvent("net_tips_" + type, String.valueOf(netType));
    }
}
