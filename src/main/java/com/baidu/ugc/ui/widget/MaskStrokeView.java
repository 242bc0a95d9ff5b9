/*
 * Draws a frame-shaped overlay: a background drawable rendered into an offscreen bitmap, with a
 * rounded rectangle inset from its edges erased to transparency on each draw. The bitmap starts at
 * 58dp square. Just before the first frame, it is rebuilt at one fifth of the screen width minus
 * 102dp, and the view redraws. onDraw punches the hole into that bitmap and copies the bitmap to
 * the canvas at the origin.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

/**
 * 带透明镂空效果的描边遮罩View
 */
public class MaskStrokeView extends View {

    private Bitmap mEraserBitmap;
    private Paint mEraser;
    private Canvas mEraserCanvas;

    private int itemWidth = 0;
    private int itemHeight = 0;

    public MaskStrokeView(Context context) {
        this(context, null);
    }

    public MaskStrokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            mEraserBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ugc_capture_sticker_selected_bg));
            mEraserCanvas = new Canvas(mEraserBitmap);

            mEraser = new Paint();
            mEraser.setColor(0xFFFFFFFF);
            // CLEAR mode makes whatever this paint covers fully transparent, which creates the
            // cut-out; the colour has no visual effect.
            mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);

            // 首次绘制前按屏幕宽度计算条目尺寸并重建位图
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the size calculation runs only for the first frame.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    // Example: a 1080px-wide screen at density 3 gives (1080 - 306) / 5 = 154px
                    // per side, with integer division dropping the remainder.
                    itemWidth = (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(getContext(), 102)) / 5;
                    itemHeight = (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(getContext(), 102)) / 5;
                    mEraserBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ugc_capture_sticker_selected_bg));
                    mEraserCanvas = new Canvas(mEraserBitmap);
                    invalidate();
                    // Returning false skips the current frame, and the invalidate call above
                    // schedules a new one with the resized bitmap.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap drawable keeps its own bitmap size and ignores the computed item size. Other
        // drawables are rendered at the default width and height.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap((int) getDefaultWidth(), (int) getDefaultHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, (int) getDefaultWidth(), (int) getDefaultHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private float getDefaultWidth() {
        // Until the pre-draw callback sets a size, both dimensions fall back to 58dp.
        if (itemWidth <= 0) {
            return dip2px(getContext(), 58);
        } else {
            return itemWidth;
        }
    }

    private float getDefaultHeight() {
        if (itemHeight <= 0) {
            return dip2px(getContext(), 58);
        } else {
            return itemHeight;
        }
    }

    private float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Inset 3dp on every side with 6dp corners. At 154px and density 3 this clears 9 to 145 on
        // both axes, leaving a 9px border.
        RectF bounds = new RectF(dip2px(getContext(), 3)
                , dip2px(getContext(), 3)
                , getDefaultWidth() - dip2px(getContext(), 3)
                , getDefaultHeight() - dip2px(getContext(), 3));
        mEraserCanvas.drawRoundRect(bounds, dip2px(getContext(), 6), dip2px(getContext(), 6), mEraser);
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    }

}
