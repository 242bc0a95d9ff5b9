/*
 * Draws a border, and optionally a translucent black mask, over a view's area as a rectangle, a
 * circle, or a rectangle with separately rounded corners. Callers get a painter from Factory, call
 * bound with the view's edges whenever they change, then call draw. bound precomputes the geometry
 * and draw only paints it. Each painter takes its stroke Paint from the Config singleton when it
 * is constructed, so the border colour and width come from app resources unless setBorderPaint was
 * called earlier.
 */
package com.baidu.searchbox.feed.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;

/**
 * 绘制图片边框和遮罩层
 */
public interface DecoratePainter {

    /**
     * Takes the left, top, right and bottom edges and stores the geometry used by draw; if draw
     * runs first, it paints zero-sized shapes.
     */
    @UiThread
    void bound(int l, int t, int r, int b);

    @UiThread
    void draw(@NonNull Canvas canvas);

    /**
     * A single-element enum serving as the process-wide holder of the border paint; its
     * constructor runs on first access and needs FeedRuntime's app context.
     */
    enum Config {
        singleInstance;

        /**
         * One Paint shared by reference with every painter: changing its colour or width affects
         * all of them. setBorderPaint affects only painters built afterwards, since each copies
         * the reference at construction.
         */
        private Paint mBorderPaint;

        Config() {
            Resources res = FeedRuntime.getAppContext().getResources();
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(res.getColor(R.color.feed_image_border_color));
            mBorderPaint.setStrokeWidth(res.getDimension(R.dimen.image_border_width));
        }

        @NonNull
        public Paint getBorderPaint() {
            return mBorderPaint;
        }

        /**
         * A null argument is ignored so the paint is never cleared; the method returns this for
         * chaining.
         */
        public Config setBorderPaint(@Nullable Paint paint) {
            if (paint != null) {
                this.mBorderPaint = paint;
            }
            return this;
        }
    }

    class Factory {
        /**
         * 返回包含边框的Rect
         */
        public static DecoratePainter newRectBorder() {
            return new RectDecoratePainter();
        }

        /**
         * 返回包含边框和视图区域涂色的Rect
         *
         * @param alpha 透明度[0-1]
         */
        public static DecoratePainter newRectBorderWithMask(float alpha) {
            // The mask is black with alpha scaled to 0-255 and truncated, so 0.3 gives 76.
            Paint paint = new Paint();
            paint.setARGB((int) (alpha * 255), 0, 0, 0);
            return new RectDecoratePainter().setSolidPaint(paint);
        }

        /**
         * 包含圆形边框
         */
        public static DecoratePainter newRoundBorder() {
            return new RoundDecoratePainter();
        }

        /**
         * 包含圆形边框和区域遮罩
         * @param alpha 透明度【0-1】
         */
        public static DecoratePainter newRoundBorderWithMask(float alpha) {
            Paint paint = new Paint();
            paint.setARGB((int) (alpha * 255), 0, 0, 0);
            return new RoundDecoratePainter().setSolidPaint(paint);
        }

        /**
         * 圆角矩形边框，圆角半径默认为0
         */
        public static DecoratePainter newRoundRectBorder() {
            return new RoundRectDecoratePainter();
        }

        public static DecoratePainter newRoundRectBorder(int topleft, int topright, int bottomleft, int bottomright) {
            return new RoundRectDecoratePainter(topleft, topright, bottomleft, bottomright);
        }

        /**
         * Both the border and the mask use the given corner radius; a radius of 0 gives square
         * corners.
         */
        public static DecoratePainter newRectBorderWithMask(float alpha, int radius) {
            Paint paint = new Paint();
            paint.setARGB((int) (alpha * 255), 0, 0, 0);
            return new RectDecoratePainter().setSolidPaint(paint).setRectRadius(radius);
        }


        public static final class RectDecoratePainter implements DecoratePainter {
            private final Paint mBorderPaint = Config.singleInstance.getBorderPaint();
            private final RectF mRect = new RectF();
            private Paint mSolidPaint;
            /**
             * Created only by setSolidPaint, so the mask is drawn only after a solid paint was
             * set, and bound must run after setSolidPaint for this rect to get a size.
             */
            private RectF mSolidRect;
            private int mRectRadius;

