/*
 * Holds one DanmakuManager and a private drawing view bound to it. The constructor creates both,
 * attaches the view to the manager, and getters hand each one out. On every draw the view takes
 * the manager's shown items and current time, and places each item by its age against
 * DanmakuManager.DURATION. It then reports what it drew back to the manager and schedules the next
 * frame while the manager is playing and shown.
 */
package com.baidu.searchbox.danmakulib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;

import java.util.List;

/**
 * The barrage layer over the player: a view that draws the items its DanmakuManager shows,
 * each scrolling from the right edge to the left on its own line, while the manager plays.
 */
public class DanmakuViewWrapper extends FrameLayout {
    private final DanmakuManager mDanmakuManager = new DanmakuManager();
    private final View mDanmakuView;

    public DanmakuViewWrapper(Context context) {
        this(context, null);
    }

    public DanmakuViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is added and attached inside the constructor, so the manager already has its
        // view before any caller gets the manager.
        mDanmakuView = new DanmakuView(context, mDanmakuManager);
        addView(mDanmakuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDanmakuManager.attachDanmakuView(mDanmakuView);
    }

    public View getDanmakuView() {
        return mDanmakuView;
    }

    public DanmakuManager getDanmakuManager() {
        return mDanmakuManager;
    }

    private static final class DanmakuView extends View {
        private final DanmakuManager mManager;
        private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        DanmakuView(Context context, DanmakuManager manager) {
            super(context);
            mManager = manager;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            List<BaseDanmaku> shown = mManager.getShownDanmakus();
            // The text size comes from the manager's config in sp and is turned into pixels on
            // every draw, so config changes apply on the next frame.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mManager.getDanmakuConfig().textSizeSp, getResources().getDisplayMetrics());
            mPaint.setTextSize(textSize);
            float lineHeight = textSize * 1.5f;
            // Each line is 1.5 text heights tall, and there is at least one line even when the
            // view is shorter than that.
            int lines = Math.max(1, (int) (getHeight() / lineHeight));
            long now = mManager.getCurrentTime();
            for (int i = 0; i < shown.size(); i++) {
                BaseDanmaku item = shown.get(i);
                String text = String.valueOf(item.text);
                float textWidth = mPaint.measureText(text);
                float progress = (now - item.time) / (float) DanmakuManager.DURATION;
                // Example: width 1000 and text width 200. At progress 0, x is 1000, just past the
                // right edge. At progress 1, x is 1000 - 1200 = -200, so the text has fully left
                // on the left side.
                float x = getWidth() - progress * (getWidth() + textWidth);
                // Lines are picked by list index and wrap around: with 4 lines, items 0 and 4
                // share the top line. y is the text baseline.
                float y = lineHeight * (i % lines + 1);
                mPaint.setColor(item.textColor);
                canvas.drawText(text, x, y, mPaint);
            }
            // The manager is told exactly which list was drawn this frame.
            mManager.onDrawn(shown);
            if (mManager.isPlaying() && mManager.isShown()) {
                // This schedules the next frame. Once the manager stops playing or is not shown,
                // redrawing stops until something invalidates the view again.
                postInvalidateOnAnimation();
            }
        }
    }
}
