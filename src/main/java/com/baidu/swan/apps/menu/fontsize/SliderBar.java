/*
 * Draws a horizontal slider with evenly spaced ticks and a draggable thumb that settles on a tick,
 * and reports the chosen index to a listener. Geometry and painting are handed to a SliderBarImpl,
 * which here is always RectangleSliderBarImpl. The inner Bar and Thumb classes hold positions
 * derived from it and call back into it to draw. The styling setters only write into a Bundle,
 * which init() passes to the impl, so they take effect on the next init() from apply(), a size
 * change or the first measure. A touch either drags the thumb and snaps it to the nearest tick on
 * release, or taps a tick and animates the thumb there.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;

public class SliderBar extends View {

    private static final String TAG = "SliderBar";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Number of ticks used for the Bar length, index bounds and hit testing; setTickCount also
     * copies it into mOtherAttrs so the impl sees the same count.
     */
    private int mTickCount = 4;
    private OnSliderBarChangeListener mListener;

    private boolean mWithAnimation = true;

    /**
     * Tick under the last ACTION_DOWN that missed the thumb, or -1; a tap counts only if ACTION_UP
     * lands on the same tick.
     */
    private int mIndexPressed = -1;
    private int mCurrentIndex = 0;
    private boolean mShowTicksAndTexts = true;
    /**
     * Styled attributes passed to the impl's init; only the two- and three-argument constructors
     * obtain them.
     */
    private TypedArray mTypedArray;

    private Bar mBar;
    private Thumb mThumb;
    private SliderBarImpl mSliderBarImpl;
    private ValueAnimator mAnimator;

    /**
     * Pending style values keyed by SliderBarImpl constants; the impl reads them in setOtherAttrs
     * during init().
     */
    private Bundle mOtherAttrs = new Bundle();

    public enum Style {
        CIRCLE,
        /**
         * rectangle slider bar
         */
        RECTANGLE,
    }


    public interface OnSliderBarChangeListener {
        void onIndexChanged(SliderBar sliderBar, int index);
    }

    public SliderBar(Context context) {
        super(context);
    }

    public SliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SliderBar);
    }

    public SliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SliderBar);
    }

    /**
     * Returns the first tick whose touch zone contains the point, or -1 if none does.
     */
    private int getTickIndex(float x, float y) {
        for (int i = 0; i < mTickCount; i++) {
            if (isWithinTick(x, y, i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Needs at least two ticks, and either no labels or exactly one label per tick; for example 4
     * ticks with 3 labels fails.
     */
    private boolean isValidTickCount(int tickCount, String[] textArray) {
        return (tickCount >= 2 && (textArray == null || textArray.length == 0))
                || (tickCount >= 2 && (textArray != null && textArray.length == tickCount));
    }

    /**
     * The hit box is centered on tick i at getXCoordinate() + getTickDistance() * i; it reaches
     * getTouchZoneX() sideways but twice getTouchZoneY() vertically, so a tick's zone is taller
     * than the thumb's.
     */
    private boolean isWithinTick(float x, float y, int index) {
        return Math.abs(y - mSliderBarImpl.getYCoordinate()) < mSliderBarImpl.getTouchZoneY() * 2
                && Math.abs(x - (mSliderBarImpl.getXCoordinate()
                + mSliderBarImpl.getTickDistance() * index)) < mSliderBarImpl.getTouchZoneX();
    }

    /**
     * A press on the thumb starts a drag; any other press only records the tick under it. It
     * always returns true so the view keeps receiving the rest of the gesture.
     */
    private boolean onActionDown(float x, float y) {
        if (!mThumb.isPressed() && mThumb.isInTargetZone(x, y)) {
            pressThumb();
        } else {
            mIndexPressed = getTickIndex(x, y);
        }
        return true;
    }

    /**
     * Only a drag moves the thumb; the impl computes the new x from the touch and the bar ends,
     * and a result of 0 or less leaves the thumb where it is.
     */
    private boolean onActionMove(float x) {
        if (mThumb.isPressed()) {
            float newX = mSliderBarImpl.moveThumb(x, mBar.getStartX(), mBar.getEndX());
            if (newX > 0.0f) {
                mThumb.setX(newX);
                invalidate();
            }
        }
        return true;
    }

    /**
     * Ends a drag by snapping, or completes a tap when the release lands on the pressed tick. A
     * tap always animates regardless of mWithAnimation and notifies the listener even when the
     * index is unchanged. ACTION_CANCEL also comes here.
     */
    private boolean onActionUp(float x, float y) {
        if (mThumb.isPressed()) {
            releaseThumb();
        } else {
            if (mIndexPressed == getTickIndex(x, y) && mIndexPressed != -1) {
                startAnimation(
                        mThumb.getX(),
                        mSliderBarImpl.getXCoordinate() + mIndexPressed * mSliderBarImpl.getTickDistance()
                );
                mCurrentIndex = mIndexPressed;
                mSliderBarImpl.setCurIndex(mCurrentIndex);
                if (mListener != null) {
                    mListener.onIndexChanged(this, mCurrentIndex);
                }
            }
        }
        return true;
    }

    private void pressThumb() {
        mThumb.press();
        invalidate();
    }

    /**
     * Picks the nearest tick and updates the index and listener only if it changed, then moves the
     * thumb there, animated or at once. The pressed flag is cleared after the move starts, so
     * later frames draw the thumb unpressed.
     */
    private void releaseThumb() {
        int index = mBar.getNearestTickIndex(mThumb);
        if (mCurrentIndex != index) {
            mCurrentIndex = index;
            mSliderBarImpl.setCurIndex(mCurrentIndex);
            if (mListener != null) {
                mListener.onIndexChanged(this, mCurrentIndex);
            }
        }
        float oldX = mThumb.getX();
        float newX = mBar.getNearestTickCoordinateX(mThumb);
        if (mWithAnimation) {
            startAnimation(oldX, newX);
        } else {
            mThumb.setX(newX);
            invalidate();
        }
        mThumb.release();
    }

    /**
     * Any running animation is cancelled first so two animators never drive the thumb's x at once.
     * The 80 ms animation redraws on every frame, and isAnimationRunning blocks touches until it
     * ends.
     */
    private void startAnimation(float oldX, float newX) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(oldX, newX);
        mAnimator.setDuration(80);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue();
                mThumb.setX(x);
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Call after changing styles through the setters. It rebuilds the geometry from mOtherAttrs
     * and requests layout, because the default width and minimum height come from the impl.
     */
    public void apply() {
        stopAnimation();
        init();
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The impl is created once, but Bar and Thumb are rebuilt on every call, with the thumb placed
     * on mCurrentIndex.
     */
    public void init() {
        if (mSliderBarImpl == null) {
            mSliderBarImpl = new RectangleSliderBarImpl(this);
            mSliderBarImpl.init(mTypedArray);
            mSliderBarImpl.setParent(this);
        }
        // This only happens once setThumbIndex has stored an index. The stored value is
        // overwritten with the current one because touch changes update mCurrentIndex but not the
        // bundle, and setOtherAttrs would otherwise restore a stale index.
        if (mOtherAttrs.containsKey(SliderBarImpl.CURRENT_INDEX)) {
            mOtherAttrs.putInt(SliderBarImpl.CURRENT_INDEX, mCurrentIndex);
        }
        mSliderBarImpl.setOtherAttrs(mOtherAttrs);

        // Bar spans from the first tick to the last: with x 100, distance 200 and 4 ticks it runs
        // from 100 to 700.
        mBar = new Bar(
                mSliderBarImpl.getXCoordinate(),
                mSliderBarImpl.getTickDistance() * (mTickCount - 1)
        );
        mThumb = new Thumb(
                mSliderBarImpl.getXCoordinate() + mSliderBarImpl.getTickDistance() * mCurrentIndex,
                mSliderBarImpl.getYCoordinate()
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBar.draw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure can run before onSizeChanged, so the geometry is built here if absent;
        // getDefWidth and getMinHeight need the impl.
        if (mSliderBarImpl == null || mBar == null || mThumb == null) {
            init();
        }

        int width;
        int defWidth;
        int height;
        int minHeight;
        int parentWidth;
        int parentHeight;


        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        defWidth = mSliderBarImpl.getDefWidth();


        // EXACTLY takes the parent's size, AT_MOST caps the default at it (parent 500 with default
        // 800 gives 500), and UNSPECIFIED takes the default; height follows the same rule using
        // the minimum height.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = parentWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(parentWidth, defWidth);
        } else {
            width = defWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        minHeight = mSliderBarImpl.getMinHeight();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = parentHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(parentHeight, minHeight);
        } else {
            height = minHeight;
        }
        setMeasuredDimension(width, height);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds Bar and Thumb so their positions match the new size; the current index is kept.
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or animating ignores the whole gesture.
        if (!isEnabled() || isAnimationRunning()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the drag; the block is lifted again on
                // up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return onActionMove(event.getX());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return onActionUp(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // end() rather than cancel() jumps the thumb to its target tick, so it is not left between
        // ticks while hidden.
        if (visibility != VISIBLE && mAnimator != null) {
            mAnimator.end();
            mAnimator = null;
        }
    }

    public SliderBar setBarBgColor(int color) {
        mOtherAttrs.putInt(SliderBarImpl.BAR_BG_COLOR, color);
        return this;
    }


    public SliderBar setBarBgHeight(float height) {
        mOtherAttrs.putFloat(SliderBarImpl.BAR_BG_HEIGHT, height);
        return this;
    }

    public SliderBar setBarLineColor(int color) {
        mOtherAttrs.putInt(SliderBarImpl.BAR_LINE_COLOR, color);
        return this;
    }

    public SliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        mListener = listener;
        return this;
    }

    public SliderBar setShadowColor(int color) {
        mOtherAttrs.putInt(SliderBarImpl.SHADOW_COLOR, color);
        return this;
    }

    public SliderBar setTextColor(int color) {
        mOtherAttrs.putInt(SliderBarImpl.TEXT_COLOR, color);
        return this;
    }

    public SliderBar setTextSize(int size) {
        mOtherAttrs.putInt(SliderBarImpl.TEXT_SIZE, size);
        return this;
    }

    public SliderBar setThumbColorNormal(int color) {
        mOtherAttrs.putInt(SliderBarImpl.THUMB_COLOR_NORMAL, color);
        return this;
    }

    public SliderBar setThumbColorPressed(int color) {
        mOtherAttrs.putInt(SliderBarImpl.THUMB_COLOR_PRESSED, color);
        return this;
    }

    /**
     * Out-of-range indexes are ignored and throw only in debug builds. The index is also stored in
     * mOtherAttrs so a later init() keeps it. If geometry already exists the thumb jumps without
     * animation, and the listener fires only on a real change.
     */
    public SliderBar setThumbIndex(int index) {
        if (index >= 0 && index < mTickCount) {
            if (mCurrentIndex != index) {
                mCurrentIndex = index;
                mOtherAttrs.putInt(SliderBarImpl.CURRENT_INDEX, mCurrentIndex);
                if (mThumb != null && mBar != null && mSliderBarImpl != null) {
                    mThumb.setX(mSliderBarImpl.getXCoordinate()
                            + mSliderBarImpl.getTickDistance() * mCurrentIndex);
                    invalidate();
                }
                if (mListener != null) {
                    mListener.onIndexChanged(this, mCurrentIndex);
                }
            }
        } else {
            if (DEBUG) {
                throw new IllegalArgumentException("A thumb index is out of bounds");
            }
        }
        return this;
    }

    public SliderBar setThumbTextColor(int color) {
        mOtherAttrs.putInt("thumb_text_color", color);
        return this;
    }

    /**
     * Invalid combinations are ignored and throw only in debug builds. Bar length and thumb
     * position are recomputed only on the next init(), for example through apply().
     */
    public SliderBar setTickCount(int tickCount, String[] textArray) {
        if (isValidTickCount(tickCount, textArray)) {
            mTickCount = tickCount;
            mOtherAttrs.putInt(SliderBarImpl.TICK_COUNT, mTickCount);
            // An empty array is still stored so the bundle key exists and replaces the impl's
            // default labels; a null would leave them in place.
            if (textArray == null || textArray.length == 0) {
                textArray = new String[0];
            }
            mOtherAttrs.putStringArray(SliderBarImpl.TEXT_ARRAY, textArray);
        } else {
            if (DEBUG) {
                throw new IllegalArgumentException("slider dot must equal with text num");
            }
        }
        return this;
    }

    public SliderBar showShadow(boolean show) {
        mOtherAttrs.putBoolean(SliderBarImpl.SHOW_SHADOW, show);
        return this;
    }

    /**
     * Unlike the bundle setters, Bar.draw reads this directly, so it applies on the next redraw
     * without init().
     */
    public SliderBar showTicksAndTexts(boolean showTicksAndTexts) {
        mShowTicksAndTexts = showTicksAndTexts;
        return this;
    }

    public SliderBar withAnimation(boolean withAnimation) {
        mWithAnimation = withAnimation;
        return this;
    }

    /**
     * Inner class that reads the outer impl, mShowTicksAndTexts and mCurrentIndex, so it works
     * only after init() has created the impl.
     */
    public class Bar {
        private final float mEndX;
        private final float mStartX;

        public Bar(float startX, float length) {
            mStartX = startX;
            mEndX = startX + length;
        }

        public void draw(Canvas canvas) {
            mSliderBarImpl.drawBg(canvas);
            if (mShowTicksAndTexts) {
                mSliderBarImpl.drawTicksAndTexts(mCurrentIndex, canvas);
            }
        }

        public float getEndX() {
            return mEndX;
        }

        public float getNearestTickCoordinateX(Thumb thumb) {
            int index = getNearestTickIndex(thumb);
            return mStartX + mSliderBarImpl.getTickDistance() * index;
        }

        public int getNearestTickIndex(Thumb thumb) {
            return getNearestTickIndex(thumb.getX());
        }

        public float getStartX() {
            return mStartX;
        }

        /**
         * Rounds to the nearest tick by adding half a distance before truncating. With start 100
         * and distance 200, x 390 gives (390 - 100 + 100) / 200 = 1.95, which is index 1, and x
         * 410 gives 2.05, which is index 2.
         */
        public int getNearestTickIndex(float x) {
            return (int) ((x - mStartX + mSliderBarImpl.getTickDistance() / 2) / mSliderBarImpl.getTickDistance());
        }
    }

    /**
     * Holds the thumb's changing x, fixed y and pressed state; drawing and hit testing go through
     * the impl.
     */
    public class Thumb {
        private final float mY;
        private float mX;
        private boolean mIsPressed;

        public Thumb(float x, float y) {
            mX = x;
            mY = y;
        }

        public void draw(Canvas canvas) {
            mSliderBarImpl.drawThumb(mX, mY, mIsPressed, canvas);
        }

        public float getX() {
            return mX;
        }

        /**
         * Inclusive rectangle around the thumb, reaching getTouchZoneX() to each side and
         * getTouchZoneY() up and down.
         */
        public boolean isInTargetZone(float x, float y) {
            return Math.abs(x - mX) <= mSliderBarImpl.getTouchZoneX()
                    && Math.abs(y - mY) <= mSliderBarImpl.getTouchZoneY();
        }

        public boolean isPressed() {
            return mIsPressed;
        }

        public void press() {
            mIsPressed = true;
        }

        public void release() {
            mIsPressed = false;
        }

        public void setX(float x) {
            mX = x;
        }
    }
}
