// Stand-in for the video player's play/pause icon (com.baidu.searchbox.video.videoplayer.widget): draws a white
// triangle (play) or two bars (pause) and switches between them.
package com.baidu.searchbox.video.videoplayer.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PlayDrawable extends Drawable {
    public enum IconState {
        PLAY_STATE,
        PAUSE_STATE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState state = IconState.PLAY_STATE;

    public PlayDrawable() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    public IconState getIconState() {
        return state;
    }

    public void switchToIconState(IconState state) {
        if (state != null && state != this.state) {
            this.state = state;
            invalidateSelf();
        }
    }

    /** Switches to the other icon (the animation flag is kept for the caller; the switch is immediate). */
    public void toggle(boolean animate) {
        switchToIconState(state == IconState.PLAY_STATE ? IconState.PAUSE_STATE : IconState.PLAY_STATE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        if (state == IconState.PLAY_STATE) {
            Path p = new Path();
            p.moveTo(b.left + w * 0.3f, b.top + h * 0.2f);
            p.lineTo(b.left + w * 0.8f, b.top + h * 0.5f);
            p.lineTo(b.left + w * 0.3f, b.top + h * 0.8f);
            p.close();
            canvas.drawPath(p, paint);
        } else {
            canvas.drawRect(b.left + w * 0.28f, b.top + h * 0.2f, b.left + w * 0.43f, b.top + h * 0.8f, paint);
            canvas.drawRect(b.left + w * 0.57f, b.top + h * 0.2f, b.left + w * 0.72f, b.top + h * 0.8f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
