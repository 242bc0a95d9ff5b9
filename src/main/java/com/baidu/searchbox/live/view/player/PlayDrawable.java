/*
 * Draws a play/pause icon as two filled four-corner shapes that morph between a play arrow and two
 * pause bars. Each corner is interpolated linearly between a play array and a pause array by
 * mCurrentFraction, where 0 is play and 1 is pause. onBoundsChange builds all four corner arrays
 * from the bounds, so bounds should be set before the first draw. The animator moves the fraction
 * forward for pause or backward for play and invalidates on each frame, while setIconState and
 * switchToIconState jump straight to 0 or 1.
 */
package com.baidu.searchbox.live.view.player;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频播放按钮动效
 */
public class PlayDrawable extends Drawable {
    /**
     * Milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final int DEFAULT_ANIM_DURATION = 150;

    private static final int FRACTION_PLAY = 0;
    private static final int FRACTION_PAUSE = 1;

    /**
     * Icon box size as a share of the bounds; 100x100 bounds give a box 33 wide and 38 tall.
     */
    private static final float DEFAULT_HEIGHT_RADIO = 0.38f;
    private static final float DEFAULT_WIDTH_RADIO = 0.33f;

    /**
     * Shift applied only to the play shape; 100 wide bounds give (int) 7.4 = 7.
     */
    private static final float DEFAULT_OFFSET_X_RADIO = 0.074f;

    private final ValueAnimator mPlayAnimator = ValueAnimator.ofFloat(0, 1);

    public enum IconState {
        PLAY_STATE, PAUSE_STATE;
    }

    /**
     * Scratch buffer of four x,y corners; being static, every instance shares it and overwrites it
     * on each shape drawn.
     */
    private static final float[] TEMP_ANIMATE_PATH = new float[8];

    /**
     * Play arrow split at the box centre: the left piece is a trapezoid, the right a triangle
     * whose two tip corners coincide.
     */
    private float[] mLeftPlayIcon;
    private float[] mRightPlayIcon;

    private final Path mAnimPathLeft = new Path();
    private final Path mAnimPathRight = new Path();

    private float[] mLeftPauseIcon;
    private float[] mRightPauseIcon;

    private IconState mCurrentState = IconState.PLAY_STATE;

    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mCurrentFraction;

