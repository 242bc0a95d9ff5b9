/*
 * Sizes a VideoView so its box matches a target width-to-height ratio, either fitting inside the
 * offered space or overflowing it to fill it. setScaleType picks the mode and setAspectRatio sets
 * the ratio, and onMeasure is the only place either value is read.
 */
package common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ClipVideoView extends VideoView {

    private static final String TAG = "ClipVideoView";

    public static final int TYPE_CORP_CENTER = 1;

    public static final int TYPE_INSIDE = 2;

    /**
     * A value of zero or less means no ratio is set, and onMeasure then skips the resizing step.
     */
    private double mTargetAspect = -1.0;

    private int mScaleType = TYPE_INSIDE;

    public ClipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleType == TYPE_INSIDE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (mTargetAspect > 0.0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            final double viewAspectRatio = (double) initialWidth / initialHeight;

            // Any type other than TYPE_CORP_CENTER fits inside. For example, a 1080x1920 view
            // (0.5625) with a 16:9 target keeps width 1080 and sets height 607, while
            // TYPE_CORP_CENTER keeps height 1920 and widens to 3413, overflowing the view.
            if (mTargetAspect > viewAspectRatio ? mScaleType != TYPE_CORP_CENTER : mScaleType == TYPE_CORP_CENTER) {
                initialHeight = (int) (initialWidth / mTargetAspect);
            } else {
                initialWidth = (int) (initialHeight * mTargetAspect);
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置裁剪视频宽高比
     */
    public void setAspectRatio(double aspectRatio) {
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
        }
    }

    /**
     * 设置裁剪模式
     */
    public void setScaleType(int type) {
        mScaleType = type;
    }

}
