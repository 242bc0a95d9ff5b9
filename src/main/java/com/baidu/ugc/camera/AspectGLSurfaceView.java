package com.baidu.ugc.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The capture preview's GL view, measured to keep the camera's aspect ratio (height / width).
 */
public class AspectGLSurfaceView extends GLSurfaceView {

    private float mAspectRatio;

    public AspectGLSurfaceView(Context context) {
        super(context);
    }

    public AspectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** height / width of the picture; the view keeps its width and takes height = width * ratio. */
    public void setAspectRatio(float aspectRatio, int mode) {
        if (aspectRatio > 0 && aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mAspectRatio));
        }
    }
}
