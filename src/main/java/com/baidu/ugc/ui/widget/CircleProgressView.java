/*
 * Draws a ring-shaped progress indicator: a remainder arc and a colored progress arc on the same
 * oval, with optional centered text. The constructor reads XML attributes into fields through
 * initByAttributes, then builds the three Paint objects in initPainters. Each setter that changes
 * what is drawn stores its value and calls the overridden invalidate. That override rebuilds all
 * paints from the current fields before asking for a redraw, so onDraw paints with the latest
 * colors, widths and text size. onDraw derives the arc angles from progress and max, and rebuilds
 * the label from progress on every frame unless a fixed text was set.
 */
package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.ugc.R;
import com.baidu.ugc.utils.UIUtils;

public class CircleProgressView extends View {

    /**
     * Finished arc color
     */
    private int finishedStrokeColor;

    /**
     * Unfinished arc color
     */
    private int unfinishedStrokeColor;

    /**
     * Unfinished arc width in pixels
     */
    private float unfinishedStrokeWidth;

    /**
     * Finished arc width in pixels
     */
    private float finishedStrokeWidth;

    /**
     * The maximum progress value
     */
    private int max;

    /**
     * Current progress
     */
    private float progress = 0;

    /**
     * Current progress string
     */
    private String progressText = null;

    /**
     * The starting degree of the arc
     */
    private int startingDegree;

    /**
     * Whether show progress value
     */
    private boolean showText;

    /**
     * The text size
     */
    private float textSize;

    /**
     * The text color
     */
    private int textColor;

    /**
     * Prefix string
     */
    private String prefixText = "";

    /**
     * Suffix string
     */
    private String suffixText = "%"; // default is a percent symbol

    /**
     * Fixed label from the attribute or setText; when non-null it replaces the progress-derived
     * label in onDraw.
     */
    private String text = null;
    /**
     * Inner showing text, it can be either progress or the text you want to show
     */
    private String innerShowText = null;

    private Paint finishedPaint;
    private Paint unfinishedPaint;
    /**
     * Created in initPainters only while showText is true, so it is null until then; onDraw reads
     * it only inside the showText branch.
     */
    public Paint textPaint;
    /**
     * Reused on every draw and reset to the view bounds, so onDraw allocates no rectangles.
     */
    private RectF finishedOuterRect = new RectF();
    private RectF unfinishedOuterRect = new RectF();
    /**
     * The field default is false; the attribute default of true applies only when showText was
     * true at inflation.
     */
    private boolean showProgressFloat;


    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfishedColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.rgb(66, 145, 241);
    private final int defaultMax = 100;
    private final int defaultStartingDegree = 0;
    private final float defaultTextSize;

