/*
 * Draws a pill-shaped translucent dark fill with a thin light border behind barrage items tagged
 * as the viewer's own, and sets fixed padding on every item before it is measured. The constructor
 * configures the two paints once, and drawBackground reuses them on each draw. measure sets the
 * padding and then delegates to the parent.
 */
package com.baidu.searchbox.live.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;
import com.baidu.live.danmaku.danmaku.model.android.SpannedCacheStuffer;
import com.baidu.searchbox.live.sdk.R;
import com.baidu.searchbox.live.utils.LiveUIUtils;

/**
 * custom painting cache widget
 */
public class BackgroundCacheStuffer extends SpannedCacheStuffer {

    private Paint mStrokePaint = new Paint();
    private Paint mFillPaint = new Paint();
    private RectF mRectStroke;
    private RectF mRectFill;

    public BackgroundCacheStuffer() {
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0x4DFFFFFF);
        mStrokePaint.setStrokeWidth(LiveUIUtils.dp2px(1f));
        mStrokePaint.setAntiAlias(true);

        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0x4D000000);
        mFillPaint.setAntiAlias(true);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        // Only items carrying the self tag get a background; a null item or one without the tag is
        // drawn with no background.
        if (danmaku == null || danmaku.getTag(R.id.liveshow_danmaku_self_tag) == null) {
            return;
        }
        mRectFill = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        // Canvas limits corner radii to half the rectangle's size, so a 100dp radius gives fully
        // rounded ends for any item shorter than 200dp.
        canvas.drawRoundRect(mRectFill, LiveUIUtils.dp2px(100f), LiveUIUtils.dp2px(100f), mFillPaint);
        mRectStroke = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        // The stroke is drawn after the fill over the same bounds, so the border sits on top of
        // the fill.
        canvas.drawRoundRect(mRectStroke, LiveUIUtils.dp2px(100f), LiveUIUtils.dp2px(100f), mStrokePaint);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        danmaku.paddingLeft = LiveUIUtils.dp2px(6f);
        danmaku.paddingRight = LiveUIUtils.dp2px(6f);

        danmaku.paddingTop = LiveUIUtils.dp2px(4f);
        danmaku.paddingBottom = LiveUIUtils.dp2px(4f);
        // Padding is assigned before delegating, so the parent's measure sees these values.
        super.measure(danmaku, paint, fromWorkerThread);
    }
}
