// Stand-in for the danmaku engine's manager (com.baidu.searchbox.danmakulib): holds the barrage items of a video, the
// play clock they follow (the player's, through AbsDanmakuSync, or its own) and the view that draws them; tells the
// draw callback when items are loaded and shown.
package com.baidu.searchbox.danmakulib;

import android.os.SystemClock;
import android.view.View;

import com.baidu.searchbox.danmakulib.controller.DrawHandler;
import com.baidu.searchbox.danmakulib.danmaku.model.AbsDanmakuSync;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.danmaku.model.DanmakuTimer;
import com.baidu.searchbox.danmakulib.model.CommentDanmakuLoader;
import com.baidu.searchbox.danmakulib.model.ReponseGetBarrageListModel;

import java.util.ArrayList;
import java.util.List;

public class DanmakuManager {
    /** How long one item stays on screen, ms. */
    public static final long DURATION = 5000;

    /** The text style of the items. */
    public static class DanmakuConfig {
        public int textColor = 0xFFFFFFFF;
        public float textSizeSp = 15f;
    }

    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final DanmakuConfig mConfig = new DanmakuConfig();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private AbsDanmakuSync mSync;
    private View mView;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mShown = true;
    private boolean mPraiseEnabled;
    private long mBasePosition;
    private long mBaseUptime;
    private long mScrollStart = -1;
    private long mScrollDuration;
    private final java.util.Set<BaseDanmaku> mAnnounced = new java.util.HashSet<>();
    private boolean mFinished;

    public void attachDanmakuView(View view) {
        mView = view;
        invalidate();
    }

    public void detachDanmakuView() {
        mView = null;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public DanmakuConfig getDanmakuConfig() {
        return mConfig;
    }

    public void enableDanmakuPraise(boolean enable) {
        mPraiseEnabled = enable;
    }

    public boolean isDanmakuPraiseEnabled() {
        return mPraiseEnabled;
    }

    public void setUserDrawCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void setDanmakuSync(AbsDanmakuSync sync) {
        mSync = sync;
    }

    /** Loads the items of a list answer, after those already held when append. */
    public void loadData(CommentDanmakuLoader loader, ReponseGetBarrageListModel model, boolean append) {
        List<BaseDanmaku> loaded = loader.load(model);
        synchronized (mItems) {
            if (!append) {
                mItems.clear();
            }
            mItems.addAll(loaded);
        }
        mFinished = false;
        mPrepared = true;
        if (mCallback != null) {
            mCallback.prepared();
        }
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (mItems) {
            mItems.add(danmaku);
        }
        invalidate();
    }

    public void start(long position) {
        mStarted = true;
        mPaused = false;
        seekTo(position);
        mScrollStart = SystemClock.uptimeMillis();
        if (mCallback != null) {
            mCallback.firstUpdateCalled();
        }
    }

    public void seekTo(long position) {
        mFinished = false;
        mBasePosition = position;
        mBaseUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mBasePosition = getCurrentTime();
            mPaused = true;
            stopDanmakuScollDurationCalc();
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            mBaseUptime = SystemClock.uptimeMillis();
            mScrollStart = mBaseUptime;
            invalidate();
        }
    }

    public void stop() {
        pause();
        mStarted = false;
    }

    public void clear() {
        synchronized (mItems) {
            mItems.clear();
        }
        mPrepared = false;
        invalidate();
    }

    public void show() {
        mShown = true;
        invalidate();
    }

    public void hide() {
        mShown = false;
        invalidate();
    }

    public boolean isShown() {
        return mShown;
    }

    public boolean isPlaying() {
        return mStarted && !mPaused;
    }

    /** The play time the items follow, ms: the player's when it reports it, else this clock. */
    public long getCurrentTime() {
        if (mSync != null) {
            return mSync.getUptimeMillis();
        }
        if (!mStarted || mPaused) {
            return mBasePosition;
        }
        return mBasePosition + SystemClock.uptimeMillis() - mBaseUptime;
    }

    /** The items on screen at the current time, each shown for DURATION from its time. */
    public List<BaseDanmaku> getShownDanmakus() {
        List<BaseDanmaku> out = new ArrayList<>();
        if (!mShown || !mStarted) {
            return out;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        synchronized (mItems) {
            for (BaseDanmaku item : mItems) {
                if (item.time <= now && now < item.time + DURATION) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * Tells the callback of each item as it first comes on screen, and once that all loaded items
     * have been drawn (the clock passed the last one), so that more can be loaded.
     */
    public void onDrawn(List<BaseDanmaku> shown) {
        if (mCallback == null) {
            return;
        }
        for (BaseDanmaku item : shown) {
            if (mAnnounced.add(item)) {
                mCallback.danmakuShown(item);
            }
        }
        long last = Long.MIN_VALUE;
        synchronized (mItems) {
            for (BaseDanmaku item : mItems) {
                last = Math.max(last, item.time + DURATION);
            }
        }
        if (!mFinished && getCurrentTime() >= last) {
            mFinished = true;
            mCallback.drawingFinished();
        }
    }

    /** The time (ms) the barrage scrolled since the last call, for the duration statistics. */
    public long stopDanmakuScollDurationCalc() {
        if (mScrollStart >= 0) {
            mScrollDuration += SystemClock.uptimeMillis() - mScrollStart;
            mScrollStart = isPlaying() ? SystemClock.uptimeMillis() : -1;
        }
        long duration = mScrollDuration;
        mScrollDuration = 0;
        return duration;
    }

    private void invalidate() {
        if (mView != null) {
            mView.postInvalidate();
        }
    }
}
