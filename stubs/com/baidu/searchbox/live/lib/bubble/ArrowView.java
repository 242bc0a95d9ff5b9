// Stand-in for the live SDK's bubble library ArrowView (com.baidu.searchbox.live.lib.bubble): the small triangle
// of a tip, pointing down (direction 1) or up, in the colour it is given.
package com.baidu.searchbox.live.lib.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int direction = 1;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrowViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        float base = direction == 1 ? 0 : getHeight();
        path.moveTo(0, base);
        path.lineTo(getWidth(), base);
        path.lineTo(getWidth() / 2f, getHeight() - base);
        path.close();
        canvas.drawPath(path, paint);
    }
}
