// Stand-in for the ext-widget IconFontImageView: an ImageView that draws one glyph (a string resource)
// in an icon font from the app's assets, in its colour, and in the pressed colour while pressed. Where
// the font file is absent the glyph is drawn in the default typeface; an image set on it is drawn instead.
package com.baidu.android.ext.widget.iconfont;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconFontImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String glyph;
    private int color = 0xFF000000;
    private int pressedColor = 0xFF000000;

    public IconFontImageView(Context context) {
        this(context, null);
    }

    public IconFontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconFont(int stringRes) {
        glyph = getResources().getString(stringRes);
        setImageDrawable(null);
        invalidate();
    }

    public void setFontPath(int stringRes) {
        try {
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getResources().getString(stringRes)));
        } catch (RuntimeException e) {
            paint.setTypeface(Typeface.DEFAULT);
        }
        invalidate();
    }

    public void setIconFontColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setPressedIconFontColor(int color) {
        pressedColor = color;
        invalidate();
    }

    public void setIconFontColorId(int colorRes) {
        setIconFontColor(getResources().getColor(colorRes));
    }

    public void setPressedIconFontColorId(int colorRes) {
        setPressedIconFontColor(getResources().getColor(colorRes));
    }

    @Override
    public void setImageResource(int resId) {
        glyph = null;
        super.setImageResource(resId);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (glyph == null || getDrawable() != null) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        paint.setColor(isPressed() ? pressedColor : color);
        paint.setTextSize(Math.min(w, h));
        float y = getPaddingTop() + h / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(glyph, getPaddingLeft() + w / 2f, y, paint);
    }
}
