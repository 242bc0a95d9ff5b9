/*
 * Routes every touch on the image view into one GestureDetector, whose callbacks do all the work.
 * The constructor installs this object as the view's touch listener, and the listeners are read
 * only when a gesture fires, so they can be set later. A double tap and a drag share mMatrix and
 * mZoomed: a drag pans only after a zoom-in.
 */
package com.baidu.fortunecat.im.ui.material.widget.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gestures of a picture in the viewer: a tap reports to the tap listener, a long press to the
 * long-click listener, a double tap zooms in (2x at the tapped point) or back to fit, and a drag
 * moves a zoomed picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float ZOOM = 2f;

    private final ImageView mImageView;
    private final GestureDetector mDetector;
    private OnViewTapListener mTapListener;
    private View.OnLongClickListener mLongClickListener;
    private final Matrix mMatrix = new Matrix();
    /**
     * True from a zoom-in double tap until the next double tap; onScroll checks it to decide
     * whether to pan.
     */
    private boolean mZoomed = false;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true consumes the down event, so the view keeps receiving the rest of
                // the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also reports a tap.
                if (mTapListener != null) {
                    mTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoomed) {
                    // FIT_CENTER makes the view compute its own matrix again, which drops any zoom
                    // and pan held in mMatrix.
                    mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mZoomed = false;
                } else {
                    // Scaling the current fitted matrix about the tap point keeps that point fixed
                    // on screen; a fitted scale of 0.5 becomes 1.0.
                    mMatrix.set(mImageView.getImageMatrix());
                    mMatrix.postScale(ZOOM, ZOOM, e.getX(), e.getY());
                    mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    mImageView.setImageMatrix(mMatrix);
                    mZoomed = true;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mZoomed) {
                    return false;
                }
                // The distances are the previous position minus the current one, so negating them
                // makes the image follow the finger: a 30 px drag right gives distanceX -30 and a
                // shift of +30.
                mMatrix.postTranslate(-distanceX, -distanceY);
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
        // This replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