    public PlayDrawable() {
        mIconPaint.setColor(Color.WHITE);

        mPlayAnimator.setDuration(DEFAULT_ANIM_DURATION);
        mPlayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // During reverse() this fraction runs from 1 back to 0, so one listener serves
                // both directions.
                final float val = animation.getAnimatedFraction();
                updateFraction(val);
            }
        });
    }

    /**
     * The running animation is cancelled first, so start() plays from 0 and reverse() from 1
     * rather than from the current fraction; the target state is recorded at once, before the
     * animation ends.
     */
    private void animateToState(IconState state) {
        if (isRunning()) {
            mPlayAnimator.cancel();
        }

        if (state == IconState.PAUSE_STATE) {
            mPlayAnimator.start();
        } else {
            mPlayAnimator.reverse();
        }

        updateIconState(state);
    }

    /**
     * Linear interpolation, e.g. left 10, right 30, fraction 0.25 gives 15.
     */
    private float animateValue(float left, float right, float fraction) {
        return left + ((right - left) * fraction);
    }

    private void drawGraphicRect(Canvas canvas, float[] startPoints, float[] endPoints, float fraction, Path path, Paint paint) {
        final float[] animationPoints = TEMP_ANIMATE_PATH;
        generateGraphicPath(animationPoints, startPoints, endPoints, fraction);
        generateGraphicRect(path, animationPoints);
        canvas.drawPath(path, paint);
    }

    /**
     * With 100x100 bounds and a 33x38 box: left (100-33)/2 = 33, top (100-38)/2 = 31, right 66,
     * bottom 69.
     */
    private Rect generateCenterDrawArea() {
        final float width = getWidth();
        final float height = getHeight();
        final float drawWidth = getPlayIconWidth();
        final float drawHeight = getPlayIconHeight();
        //获取绘制的坐标系
        final Rect rect = new Rect();
        rect.left = (int)((width - drawWidth) / 2);
        rect.top = (int)((height - drawHeight) / 2);
        rect.right = (int)(rect.left + drawWidth);
        rect.bottom = (int)(rect.top + drawHeight);
        return rect;
    }

    private void generateGraphicPath(float[] animationPoints, float[] startPoints, float[] endPoints, float fraction) {
        // If any array is null or lengths differ, nothing is written and the buffer keeps its
        // previous corners.
        if (animationPoints != null && startPoints != null && endPoints != null && animationPoints.length == startPoints.length) {
            final int pathSize = startPoints.length;
            for (int i = 0; i < pathSize; i++) {
                animationPoints[i] = animateValue(startPoints[i], endPoints[i], fraction);
            }
        }
    }

    private void generateGraphicRect(@NonNull Path path, @NonNull float[] points) {
        // rewind clears the outline but keeps its allocated storage; the path is left open and the
        // paint's default fill style closes it when drawn.
        if (!path.isEmpty()) {
            path.rewind();
        }

        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
    }

    private float getCenterX() {
        return getBounds().exactCenterX();
    }

    private float getCenterY() {
        return getBounds().exactCenterY();
    }

    private float getHeight() {
        return getBounds().height();
    }

    private float getPlayIconHeight() {
        return getHeight() * DEFAULT_HEIGHT_RADIO;
    }

    private float getPlayIconWidth() {
        return getWidth() * DEFAULT_WIDTH_RADIO;
    }

    private float getWidth() {
        return getBounds().width();
    }

    /**
     * For 100x100 bounds the left play piece runs from (40,31) to (57,40.5), (57,59.5) and
     * (40,69), the arrow tip sits at (73,50), and each pause bar is 33 * 0.285 ≈ 9.4 wide at the
     * box edges.
     */
    private void initPlayIconPath() {
        final Rect rect = generateCenterDrawArea();
        //左侧退后，水平居中
        final int offsetX = (int)(getWidth() * DEFAULT_OFFSET_X_RADIO);
        mLeftPlayIcon = new float[]{
                rect.left + offsetX, rect.top,
                (int)getCenterX() + offsetX, rect.height() * 0.25f + rect.top,
                (int)getCenterX() + offsetX, rect.height() * 0.75f + rect.top,
                rect.left + offsetX, rect.height() + rect.top
        };
        mRightPlayIcon = new float[]{
                (int)getCenterX() + offsetX, rect.height() * 0.25f + rect.top,
                rect.left + rect.width() + offsetX, getCenterY(),
                rect.left + rect.width() + offsetX, getCenterY(),
                (int)getCenterX() + offsetX, rect.height() * 0.75f + rect.top
        };
        mLeftPauseIcon = new float[]{
                rect.left, rect.top,
                rect.left + rect.width() * 0.285f, rect.top,
                rect.left + rect.width() * 0.285f, rect.top + rect.height(),
                rect.left, rect.top + rect.height()
        };
        mRightPauseIcon = new float[]{
                rect.left + rect.width() * 0.715f, rect.top,
                rect.left + rect.width(), rect.top,
                rect.left + rect.width(), rect.top + rect.height(),
                rect.left + rect.width() * 0.715f, rect.top + rect.height()
        };
    }

    private boolean isRunning() {
        return mPlayAnimator.isRunning();
    }

    /**
     * Called on each animation frame; invalidateSelf asks the host view to redraw with the new
     * fraction.
     */
    private void updateFraction(float fraction) {
        mCurrentFraction = fraction;
        invalidateSelf();
    }

    private void updateIconState(IconState state) {
        mCurrentState = state;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Both pieces use the same fraction, so they morph in step; each keeps its own Path to
        // avoid reallocating.
        drawGraphicRect(canvas, mLeftPlayIcon, mLeftPauseIcon, mCurrentFraction, mAnimPathLeft, mIconPaint);
        drawGraphicRect(canvas, mRightPlayIcon, mRightPauseIcon, mCurrentFraction, mAnimPathRight, mIconPaint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Corner arrays depend on bounds size, so they are rebuilt on every bounds change.
        initPlayIconPath();
    }

    @Override
    public int getOpacity() {
        // Pixels outside the icon shapes are left transparent, so the result is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mIconPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setAnimatorDuration(long duration) {
        // Takes effect on the next start() or reverse().
        mPlayAnimator.setDuration(duration);
    }

    public void setColor(int color) {
        mIconPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mIconPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public void setIconState(IconState state) {
        if (isRunning()) {
            mPlayAnimator.cancel();
        }

        // Jumps to the end shape without animating, even if an animation was halfway.
        mCurrentFraction = state == IconState.PLAY_STATE ? FRACTION_PLAY : FRACTION_PAUSE;

        updateIconState(state);

        invalidateSelf();
    }

    /**
     * 不需要动效，支持从播放态播放态这类切换
     */
    public void switchToIconState(IconState state) {
        // Ignored while an animation runs, so it cannot interrupt a transition.
        if (!isRunning()) {
            mCurrentFraction = state == IconState.PLAY_STATE ? FRACTION_PLAY : FRACTION_PAUSE;
            updateIconState(state);
            invalidateSelf();
        }
    }

    public void toggle(boolean animate) {
        // mCurrentState is updated when an animation starts, so toggling mid-animation flips
        // relative to the pending target.
        final IconState state = mCurrentState == IconState.PLAY_STATE ? IconState.PAUSE_STATE : IconState.PLAY_STATE;
        if (animate) {
            animateToState(state);
        } else {
            setIconState(state);
        }
    }
}
