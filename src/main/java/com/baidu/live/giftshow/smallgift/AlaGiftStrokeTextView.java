/*
 * Draws text with an outline by keeping a second TextView that mirrors this view's text, layout
 * params, measure specs and bounds and whose paint uses stroke style. onDraw paints that copy
 * first, then the normal filled text on top. The outline stays transparent until setStrokeColor is
 * called.
 */
package com.baidu.live.giftshow.smallgift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.gift.R;

/**
 * 带描边的自定义TextView
 */
@SuppressLint({"AppCompatCustomView"})
public class AlaGiftStrokeTextView extends TextView {
    private int mStrokeColor = 0;
    // Created in each constructor before init, which dereferences it; it is measured, laid out and
    // drawn only from this view's own callbacks.
    private TextView outlineTextView = null;

    /**
     * 初始化默认颜色
     */
    private void init() {
        // The default stroke color is transparent, so no outline shows until setStrokeColor.
        this.mStrokeColor = getResources().getColor(R.color.liveshow_transparent);
        TextPaint tp = this.outlineTextView.getPaint();
        // Stroke width comes from a dimension resource; STROKE style makes this paint draw only
        // the glyph outlines.
        tp.setStrokeWidth(getResources().getDimension(R.dimen.sdk_ds2));
        tp.setStyle(Paint.Style.STROKE);
        this.outlineTextView.setTextColor(this.mStrokeColor);
        // Gravity is copied once at construction; later setGravity calls on this view are not
        // passed on.
        this.outlineTextView.setGravity(getGravity());
    }

    public AlaGiftStrokeTextView(Context context) {
        super(context);
        this.outlineTextView = new TextView(context);
        init();
    }

    /**
     * 绘制自己和描边
     */
    public void onDraw(Canvas canvas) {
        // The outline is drawn first so the filled text from super.onDraw is painted over it.
        this.outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.outlineTextView.layout(left, top, right, bottom);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence desStr = this.outlineTextView.getText();
        // Text is copied to the outline only here, during measure; postInvalidate asks for a
        // redraw with the new outline text.
        if (desStr == null || !desStr.equals(getText())) {
            this.outlineTextView.setText(getText());
            postInvalidate();
        }
        // Rebuilds each spec from its size and mode, giving the outline the same constraints as
        // this view.
        this.outlineTextView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        this.outlineTextView.setLayoutParams(params);
    }

    /**
     * 动态设置描边颜色
     */
    public void setStrokeColor(int color) {
        this.mStrokeColor = color;
        this.outlineTextView.setTextColor(color);
    }

    public AlaGiftStrokeTextView(Context context, AttributeSet set) {
        super(context, set);
        this.outlineTextView = new TextView(context, set);
        init();
    }

    public AlaGiftStrokeTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.outlineTextView = new TextView(context, set, defStyle);
        init();
    }
}
