/*
 * Draws a small tag made of three layers: an optional border shape (the "trace"), a filled
 * background shape inset inside it, and centered text. init reads the styled attributes once,
 * fills in style-dependent defaults for viewStyle 0, 1 or 2, and builds the paints. onMeasure
 * sizes the view from text width, margins and border when it is not given an exact size, and
 * onSizeChanged stores the laid-out size that every draw method reads. Style 1 draws circles; the
 * other styles draw paths with per-corner rounding. The color setters switch between a solid and a
 * gradient fill and then redraw.
 */
package common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baidu.minivideo.framework.R;
import com.baidu.searchbox.common.util.UIUtils;

public class TagView extends View {

    private LinearGradient mBgColorGradient;
    private String mTagText;
    private Context mContext;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Paint mTracePaint;
    /**
     * -1 means no preset style; 0, 1 and 2 select the defaults in init, and 1 makes both draw
     * methods use circles instead of paths.
     */
    private int mViewType = -1;

    /**
     * Stays -1 until a style default or onSizeChanged sets it; onMeasure uses the height as the
     * preferred height when it is not -1, and every draw method reads both values as the current
     * size.
     */
    private float mViewHeight = -1;
    private float mViewWidth = -1;

    private int mBgColor;
    private int mBgGradientEndColor;
    private int mBgGradientStartColor;
    private int mTextColor;
    private int mBgTraceColor;
    /**
     * Set by init and by the two color setters; drawBg applies the gradient first and then the
     * solid color, so when both flags are true the solid color wins.
     */
    private boolean mHasBgColor;
    private boolean mHasBgGradient;
    
    private int mBgGradientAngle;

    private float mTextSize;
    private float mHorizontalMargin;
    private boolean mTextIsBold;

