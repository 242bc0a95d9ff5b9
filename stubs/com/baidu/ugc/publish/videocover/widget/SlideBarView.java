// Stand-in for the capture SDK's cover slider (com.baidu.ugc.publish.videocover.widget): the frame
// picked as cover shown in a box the user drags along the strip of frames; it tells how far
// along (0..1) the box is.
package com.baidu.ugc.publish.videocover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SlideBarView extends ImageView {

    public interface OnProgressListener {
        void onProgress(float percent);
    }

    private OnProgressListener mListener;
    private int mMinX;
    private int mMaxX;
    private float mPercent;

    public SlideBarView(Context context) {
        super(context);
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    /** The left edges the box may take. */
    public void setSlideRange(int minX, int maxX) {
        mMinX = minX;
        mMaxX = Math.max(minX, maxX);
    }

    public float getCurrentPercent() {
        return mPercent;
    }

    public void setProgress(float percent) {
        mPercent = Math.max(0f, Math.min(1f, percent));
        setX(mMinX + (mMaxX - mMinX) * mPercent);
    }

    /** Puts the box where the strip was touched (centred on the touch). */
    public void moveToPosition(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        setProgress(mMaxX == mMinX ? 0f : (x - mMinX) / (mMaxX - mMinX));
        if (mListener != null) {
            mListener.onProgress(mPercent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = getX() + event.getX() - getWidth() / 2f;
            setProgress(mMaxX == mMinX ? 0f : (x - mMinX) / (mMaxX - mMinX));
            if (mListener != null) {
                mListener.onProgress(mPercent);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
