// Stand-in for the Ala live SDK's audience-room scheduler base (com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler):
// the SDK's live page forwards its lifecycle and the room's events to the host's scheduler; this
// base keeps the page it runs in and does nothing of its own on each event.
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

import java.util.List;

public abstract class AbstractAudienceLiveStateCommonScheduler {
    private Activity mActivity;
    private ViewGroup mRootView;
    private boolean mClosed;

    /** The SDK's live page hands itself and its root view over when it opens the room. */
    public void attach(Activity activity, ViewGroup rootView) {
        mActivity = activity;
        mRootView = rootView;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void init() {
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
}