    /**
     * Width of the border ring in pixels; 0 disables drawTrace, and mTracePaint is only created
     * when it is nonzero.
     */
    private float mTraceWidth;
    /**
     * Each corner radius is in pixels, and -1 means that corner is drawn square.
     */
    private float mLeftBottomConnerRadius;
    private float mLeftTopConnerRadius;
    private float mRightTopConnerRadius;
    private float mRightBottomConnerRadius;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    /**
     * Fills the inner shape inset by mTraceWidth on every side, so the border drawn before it
     * stays visible as a ring of that width.
     */
    private void drawBg(Canvas canvas) {
        if (mHasBgGradient) {
            // The gradient is rebuilt on each draw from the current size and runs diagonally from
            // the top-left to the bottom-right.
            mBgColorGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight, mBgGradientStartColor,
                    mBgGradientEndColor, Shader.TileMode.CLAMP);
            mBgPaint.setShader(mBgColorGradient);
        }
        if (mHasBgColor) {
            mBgPaint.setColor(mBgColor);
            mBgPaint.setShader(null);
        }
        // With the style-1 defaults the circle has radius 4dp inside a 10dp view, so the border
        // circle of radius 5dp shows as a 1dp ring around it.
        if (mViewType == 1) {
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mLeftBottomConnerRadius, mBgPaint);
        } else {
            // Walks clockwise from the top-left corner; each rounded corner is a quadratic curve
            // whose control point is the inset corner itself. For the right and bottom corners, a
            // -1 radius makes the line run straight into the corner.
            Path path = new Path();
            if (mLeftTopConnerRadius != -1) {
                path.moveTo(mTraceWidth, mTraceWidth + mLeftTopConnerRadius);
                path.quadTo(mTraceWidth, mTraceWidth, mTraceWidth + mLeftTopConnerRadius, mTraceWidth);
            }
            if (mRightTopConnerRadius != -1) {
                path.lineTo(mViewWidth - mTraceWidth - mRightTopConnerRadius, mTraceWidth);
            } else {
                path.lineTo(mViewWidth - mTraceWidth, mTraceWidth);
            }
            if (mRightTopConnerRadius != -1) {
                path.quadTo(mViewWidth - mTraceWidth, mTraceWidth, mViewWidth - mTraceWidth,
                        mTraceWidth + mRightTopConnerRadius);
            }

            if (mRightBottomConnerRadius != -1) {
                path.lineTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth - mRightBottomConnerRadius);
            } else {
                path.lineTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth);
            }
            if (mRightBottomConnerRadius != -1) {
                path.quadTo(mViewWidth - mTraceWidth, mViewHeight - mTraceWidth,
                        mViewWidth - mTraceWidth - mRightBottomConnerRadius, mViewHeight - mTraceWidth);
            }

            if (mLeftBottomConnerRadius != -1) {
                path.lineTo(mTraceWidth + mLeftBottomConnerRadius, mViewHeight - mTraceWidth);
            } else {
                path.lineTo(mTraceWidth, mViewHeight - mTraceWidth);
            }
            if (mLeftBottomConnerRadius != -1) {
                path.quadTo(mTraceWidth, mViewHeight - mTraceWidth, mTraceWidth,
                        mViewHeight - mTraceWidth - mLeftBottomConnerRadius);
            }
            path.close();
            canvas.drawPath(path, mBgPaint);
        }
    }

    private void drawText(Canvas canvas) {
        if (!TextUtils.isEmpty(mTagText)) {
            mTextPaint.setColor(mTextColor);
            Paint.FontMetricsInt fontMetric = mTextPaint.getFontMetricsInt();
            // Centers the glyph box vertically: for a 40px view with font top -28 and bottom 8,
            // baseline is (40 - 8 + 28) / 2 = 30, so the box spans 2 to 38. The x value is
            // mViewWidth / 2 because the text paint is center-aligned.
            int baseline = ((int) mViewHeight + 0 - fontMetric.bottom - fontMetric.top) / 2;
            canvas.drawText(mTagText, mViewWidth / 2, baseline, mTextPaint);
        }
    }

    private void drawTrace(Canvas canvas) {
        // Returning before touching mTracePaint matters, since that paint is null when mTraceWidth
        // is 0.
        if (mTraceWidth == 0) {
            return;
        }
        mTracePaint.setColor(mBgTraceColor);
        if (mViewType == 1) {
            // The border circle fills the whole view height and sits behind the smaller background
            // circle.
            canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewHeight / 2, mTracePaint);
        } else {
            // The outline is traced at the view edges, and each curve endpoint sits mTraceWidth
            // plus the radius away from its corner. This makes the outer rounding wider than the
            // inset background rounding by the border width.
            Path path = new Path();
            if (mLeftTopConnerRadius != -1) {
                path.moveTo(0, mTraceWidth + mLeftTopConnerRadius);
                path.quadTo(0, 0, mTraceWidth + mLeftTopConnerRadius, 0);
            }
            if (mRightTopConnerRadius != -1) {
                path.lineTo(mViewWidth - (mTraceWidth + mRightTopConnerRadius), 0);
            } else {
                path.lineTo(mViewWidth, 0);
            }
            if (mRightTopConnerRadius != -1) {
                path.quadTo(mViewWidth, 0, mViewWidth, mRightTopConnerRadius + mTraceWidth);
            }

            if (mRightBottomConnerRadius != -1) {
                path.lineTo(mViewWidth, mViewHeight - (mTraceWidth + mRightBottomConnerRadius));
            } else {
                path.lineTo(mViewWidth, mViewHeight);
            }
            if (mRightBottomConnerRadius != -1) {
                path.quadTo(mViewWidth, mViewHeight, mViewWidth - (mRightBottomConnerRadius + mTraceWidth),
                        mViewHeight);
            }

            if (mLeftBottomConnerRadius != -1) {
                path.lineTo(mTraceWidth + mLeftBottomConnerRadius, mViewHeight);
            } else {
                path.lineTo(0, mViewHeight);
            }
            if (mLeftBottomConnerRadius != -1) {
                path.quadTo(0, mViewHeight, 0, mViewHeight - (mLeftBottomConnerRadius + mTraceWidth));
            }
            path.close();
            canvas.drawPath(path, mTracePaint);
        }
    }

    /**
     * The style defaults must run before the mHas flags and the paints are set, because those read
     * the filled-in values.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.TagView);
        // -1 marks an attribute as unset, and the style defaults below fill in only unset values.
        // Colors are tested with hasValue instead, because -1 is also opaque white.
        mBgColor = ta.getColor(R.styleable.TagView_bgColor, -1);
        mBgGradientStartColor = ta.getColor(R.styleable.TagView_bgGradientStartColor, -1);
        mBgGradientEndColor = ta.getColor(R.styleable.TagView_bgGradientEndColor, -1);
        mTextColor = ta.getColor(R.styleable.TagView_textColor, -1);

        mBgTraceColor = ta.getColor(R.styleable.TagView_bgTraceColor, -1);
        mBgGradientAngle = ta.getDimensionPixelSize(R.styleable.TagView_bgGradientAngle, -1);
        mTextSize = ta.getDimensionPixelSize(R.styleable.TagView_textSize, -1);
        mTextIsBold = ta.getBoolean(R.styleable.TagView_textIsBold, false);
        mHorizontalMargin = ta.getDimensionPixelSize(R.styleable.TagView_horizontalMargin, -1);

        // Unlike the other dimensions, an unset border is marked by 0 rather than -1, which is why
        // style 2 tests against 0.
        mTraceWidth = ta.getDimensionPixelSize(R.styleable.TagView_traceWidth, 0);

        mLeftBottomConnerRadius = ta.getDimensionPixelSize(R.styleable.TagView_leftBottomConnerRadius, -1);
        mLeftTopConnerRadius = ta.getDimensionPixelSize(R.styleable.TagView_leftTopConnerRadius, -1);
        mRightTopConnerRadius = ta.getDimensionPixelSize(R.styleable.TagView_rightTopConnerRadius, -1);
        mRightBottomConnerRadius = ta.getDimensionPixelSize(R.styleable.TagView_rightBottomConnerRadius, -1);
        mViewType = ta.getInt(R.styleable.TagView_viewStyle, -1);
        if (mViewType != -1) {
            if (mViewType == 0) {
                // mViewHeight is still -1 here because no attribute sets it, so styles 0 and 2
                // always set their preferred height. Style 0 keeps any corner, size and color
                // attributes and fills only the unset ones, but always uses a 4dp margin.
                mViewHeight = mViewHeight == -1 ? UIUtils.dip2px(mContext, 15) : mViewHeight;
                mBgColor = ta.hasValue(R.styleable.TagView_bgColor) ? mBgColor : 0xFFFF6619;
                mLeftBottomConnerRadius = mLeftBottomConnerRadius == -1 ? UIUtils.dip2px(mContext, 2)
                        : mLeftBottomConnerRadius;
                mLeftTopConnerRadius = mLeftTopConnerRadius == -1 ? UIUtils.dip2px(mContext, 8) : mLeftTopConnerRadius;
                mRightBottomConnerRadius = mRightBottomConnerRadius == -1 ? UIUtils.dip2px(mContext, 8) :
                        mRightBottomConnerRadius;
                mRightTopConnerRadius = mRightTopConnerRadius == -1 ? UIUtils.dip2px(mContext, 8) : mRightTopConnerRadius;
                mTextSize = mTextSize == -1 ? UIUtils.dip2px(mContext, 9) : mTextSize;
                mTextColor = mTextColor != -1 ? mTextColor : 0xFFFFFFFF;
                mHorizontalMargin = UIUtils.dip2px(mContext, 4);
            } else if (mViewType == 1) {
                // Style 1 forces a fixed 10dp circle with a 1dp border and ignores the size,
                // radius and border-width attributes; only the gradient and border colors can be
                // overridden.
                mViewHeight = UIUtils.dip2px(mContext, 10);
                mViewWidth = UIUtils.dip2px(mContext, 10);
                mLeftBottomConnerRadius = UIUtils.dip2px(mContext, 4);
                mLeftTopConnerRadius = mLeftBottomConnerRadius;
                mRightBottomConnerRadius = mLeftBottomConnerRadius;
                mRightTopConnerRadius = mLeftBottomConnerRadius;

                mBgGradientStartColor = ta.hasValue(R.styleable.TagView_bgGradientStartColor) ? mBgGradientStartColor : 0xFFFF1E66;
                mBgGradientEndColor = ta.hasValue(R.styleable.TagView_bgGradientEndColor) ? mBgGradientEndColor : 0xFFFF6619;
                mBgGradientAngle = mBgGradientAngle != -1 ? mBgGradientAngle : 45;
                mTraceWidth = UIUtils.dip2px(mContext, 1);
                mBgTraceColor = mBgTraceColor != -1 ? mBgTraceColor : 0XFFFFFFFF;
            } else if (mViewType == 2) {
                // Style 2 keeps attribute values for height, border width, text and margin, but
                // always uses its own corner radii and bold text.
                mViewHeight = mViewHeight == -1 ? UIUtils.dip2px(mContext, 18) : mViewHeight;
                mBgGradientStartColor = ta.hasValue(R.styleable.TagView_bgGradientStartColor) ? mBgGradientStartColor : 0xFFFF1E66;
                mBgGradientEndColor = ta.hasValue(R.styleable.TagView_bgGradientEndColor) ? mBgGradientEndColor : 0xFFFF6619;
                mBgGradientAngle = mBgGradientAngle != -1 ? mBgGradientAngle : 45;
                mTraceWidth = mTraceWidth == 0 ? UIUtils.dip2px(mContext, 1) : mTraceWidth;
                mBgTraceColor = mBgTraceColor != -1 ? mBgTraceColor : 0XFFFFFFFF;

                mLeftBottomConnerRadius = UIUtils.dip2px(mContext, 2);
                mLeftTopConnerRadius = UIUtils.dip2px(mContext, 8.7f);
                mRightBottomConnerRadius = UIUtils.dip2px(mContext, 9);
                mRightTopConnerRadius = mRightBottomConnerRadius;
                mTextSize = mTextSize == -1 ? UIUtils.dip2px(mContext, 12) : mTextSize;
                mTextColor = mTextColor != -1 ? mTextColor : 0xFFFFFFFF;
                mHorizontalMargin = mHorizontalMargin == -1 ? UIUtils.dip2px(mContext, 5.5f) : mHorizontalMargin;
                mTextIsBold = true;
            }
        }
        // A solid fill counts as present when it is set in XML or supplied by a style default, as
        // style 0 does with its orange; the gradient flag works the same way from the start color.
        mHasBgColor = ta.hasValue(R.styleable.TagView_bgColor) || mBgColor != -1;
        mHasBgGradient = ta.hasValue(R.styleable.TagView_bgGradientStartColor) || mBgGradientStartColor != -1;
        mTagText = ta.getString(R.styleable.TagView_text);
        // The TypedArray must be recycled after the last read, which is the text here.
        ta.recycle();

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setDither(true);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size must be set here because onMeasure reads this paint's text width and font
        // spacing.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(mTextIsBold);

        if (mTraceWidth != 0) {
            mTracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTracePaint.setStyle(Paint.Style.FILL);
            mTracePaint.setDither(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the border is drawn first, the inset background goes over it, and the
        // text goes on top.
        drawTrace(canvas);
        drawBg(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // Without an exact width, the width comes from the content. For example, a 3px border, a
        // 12px margin and text 50px wide give 3*2 + 12*2 + 50 = 80.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (mViewType == 1) {
                width = (int) mViewWidth;
            } else {
                width = (int) (mTraceWidth * 2 + mHorizontalMargin * 2);
                if (!TextUtils.isEmpty(mTagText)) {
                   float textWidth = mTextPaint.measureText(mTagText);
                   width = (int) (width + textWidth);
                }
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // onSizeChanged overwrites mViewHeight, so after the first layout the last laid-out
            // height becomes the preferred height. Before that, with no style height, the height
            // is the border on both sides plus the paint's recommended line spacing.
            height = mViewHeight != -1 ? (int) mViewHeight
                    : (int) (mTraceWidth * 2) + mTextPaint.getFontMetricsInt(null);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the draw methods and the gradient in step with the real size.
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Switches to a solid fill; clearing the gradient flag is what stops drawBg from using the
     * shader, while the -1 resets only mark the gradient colors as unset.
     */
    public void setBgColor(int color) {
        mBgColor = color;
        mHasBgColor = true;
        mHasBgGradient = false;
        mBgGradientStartColor = -1;
        mBgGradientEndColor = -1;
        invalidate();
    }

    /**
     * Switches to a gradient fill; clearing mHasBgColor is needed, because otherwise drawBg's
     * solid color would replace the shader.
     */
    public void setGradientColor(int startColor, int endColor) {
        mBgGradientStartColor = startColor;
        mBgGradientEndColor = endColor;
        mHasBgGradient = true;
        mHasBgColor = false;
        mBgColor = -1;
        invalidate();
    }

    /**
     * requestLayout is needed because the measured width depends on the text width, and invalidate
     * redraws the view even when its size stays the same.
     */
    public void setText(String text) {
        mTagText = text;
        requestLayout();
        invalidate();
    }
}
