// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget): a view with its own
// play clock that draws text items on lines, scrolling right-to-left items across it and holding
// fixed ones at the top, each from its time for its duration, with the context's line limits and
// overlap rules.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long FRAME_MS = 16;

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mDrawingCache;
    private long mBaseTime;
    private long mPausedAt;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    /** Items not yet shown, and items on screen. */
    private final List<BaseDanmaku> mPending = new ArrayList<>();
    private final List<BaseDanmaku> mShowing = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private boolean mTicking;

    /**
     * Frames come from this runnable, posted about every 16 ms on the view's own thread and
     * stopped once nothing is pending or showing, whereas the library drives its frames through a
     * DrawHandler created in prepare().
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            if (mStarted && !mPaused) {
                invalidate();
                scheduleTick();
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Takes the parser's items and the settings; tells the callback prepared() when done. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        synchronized (mPending) {
            mPending.clear();
            if (parser != null) {
                IDanmakus danmakus = parser.setConfig(context).getDanmakus();
                if (danmakus != null) {
                    mPending.addAll(danmakus.getCollection());
                }
            }
        }
        mPrepared = true;
        // prepared() is posted to this view's thread here, while the library reports it from its
        // DrawHandler once that handler has prepared.
        post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Only stores the flag, which no drawing step reads, whereas in the library this choice
     * decides whether items are drawn through a bitmap cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    /** Starts the clock at 0. */
    public void start() {
        mBaseTime = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        scheduleTick();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mBaseTime += SystemClock.uptimeMillis() - mPausedAt;
            mPaused = false;
            scheduleTick();
        } else if (mPrepared && !mStarted) {
            start();
        }
    }

    public void release() {
        mStarted = false;
        mPrepared = false;
        removeCallbacks(mTick);
        mTicking = false;
        removeAllDanmakus(true);
    }

    /** The clock, in ms since start, standing still while paused. */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mBaseTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (mPending) {
            mPending.add(item);
        }
        if (mStarted && !mPaused) {
            post(new Runnable() {
                @Override
                public void run() {
                    scheduleTick();
                }
            });
        }
    }

    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (mPending) {
            mPending.clear();
            if (isClearDanmakusOnScreen) {
                for (BaseDanmaku item : mShowing) {
                    release(item);
                }
                mShowing.clear();
            }
        }
        postInvalidate();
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

    private void applyPaint(BaseDanmaku item) {
        float density = getResources().getDisplayMetrics().density;
        float size = item.textSize > 0 ? item.textSize : 25 * density;
        mPaint.setTextSize(size * (mContext == null ? 1f : mContext.scaleTextSize));
        mPaint.setColor(item.textColor);
        if (item.textShadowColor != Color.TRANSPARENT) {
            mPaint.setShadowLayer(1.5f * density, 0, 0, item.textShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
    }

    /** Left edge of an item at the given clock time. */
    private float leftOf(BaseDanmaku item, long now) {
        // Only fixed-top items are centred; every other type is placed as moving right to left,
        // although the library also has left-to-right scrolling and bottom-fixed types with their
        // own placement.
        if (item.getType() == BaseDanmaku.TYPE_FIX_TOP) {
            return (getWidth() - item.paintWidth) / 2f;
        }
        float progress = (now - item.getTime()) / (float) Math.max(1, item.getDuration());
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    /** A line for a new item, or -1 when its type's lines are full. */
    private int pickLine(BaseDanmaku item, long now, int lineCount) {
        int maxLines = Math.min(lineCount, mContext.getMaximumLines(item.getType()));
        boolean prevent = mContext.isPreventOverlapping(item.getType());
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (BaseDanmaku other : mShowing) {
                if (other.line != line || other.getType() != item.getType()) {
                    continue;
                }
                if (item.getType() == BaseDanmaku.TYPE_FIX_TOP
                        || leftOf(other, now) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return prevent ? -1 : 0;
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
        boolean hadItems;
        synchronized (mPending) {
            hadItems = !mShowing.isEmpty();
            for (Iterator<BaseDanmaku> it = mShowing.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (now >= item.getTime() + item.getDuration()) {
                    it.remove();
                    release(item);
                }
            }
            for (Iterator<BaseDanmaku> it = mPending.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.getTime() > now) {
                    continue;
                }
                it.remove();
                if (now >= item.getTime() + item.getDuration()) {
                    continue;
                }
                if (stuffer.getProxy() != null) {
                    stuffer.getProxy().prepareDrawing(item, false);
                }
                applyPaint(item);
                stuffer.measure(item, mPaint);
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
                stuffer.drawDanmaku(item, canvas, leftOf(item, now), item.line * item.paintHeight, mPaint);
            }
            if (hadItems && mShowing.isEmpty() && mCallback != null) {
                mCallback.drawingFinished();
            }
            if (mShowing.isEmpty() && mPending.isEmpty()) {
                // Nothing left to move: stop ticking until an item is added.
                removeCallbacks(mTick);
                mTicking = false;
            }
        }
    }
}
