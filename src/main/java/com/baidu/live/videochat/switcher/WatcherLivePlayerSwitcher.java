package com.baidu.live.videochat.switcher;

import android.app.Activity;
import android.view.View;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.player.ISdkLivePlayer;

/**
 * Watcher side of a video chat between the host and another viewer: the room's player switches to
 * the chat's stream (the host's live info in the chat) and stops it again on the switch back to
 * normal, after which the controller starts the room's own stream.
 */
public class WatcherLivePlayerSwitcher {
    private final Activity mActivity;
    private ISdkLivePlayer mLivePlayer;
    private AlaLiveInfoData mChatLiveInfo;
    private boolean mIsStarted;

    public WatcherLivePlayerSwitcher(Activity activity) {
        mActivity = activity;
    }

    public void setLivePlayer(ISdkLivePlayer player) {
        mLivePlayer = player;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void switchToVideoChat(AlaLiveInfoData liveInfo) {
        if (mLivePlayer == null || liveInfo == null) {
            return;
        }
        mChatLiveInfo = liveInfo;
        mLivePlayer.stopLivePlayer(false);
        mLivePlayer.startLivePlay(liveInfo);
        mIsStarted = true;
    }

    public void switchToNormal() {
        if (!mIsStarted) {
            return;
        }
        mIsStarted = false;
        mChatLiveInfo = null;
        if (mLivePlayer != null) {
            mLivePlayer.stopLivePlayer(false);
        }
    }

    /** The chat's stream shows both sides in one picture: the sender's view is the player's. */
    public View getSenderView() {
        return mLivePlayer == null ? null : mLivePlayer.getLivePlayer();
    }

    public View getMasterView() {
        return mLivePlayer == null ? null : mLivePlayer.getLivePlayer();
    }

    public void onStart() {
        if (mIsStarted && mLivePlayer != null && mChatLiveInfo != null) {
            mLivePlayer.startLivePlay(mChatLiveInfo);
        }
    }

    public void onStop() {
        if (mIsStarted && mLivePlayer != null) {
            mLivePlayer.stopLivePlayer(false);
        }
    }

    public void onQuitLiveRoom() {
        switchToNormal();
    }

    public void onDestroy() {
        switchToNormal();
        mLivePlayer = null;
    }
}