    /**
     * Fallback size used by measure when the parent does not impose an exact size.
     */
    private final int minSize;
    private final float defaultStrokeWidth;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = UIUtils.sp2px(getResources(), 18);
        minSize = UIUtils.dp2px(getResources(), 100);
        defaultStrokeWidth = UIUtils.dp2px(getResources(), 10);

        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView,
                defStyleAttr, 0);
        initByAttributes(attributes);
        attributes.recycle();

        // setMax and setProgress already called invalidate, and so initPainters, before the stroke
        // widths and text settings were read; this call rebuilds the paints from the complete set
        // of fields.
        initPainters();
    }

    private float getProgressAngle() {
        // Converts progress to a sweep in degrees, e.g. progress 25 with max 100 gives 25 / 100 *
        // 360 = 90.
        return getProgress() / (float) max * 360f;
    }

    /**
     * Resolves one dimension: EXACTLY keeps the parent's size, AT_MOST takes minSize capped by the
     * limit (100dp in a 60dp limit gives 60dp), and UNSPECIFIED takes minSize as is.
     */
    private int measure(int measureSpec) {
        int result = 0;

        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = minSize;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getFinishedStrokeWidth() {
        return finishedStrokeWidth;
    }

    public int getMax() {
        return max;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public float getProgress() {
        return progress;
    }

    public int getStartingDegree() {
        return startingDegree;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public float getUnfinishedStrokeWidth() {
        return unfinishedStrokeWidth;
    }

    /**
     * setMax must run before setProgress, because setProgress wraps values above getMax(). Text
     * fields other than textColor and textSize are read only when showText is true. Otherwise the
     * prefix and suffix keep their field defaults.
     */
    public void initByAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(R.styleable.CircleProgressView_donut_finished_color,
                defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(R.styleable.CircleProgressView_donut_unfinished_color,
                defaultUnfishedColor);
        showText = attributes.getBoolean(R.styleable.CircleProgressView_donut_show_text, true);

        // setMax ignores values of zero or below, so such an attribute leaves max at its field
        // value.
        setMax(attributes.getInt(R.styleable.CircleProgressView_donut_max, defaultMax));
        setProgress(attributes.getFloat(R.styleable.CircleProgressView_donut_progress, 0));


        finishedStrokeWidth = attributes
                .getDimension(R.styleable.CircleProgressView_donut_finished_stroke_width, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes
                .getDimension(R.styleable.CircleProgressView_donut_unfinished_stroke_width, defaultStrokeWidth);

        if (showText) {
            // Checking for null keeps the field defaults (empty prefix, percent suffix, null text)
            // when an attribute is absent.
            if (attributes.getString(R.styleable.CircleProgressView_donut_prefix_text) != null) {
                prefixText = attributes.getString(R.styleable.CircleProgressView_donut_prefix_text);
            }
            if (attributes.getString(R.styleable.CircleProgressView_donut_suffix_text) != null) {
                suffixText = attributes.getString(R.styleable.CircleProgressView_donut_suffix_text);
            }
            if (attributes.getString(R.styleable.CircleProgressView_donut_text) != null) {
                text = attributes.getString(R.styleable.CircleProgressView_donut_text);
            }
            showProgressFloat = attributes.getBoolean(R.styleable.CircleProgressView_donut_progress_showfloat,
                    true);
        }

        textColor = attributes.getColor(R.styleable.CircleProgressView_donut_text_color, defaultTextColor);
        textSize = attributes.getDimension(R.styleable.CircleProgressView_donut_text_size, defaultTextSize);

        startingDegree = attributes.getInt(R.styleable.CircleProgressView_donut_circle_starting_degree,
                defaultStartingDegree);
    }

    public void initPainters() {
        if (showText) {
            textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
        }
        finishedPaint = new Paint();
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setAntiAlias(true);
        // Round caps apply only to the progress arc; the remainder arc keeps the paint's default
        // cap.
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
    }

    @Override
    public void invalidate() {
        initPainters();
        super.invalidate();
    }

    /**
     * If progress need showing with float number
     */
    public boolean isShowProgressFloat() {
        return showProgressFloat;
    }

    public boolean isShowText() {
        return showText;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insetting by the full larger stroke width keeps both strokes, which are centered on the
        // oval outline, inside the view bounds.
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        finishedOuterRect.set(delta, delta, getWidth() - delta, getHeight() - delta);

        unfinishedOuterRect.set(delta, delta, getWidth() - delta, getHeight() - delta);

        // The remainder arc begins where the progress arc ends and covers the rest of the circle:
        // with startingDegree 0 and progress 25 of 100, the progress arc sweeps 0 to 90 and the
        // remainder starts at 90 and sweeps 270. Canvas angles start at the 3 o'clock position and
        // grow clockwise.
        float unfinishedStartingAngle = getStartingDegree() + getProgressAngle();
        float unfinishedSweepAngle = 360 - getProgressAngle();
        // Drawn first so the progress arc and its round caps paint over it.
        canvas.drawArc(unfinishedOuterRect, unfinishedStartingAngle, unfinishedSweepAngle, false, unfinishedPaint);
        canvas.drawArc(finishedOuterRect, getStartingDegree(), getProgressAngle(), false, finishedPaint);
        if (showText) {
            // The label is rebuilt from progress each frame: 25 gives "25.0%" with
            // showProgressFloat and "25%" without, using the default empty prefix and percent
            // suffix.
            if (text == null) {
                if (showProgressFloat) {
                    progressText = "" + progress;
                } else {
                    progressText = "" + (int) progress;
                }
                progressText = prefixText + progressText + suffixText;
            }
            innerShowText = text != null ? text : progressText;
            if (!TextUtils.isEmpty(innerShowText)) {
                // ascent is negative and descent positive, so their sum is twice the offset of the
                // glyph box's center from the baseline; subtracting it centers the box, e.g.
                // ascent -30, descent 8 and height 200 give baseline 111 and a box spanning 81 to
                // 119.
                float textHeight = textPaint.descent() + textPaint.ascent();
                canvas.drawText(innerShowText, (getWidth() - textPaint.measureText(innerShowText)) / 2.0f,
                        (getHeight() - textHeight) / 2.0f, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured independently, so non-square bounds draw an oval rather
        // than a circle.
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        this.invalidate();
    }

    public void setMax(int max) {
        // Values of zero or below are dropped without notice, leaving the previous max.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Set customized prefix string
     */
    public void setPrefixText(String prefix) {
        this.prefixText = prefix;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Values above max wrap with a float remainder, e.g. 250 with max 100 becomes 50. A value
        // exactly equal to max is kept and gives a full circle, and negative values are not
        // adjusted.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    /**
     * If progress need showing with float number
     *
     * @param show true, refresh show with float
     */
    public void setShowProgressFloat(boolean show) {
        // No invalidate here, so the change shows only on the next redraw triggered elsewhere.
        this.showProgressFloat = show;
    }

    public void setShowText(boolean showText) {
        // Invalidating here creates textPaint before the next draw when this is set to true.
        this.showText = showText;
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    /**
     * Set customized suffix string
     */
    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    /**
     * Set customized text
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        this.invalidate();
    }

}
