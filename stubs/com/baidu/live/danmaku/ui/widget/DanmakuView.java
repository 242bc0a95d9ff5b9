// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): DanmakuView, a view with its
// own play clock that scrolls text items right to left across it on lines, each from its time for
// its duration, with the context's line limits and overlap rules.
package com.baidu.live.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import com.baidu.live.danmaku.controller.DrawHandler;
import com.baidu.live.danmaku.controller.IDanmakuView;
import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.DanmakuTimer;
import com.baidu.live.danmaku.danmaku.model.IDanmakus;
import com.baidu.live.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.baidu.live.danmaku.danmaku.model.android.DanmakuContext;
import com.baidu.live.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays items on the UI thread: prepare stamps the clock and calls prepared() before it returns,
 * then a 16 ms tick invalidates the view so onDraw brings due items on screen, scrolls them and
 * drops those whose duration has passed. DanmakuFlameMaster's DanmakuView instead prepares on its
 * own DrawHandler thread, reports prepared() afterwards and plays only once start() is called;
 * this stub has no start, pause or seek.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 16;

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mStarted;
    private long mBaseTime;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    /** Items not yet shown, and items on screen. */
    private final List<BaseDanmaku> mPending = new ArrayList<>();
    private final List<BaseDanmaku> mShowing = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            if (mStarted) {
                invalidate();
                scheduleTick();
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Takes the settings and the parser's items, starts the clock and tells the callback prepared(). */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mBaseTime = SystemClock.uptimeMillis();
        mStarted = true;
        addDanmakus(parser);
        if (mCallback != null) {
            mCallback.prepared();
        }
    }

    /** Parses the parser's items on this view's clock and queues them. */
    public void addDanmakus(BaseDanmakuParser parser) {
        if (parser == null) {
            return;
        }
        mTimer.update(getCurrentTime());
        IDanmakus danmakus = parser.setConfig(mContext).setTimer(mTimer).getDanmakus();
        if (danmakus != null) {
            for (BaseDanmaku item : danmakus.getCollection()) {
                addDanmaku(item);
            }
        }
    }

    public boolean isPrepared() {
        return mStarted;
    }

    public void release() {
        mStarted = false;
        removeCallbacks(mTick);
        mTicking = false;
        removeAllDanmakus(true);
    }

    /** The clock, in ms since prepare. */
    @Override
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mBaseTime : 0;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (mPending) {
            mPending.add(item);
        }
        if (mStarted) {
            post(new Runnable() {
                @Override
                public void run() {
                    scheduleTick();
                }
            });
        }
    }

    /** Drops the items not yet shown (and, when asked, those on screen, which ends the drawing as if they had left). */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        boolean finished = false;
        synchronized (mPending) {
            boolean hadItems = !mPending.isEmpty() || !mShowing.isEmpty();
            mPending.clear();
            if (isClearDanmakusOnScreen) {
                finished = hadItems;
                for (BaseDanmaku item : mShowing) {
                    release(item);
                }
                mShowing.clear();
            }
        }
        postInvalidate();
        // A released view tells nothing any more.
        if (finished && mStarted && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    private void scheduleTick() {
        if (!mTicking) {
            mTicking = true;
            postDelayed(mTick, FRAME_MS);
        }
    }

    private void release(BaseDanmaku item) {
        if (mContext != null) {
            BaseCacheStuffer stuffer = mContext.mCacheStuffer;
            if (stuffer.getProxy() != null) {
                stuffer.getProxy().releaseResource(item);
            }
            stuffer.releaseResource(item);
        }
    }

    private long durationOf(BaseDanmaku item) {
        return item.duration == null ? 0 : Math.max(1, item.duration.value);
    }

    private void applyPaint(BaseDanmaku item) {
        float density = getResources().getDisplayMetrics().density;
        float size = item.textSize > 0 ? item.textSize : 25 * density;
        mPaint.setTextSize(size * (mContext == null ? 1f : mContext.scaleTextSize));
        mPaint.setColor(item.textColor);
        if (item.textShadowColor != Color.TRANSPARENT) {
            mPaint.setShadowLayer(Math.max(1f, mContext.danmakuStyleSize) * density, 0, 0, item.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    /** Left edge of an item at the given clock time. */
    private float leftOf(BaseDanmaku item, long now) {
        float progress = (now - item.time) / (float) durationOf(item);
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    /** A line for a new item, or -1 when its type's lines are full and overlap is prevented. */
    private int pickLine(BaseDanmaku item, long now, int lineCount) {
        int maxLines = Math.min(lineCount, mContext.getMaximumLines(item.getType()));
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (BaseDanmaku other : mShowing) {
                if (other.line == line && leftOf(other, now) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return mContext.isPreventOverlapping(item.getType()) ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer stuffer = mContext.mCacheStuffer;
        boolean finished;
        synchronized (mPending) {
            boolean hadItems = !mShowing.isEmpty() || !mPending.isEmpty();
            for (Iterator<BaseDanmaku> it = mShowing.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (now >= item.time + durationOf(item)) {
                    it.remove();
                    release(item);
                }
            }
            for (Iterator<BaseDanmaku> it = mPending.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.time > now) {
                    continue;
                }
                it.remove();
                if (now >= item.time + durationOf(item)) {
                    continue;
                }
                if (stuffer.getProxy() != null) {
                    stuffer.getProxy().prepareDrawing(item, false);
                }
                applyPaint(item);
                stuffer.measure(item, mPaint, false);
                int lineCount = Math.max(1, (int) (getHeight() / Math.max(1f, item.paintHeight)));
                item.line = pickLine(item, now, lineCount);
                if (item.line < 0) {
                    release(item);
                    continue;
                }
                mShowing.add(item);
                if (mCallback != null) {
                    mCallback.danmakuShown(item);
                }
            }
            for (BaseDanmaku item : mShowing) {
                applyPaint(item);
                // Every item here scrolls right to left whatever its type, unlike
                // DanmakuFlameMaster, which holds top and bottom items still in place.
                stuffer.drawDanmaku(item, canvas, leftOf(item, now), item.line * item.paintHeight, mPaint);
            }
            finished = hadItems && mShowing.isEmpty() && mPending.isEmpty();
            if (mShowing.isEmpty() && mPending.isEmpty()) {
                // Nothing left to move: stop ticking until an item is added.
                removeCallbacks(mTick);
                mTicking = false;
            }
        }
        // A released view tells nothing any more.
        if (finished && mStarted && mCallback != null) {
            mCallback.drawingFinished();
        }
    }
}
