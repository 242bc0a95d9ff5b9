// Stand-in for the live SDK's barrage library (com.baidu.live.danmaku): SpannedCacheStuffer, lays an
// item's text out with its spans (StaticLayout), so emotion ImageSpans draw; a subclass may draw a
// background under it.
package com.baidu.live.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.baidu.live.danmaku.danmaku.model.BaseDanmaku;

import java.util.Map;
import java.util.WeakHashMap;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    private final Map<BaseDanmaku, StaticLayout> mLayouts = new WeakHashMap<>();

    private StaticLayout layout(BaseDanmaku danmaku, TextPaint paint) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null) {
            CharSequence text = danmaku.text == null ? "" : danmaku.text;
            int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1)).build();
            mLayouts.put(danmaku, layout);
        }
        return layout;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.paintWidth = layout.getWidth() + danmaku.paddingLeft + danmaku.paddingRight;
        danmaku.paintHeight = layout.getHeight() + danmaku.paddingTop + danmaku.paddingBottom;
    }

    /** Drawn before the text, over the item's whole measured size. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        int count = canvas.save();
        drawBackground(danmaku, canvas, left, top);
        StaticLayout layout = layout(danmaku, paint);
        canvas.translate(left + danmaku.paddingLeft, top + danmaku.paddingTop);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        mLayouts.remove(danmaku);
    }
}