            public RectDecoratePainter() {
            }

            public RectDecoratePainter(int radius) {
                this.mRectRadius = radius;
            }

            public RectDecoratePainter setSolidPaint(Paint solidPaint) {
                this.mSolidPaint = solidPaint;
                this.mSolidRect = new RectF();
                return this;
            }

            public RectDecoratePainter setRectRadius(int rectRadius) {
                this.mRectRadius = rectRadius;
                return this;
            }

            @Override
            public void bound(int l, int t, int r, int b) {
                // The stroke is centred on the path, so insetting by half its width keeps it
                // inside the bounds. With stroke 2, bounds (0,0,100,50) give (1,1,99,49) and a
                // mask rect of (2,2,98,48); l + (r - l) is just r.
                float ws = mBorderPaint.getStrokeWidth() / 2f;
                mRect.set(l + ws, t + ws, l + (r - l) - ws, t + (b - t) - ws);
                if (mSolidRect != null) {
                    mSolidRect.set(mRect.left + ws, mRect.top + ws, mRect.right - ws, mRect.bottom - ws);
                }
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                // The mask rect starts where the stroke's inner edge ends, so the mask fills the
                // inside without covering the border.
                if (mRectRadius > 0) {
                    canvas.drawRoundRect(mRect, mRectRadius, mRectRadius, mBorderPaint);
                } else {
                    canvas.drawRect(mRect, mBorderPaint);
                }
                if (mSolidPaint != null && mSolidRect != null) {
                    if (mRectRadius > 0) {
                        canvas.drawRoundRect(mSolidRect, mRectRadius, mRectRadius, mSolidPaint);
                    } else {
                        canvas.drawRect(mSolidRect, mSolidPaint);
                    }
                }
            }
        }

        public static final class RoundDecoratePainter implements DecoratePainter {
            private final Paint mBorderPaint = Config.singleInstance.getBorderPaint();
            private final PointF mPoint = new PointF();
            private float mRadius;
            private Paint mSolidPaint;

            public RoundDecoratePainter setSolidPaint(Paint solidPaint) {
                this.mSolidPaint = solidPaint;
                return this;
            }

            @Override
            public void bound(int l, int t, int r, int b) {
                float ws = mBorderPaint.getStrokeWidth() / 2f;
                float deltaX; // x轴偏移
                float deltaY; // y轴偏移
                // With bounds (0,0,100,60) and stroke 2, the centre is (50,30), rx is 49 and ry is
                // 29, giving radius 29; taking the smaller half-extent keeps the circle inside
                // non-square bounds.
                deltaX = (r - l) / 2f;
                deltaY = (b - t) / 2f;
                mPoint.x = l + deltaX;
                mPoint.y = t + deltaY;
                float rx = deltaX - ws;
                float ry = deltaY - ws;
                // 取r/l与b/t最短边为半径
                mRadius = rx < ry ? rx : ry;
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                canvas.drawCircle(mPoint.x, mPoint.y, mRadius, mBorderPaint);
                if (mSolidPaint != null) {
                    // The mask radius is reduced by half the stroke (28 in that example) so the
                    // mask meets the border's inner edge.
                    float ws = mBorderPaint.getStrokeWidth() / 2f;
                    canvas.drawCircle(mPoint.x, mPoint.y, mRadius - ws, mSolidPaint);
                }
            }
        }

        public static final class RoundRectDecoratePainter implements DecoratePainter {
            private final Paint mBorderPaint = Config.singleInstance.getBorderPaint();
            private final RectF mRect = new RectF();
            /**
             * Per-corner radii in pixels; 0 means a square corner.
             */
            private int topLeftRadius;
            private int topRightRadius;
            private int bottomLeftRadius;
            private int bottomRightRadius;
            private Path path = new Path();

