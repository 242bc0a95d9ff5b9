package com.baidu.yimei.publisher.camera;

import android.content.Context;
import android.util.AttributeSet;

/** The photo capture's preview view: the capture module's aspect-keeping GL view. */
public class AspectGLSurfaceView extends com.baidu.ugc.camera.AspectGLSurfaceView {

    public AspectGLSurfaceView(Context context) {
        super(context);
    }

    public AspectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio, int mode) {
        setAspectRatio((float) aspectRatio, mode);
    }
}
