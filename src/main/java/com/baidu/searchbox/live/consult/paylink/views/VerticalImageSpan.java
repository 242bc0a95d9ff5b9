/*
 * Draws an image span centred on the midpoint between the text's ascent and descent, rather than
 * resting on the baseline.
 */
package com.baidu.searchbox.live.consult.paylink.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Half the image height is taken from the glyph midpoint; e.g. baseline 100, ascent -30,
        // descent 8 and bounds bottom 20 give (108 + 70) / 2 - 10 = 79.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - drawable.getBounds().bottom/2;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
