// Stand-in for the live SDK's audience live page (the player's page; not served by any registry): it makes the
// audience scheduler from the builder the host handed in, gives it the page, a player and the player's container,
// asks the live server for the live (through the host's network) and hands the scheduler the room; the page's
// lifecycle and keys go to the scheduler, and its close finishes the page. While the room is open the page asks the live
// server for the live every few seconds; once it is no longer live (its anchor closed it), the scheduler is told the
// show ended and quits the live, and the page shows the end view the scheduler builds. The room's messages and user
// operations go through LiveRoomServer. The player is a plain stand-in: no stream or room logic of the SDK.
package com.baidu.tieba.sdk.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.tieba.ala.player.SdkLivePlayer;

public class AudienceLivePageActivity extends FragmentActivity {
    static final String EXTRA_LIVE_ID = "live_id";
    /** How often the page asks the live server whether the live goes on. */
    private static final long POLL_MS = 5000;

    private AbstractAudienceLiveStateCommonScheduler mScheduler;
    private FrameLayout mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPoll = this::poll;
    private boolean mEnded;
    private LiveRoomServer mServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mRoot = root;
        setContentView(root);
        PlayerContainer container = new PlayerContainer(this);
        root.addView(container);
        SdkLivePlayer player = new SdkLivePlayer(this);
        container.addLivePlayer(player, null);
        mScheduler = LiveSdkDelegate.getInstance().getAudienceLiveStateSchedulerBuilder().build((short) 0);
        mScheduler.attach(this, root, player, container);
        mServer = new LiveRoomServer(getIntent().getLongExtra(EXTRA_LIVE_ID, 0));
        mScheduler.setRoomServer(mServer);
        mScheduler.init();
        HostLivePageActivity.request("ala/sdk/v1/open/enterLive", String.valueOf(getIntent().getLongExtra(EXTRA_LIVE_ID, 0)), live -> {
            if (!isFinishing()) {
                player.startLivePlay(live.mLiveInfo);
                mScheduler.onEnterLiveRoom(live);
                mServer.start(mScheduler::onReceiveImList);
                mHandler.postDelayed(mPoll, POLL_MS);
            }
        });
    }

    private void poll() {
        mHandler.postDelayed(mPoll, POLL_MS);
        HostLivePageActivity.request("ala/sdk/v1/open/liveInfo", String.valueOf(getIntent().getLongExtra(EXTRA_LIVE_ID, 0)), live -> {
            if (isFinishing() || mEnded || live.mLiveInfo.live_status == 0) { // 0: still live
                return;
            }
            mEnded = true;
            mHandler.removeCallbacks(mPoll);
            mServer.stop();
            mScheduler.onShowEnd(live);
            mScheduler.onQuitCurrentLive(false);
            View end = mScheduler.buildEndView(this, live, false);
            mRoot.removeAllViews();
            mRoot.addView(end);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mScheduler.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScheduler.onResume();
    }

    @Override
    protected void onPause() {
        mScheduler.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mScheduler.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mPoll);
        mServer.stop();
        if (!mEnded) {
            mScheduler.onQuitCurrentLive(true);
        }
        mScheduler.onDestroy(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mScheduler.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** The view the room's player sits in. */
    private static final class PlayerContainer extends FrameLayout implements ISdkLiveContainer {
        PlayerContainer(android.content.Context context) {
            super(context);
        }

        @Override
        public ViewGroup getLiveContainerView() {
            return this;
        }

        @Override
        public void addLivePlayer(View player, ViewGroup.LayoutParams params) {
            if (player.getParent() instanceof ViewGroup) { // back from another view (the host's floating window)
                ((ViewGroup) player.getParent()).removeView(player);
            }
            if (params == null) {
                addView(player);
            } else {
                addView(player, params);
            }
        }

        @Override
        public void removePlayer() {
            removeAllViews();
        }
    }
}
