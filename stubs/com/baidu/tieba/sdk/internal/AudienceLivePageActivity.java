// Stand-in for the live SDK's audience live page (the player's page; not served by any registry): it makes the
// audience scheduler from the builder the host handed in, gives it the page, a player and the player's container,
// asks the live server for the live (through the host's network) and hands the scheduler the room; the page's
// lifecycle and keys go to the scheduler, and its close finishes the page. While the room is open the page asks the live
// server for the live every few seconds; once it is no longer live (its anchor closed it), the scheduler is told the
// show ended and quits the live, and the page shows the end view the scheduler builds. The room's messages and user
// operations go through LiveRoomServer. A swipe up moves on to the next live, as the SDK's live pager does: the page asks
// the host's live page builder for the next page of lives (pn from 1, until a page comes back empty), quits the current
// live and enters the next in the same page, unless the room keeps the viewer (the scheduler's scroll state). The player
// is a plain stand-in: no stream or room logic of the SDK.
package com.baidu.tieba.sdk.internal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.live.data.AlaLiveFeedData;
import com.baidu.live.liveroom.livepage.ILivePageController;
import com.baidu.live.liveroom.livepage.ILivePageControllerBuilder;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.tieba.ala.player.SdkLivePlayer;

import java.util.ArrayList;
import java.util.List;

public class AudienceLivePageActivity extends FragmentActivity {
    static final String EXTRA_LIVE_ID = "live_id";
    /** How often the page asks the live server whether the live goes on. */
    private static final long POLL_MS = 5000;
    /** The lives the page asks the host for at a time, and the source it names. */
    private static final int PAGE_SIZE = 20;
    private static final String PAGE_SOURCE = "audience_live_page";

    private AbstractAudienceLiveStateCommonScheduler mScheduler;
    private FrameLayout mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPoll = this::poll;
    private boolean mEnded;
    private LiveRoomServer mServer;
    private SdkLivePlayer mPlayer;
    private long mLiveId;
    /** The lives of the pages asked so far that the viewer has not been to, the last page asked and whether it was the last. */
    private final List<Long> mNext = new ArrayList<>();
    private final List<Long> mSeen = new ArrayList<>();
    private int mPn;
    private boolean mNoMore;
    private boolean mAsking;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mRoot = root;
        setContentView(root);
        PlayerContainer container = new PlayerContainer(this);
        root.addView(container);
        mPlayer = new SdkLivePlayer(this);
        container.addLivePlayer(mPlayer, null);
        mScheduler = LiveSdkDelegate.getInstance().getAudienceLiveStateSchedulerBuilder().build((short) 0);
        mScheduler.attach(this, root, mPlayer, container);
        mScheduler.init();
        enter(getIntent().getLongExtra(EXTRA_LIVE_ID, 0));
    }

    /** Opens the live in the page: its room server, the live server's answer to the scheduler, the poll. */
    private void enter(long liveId) {
        mLiveId = liveId;
        mSeen.add(liveId);
        mServer = new LiveRoomServer(liveId);
        mScheduler.setRoomServer(mServer);
        HostLivePageActivity.request("ala/sdk/v1/open/enterLive", String.valueOf(liveId), live -> {
            if (!isFinishing() && liveId == mLiveId) {
                mPlayer.startLivePlay(live.mLiveInfo);
                mScheduler.onEnterLiveRoom(live);
                mServer.start(mScheduler::onReceiveImList);
                mHandler.postDelayed(mPoll, POLL_MS);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && mDownY - ev.getY() > getResources().getDisplayMetrics().heightPixels / 4f) {
            next();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The swipe up: the next live of the pages asked, or of the next page the host gives. */
    private void next() {
        if (mEnded || mAsking || !mScheduler.isLiveRoomScrollable()) {
            return;
        }
        if (!mNext.isEmpty()) {
            switchTo(mNext.remove(0));
            return;
        }
        ILivePageControllerBuilder builder = LiveSdkDelegate.getInstance().getLivePageBuilder();
        ILivePageController pages = builder == null ? null : builder.build();
        if (mNoMore || pages == null || !pages.isBdLivePageValid()) {
            return;
        }
        mAsking = true;
        pages.sendGetLivePageReq(PAGE_SOURCE, mPn + 1, PAGE_SIZE, (errCode, errMsg, data) -> mHandler.post(() -> {
            mAsking = false;
            if (!"0".equals(errCode) || isFinishing()) {
                return;
            }
            mPn++;
            mNoMore = data == null || data.mLiveFeedList == null || data.mLiveFeedList.isEmpty();
            for (int k = 0; !mNoMore && k < data.mLiveFeedList.size(); k++) {
                AlaLiveFeedData live = data.mLiveFeedList.get(k);
                if (live.mLiveInfo != null && !mSeen.contains(live.mLiveInfo.live_id) && !mNext.contains(live.mLiveInfo.live_id)) {
                    mNext.add(live.mLiveInfo.live_id);
                }
            }
            if (!mNext.isEmpty()) {
                switchTo(mNext.remove(0));
            }
        }));
    }

    /** Quits the current live and enters the next in the same page, player and scheduler. */
    private void switchTo(long liveId) {
        mHandler.removeCallbacks(mPoll);
        mServer.stop();
        mScheduler.onQuitCurrentLive(false);
        enter(liveId);
    }

    private void poll() {
        mHandler.postDelayed(mPoll, POLL_MS);
        long liveId = mLiveId;
        HostLivePageActivity.request("ala/sdk/v1/open/liveInfo", String.valueOf(liveId), live -> {
            if (isFinishing() || mEnded || liveId != mLiveId || live.mLiveInfo.live_status == 0) { // 0: still live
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
            setBackgroundColor(Color.BLACK); // a player that has drawn no frame yet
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