            /**
             * New radii take effect on the next draw without another bound, since bound does not
             * use them.
             */
            public void setRaduis(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
                this.topLeftRadius = topLeftRadius;
                this.topRightRadius = topRightRadius;
                this.bottomLeftRadius = bottomLeftRadius;
                this.bottomRightRadius = bottomRightRadius;
            }

            public RoundRectDecoratePainter() {

            }

            public RoundRectDecoratePainter(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
                this.topLeftRadius = topLeftRadius;
                this.topRightRadius = topRightRadius;
                this.bottomLeftRadius = bottomLeftRadius;
                this.bottomRightRadius = bottomRightRadius;
            }

            @Override
            public void bound(int l, int t, int r, int b) {
                // Same half-stroke inset as RectDecoratePainter.
                float ws = mBorderPaint.getStrokeWidth() / 2f;
                mRect.set(l + ws,
                        t + ws,
                        l + (r - l) - ws,
                        t + (b - t) - ws);
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                float rx_start = 0f;
                float ry_start = 0f;
                float rx_end = 0f;
                float ry_end = 0f;
                // Each arc is one quarter of an oval of width and height 2 * radius placed in its
                // corner. Canvas angles start at 3 o'clock and grow clockwise, so 180 is the
                // top-left quarter, 270 top-right, 0 bottom-right and 90 bottom-left. useCenter
                // false draws only the curve.
                if (topLeftRadius > 0) {
                    canvas.drawArc(new RectF(mRect.left, mRect.top, mRect.left + topLeftRadius * 2, mRect.top + topLeftRadius * 2), 180f, 90f, false, mBorderPaint);
                }
                if (topRightRadius > 0) {
                    canvas.drawArc(new RectF(mRect.right - topRightRadius * 2, mRect.top, mRect.right, mRect.top + topRightRadius * 2), 270f, 90f, false, mBorderPaint);
                }
                if (bottomRightRadius > 0) {
                    canvas.drawArc(new RectF(mRect.right - bottomRightRadius * 2, mRect.bottom - bottomRightRadius * 2, mRect.right, mRect.bottom), 0f, 90f, false, mBorderPaint);
                }
                if (bottomLeftRadius > 0) {
                    canvas.drawArc(new RectF(mRect.left, mRect.bottom - bottomLeftRadius * 2, mRect.left + bottomLeftRadius * 2, mRect.bottom), 90f, 90f, false, mBorderPaint);
                }

                // Each straight edge is shortened at each rounded end to meet the arc's endpoint.
                // For rect (1,1,99,49) with a top-left radius of 8 and a top-right radius of 0,
                // the top line runs from x 9 to 99.
                rx_start = topLeftRadius > 0 ? mRect.left + topLeftRadius : mRect.left;
                rx_end = topRightRadius > 0 ? mRect.right - topRightRadius : mRect.right;
                canvas.drawLine(rx_start, mRect.top, rx_end, mRect.top, mBorderPaint);//top

                ry_start = topRightRadius > 0 ? mRect.top + topRightRadius : mRect.top;
                ry_end = bottomRightRadius > 0 ? mRect.bottom - bottomRightRadius : mRect.bottom;
                canvas.drawLine(mRect.right, ry_start, mRect.right, ry_end, mBorderPaint);//right

                // The bottom and left edges run right-to-left and bottom-to-top, which draws the
                // same segment.
                rx_start = bottomRightRadius > 0 ? mRect.right - bottomRightRadius : mRect.right;
                rx_end = bottomLeftRadius > 0 ? mRect.left + bottomLeftRadius : mRect.left;
                canvas.drawLine(rx_start, mRect.bottom, rx_end, mRect.bottom, mBorderPaint);//bottom

                ry_start = bottomLeftRadius > 0 ? mRect.bottom - bottomLeftRadius : mRect.bottom;
                ry_end = topLeftRadius > 0 ? mRect.top + topLeftRadius : mRect.top;
                canvas.drawLine(mRect.left, ry_start, mRect.left, ry_end, mBorderPaint);//left

            }
        }

    }
}
