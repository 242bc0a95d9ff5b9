package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.view.Surface;

/**
 * The encoder's input surface as a GL drawing target. Making it current and swapping buffers is
 * EGL's work on the phone's GPU; this keeps the surface and the presentation time of the frame.
 */
public class InputSurface {

    private Surface mSurface;
    private long mPresentationTimeNs;

    public InputSurface(Surface surface) {
        if (surface == null) {
            throw new NullPointerException("no encoder surface");
        }
        mSurface = surface;
    }

    public void makeCurrent() {
    }

    public void setPresentationTime(long nsecs) {
        mPresentationTimeNs = nsecs;
    }

    public boolean swapBuffers() {
        return mSurface != null && mSurface.isValid();
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
