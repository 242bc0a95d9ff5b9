// Stand-in for ShadowLayout (com.lihang.ShadowLayout): a FrameLayout that insets its children by the
// shadow's reach and draws a rounded background with a soft shadow behind them. Attributes
// (R.styleable.ShadowLayout): hl_cornerRadius, hl_shadowLimit, hl_shadowOffsetX, hl_shadowOffsetY
// (dimensions), hl_shadowColor, hl_layoutBackground (colours).
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private float mCornerRadius;
    private float mShadowLimit;
    private float mOffsetX;
    private float mOffsetY;
    private int mShadowColor = 0x2a000000;
    private int mLayoutBackground = Color.WHITE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mShadowLimit = 5 * density;
        if (attrs != null) {
            // Only these six attributes are read here; the library's other ShadowLayout
            // attributes, such as those that hide the shadow on single sides or add a stroke, are
            // ignored, while the library honours them.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            mCornerRadius = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, mCornerRadius);
            mShadowLimit = a.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, mShadowLimit);
            mOffsetX = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetX, mOffsetX);
            mOffsetY = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetY, mOffsetY);
            mShadowColor = a.getColor(R.styleable.ShadowLayout_hl_shadowColor, mShadowColor);
            mLayoutBackground = a.getColor(R.styleable.ShadowLayout_hl_layoutBackground, mLayoutBackground);
            a.recycle();
        }
        setWillNotDraw(false);
        // Shadow layers on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        applyPadding();
    }

    private void applyPadding() {
        int limit = (int) Math.ceil(mShadowLimit);
        setPadding(limit + (int) Math.max(0, -mOffsetX), limit + (int) Math.max(0, -mOffsetY),
                limit + (int) Math.max(0, mOffsetX), limit + (int) Math.max(0, mOffsetY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mPaint.setColor(mLayoutBackground);
        if (mShadowLimit > 0) {
            mPaint.setShadowLayer(mShadowLimit, mOffsetX, mOffsetY, mShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        super.dispatchDraw(canvas);
    }
}
