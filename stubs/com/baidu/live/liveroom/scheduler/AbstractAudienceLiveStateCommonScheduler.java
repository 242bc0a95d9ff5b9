// Stand-in for the Ala live SDK's audience-room scheduler base (com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler):
// the SDK's live page forwards its lifecycle and the room's events to the host's scheduler; this
// base keeps the page it runs in, the room's live view, player and player container and the page's live-server
// connection (messages, user operations), and does nothing of its own on each event.
package com.baidu.live.liveroom.scheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

import com.baidu.live.liveroom.middleware.person.IPersonOpAbility;
import com.baidu.tieba.sdk.internal.LiveRoomServer;

import org.json.JSONObject;

import java.util.List;

public abstract class AbstractAudienceLiveStateCommonScheduler {
    private Activity mActivity;
    private ViewGroup mRootView;
    private boolean mClosed;
    private AlaLiveView mLiveView;
    private ISdkLivePlayer mLivePlayer;
    private ISdkLiveContainer mLiveContainer;
    /** The room page's state: whether the viewer may scroll on to the next room. */
    protected final StateCallback mStateCallabck = new StateCallback();
    private LiveRoomServer mServer;

    /** The SDK's live page hands itself and its root view over when it opens the room. */
    public void attach(Activity activity, ViewGroup rootView, ISdkLivePlayer player, ISdkLiveContainer container) {
        mActivity = activity;
        mRootView = rootView;
        mLivePlayer = player;
        mLiveContainer = container;
        mLiveView = new AlaLiveView(activity);
        if (rootView != null) {
            rootView.addView(mLiveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The room's overlay over the player, which the host's views go into. */
    public AlaLiveView getLiveView() {
        return mLiveView;
    }

    public ISdkLivePlayer getLivePlayer() {
        return mLivePlayer;
    }

    public ISdkLiveContainer getLiveContainer() {
        return mLiveContainer;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void init() {
    }

    /** Whether the SDK's live page may take the viewer on to the next room (the host's scroll state). */
    public boolean isLiveRoomScrollable() {
        return mStateCallabck.isScrollable();
    }

    /** The page's connection to the live server: the room's messages and user operations. */
    public void setRoomServer(LiveRoomServer server) {
        mServer = server;
    }

    /** The room's user cards and bans, asked of the live server. */
    public IPersonOpAbility getPersonOpAbility() {
        return mServer;
    }

    public void sendMessage(String text) {
        mServer.sendMessage(text);
    }

    public void sendNoticeMessage(String contentType, JSONObject ext, Object extra) {
        mServer.sendNoticeMessage(contentType, ext);
    }

    public abstract View buildEndView(Context context, AlaLiveShowData data, boolean isForceClose);

    public void onAudienceData(AlaLiveAudienceListData data) {
    }

    public void onDestroy(boolean isSwitchBackground) {
    }

    public void onEnterLiveRoom(AlaLiveShowData data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onKeyboardVisibilityChanged(boolean isShowKeyboard, int keyboardHeight) {
    }

    public void onLiveInfo(AlaLiveShowData data) {
    }

    public void onPause() {
    }

    public void onQuitCurrentLive(boolean releaseWhenFinish) {
    }

    public void onReceiveImList(List<ChatMessage> messages, boolean fromHistory) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onScreenSizeChanged(int screenWidth, int screenHeight, int screenMode) {
    }

    public void onShowEnd(AlaLiveShowData data) {
    }

    public boolean onCloseLiveRoom() {
        return false;
    }

    /** Closes the room's page at once. */
    public void doDirectlyCloseLiveRoom() {
        mClosed = true;
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public static class StateCallback {
        private boolean mScrollable = true;

        public void setIsScrollable(boolean isScrollable, boolean fromHost) {
            mScrollable = isScrollable;
        }

        public boolean isScrollable() {
            return mScrollable;
        }
    }
}
