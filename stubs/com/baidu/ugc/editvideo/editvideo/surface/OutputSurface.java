// Stand-in for the edit SDK's decoder output surface (com.baidu.ugc.editvideo.editvideo.surface),
// a GL renderer: the decoder draws into its surface texture; awaitNewImage waits (up to 2.5 s)
// for the next frame and latches it; drawing it is the GPU's.
package com.baidu.ugc.editvideo.editvideo.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;

public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {

    private static final long TIMEOUT_MS = 2500;

    private final Object mFrameSyncObject = new Object();
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mFrameAvailable;
    private final float[] mTexMatrix = new float[16];

    public OutputSurface() {
        mSurfaceTexture = new SurfaceTexture(FullFrameRect.createTexture());
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            while (!mFrameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    mFrameSyncObject.wait(left);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            mFrameAvailable = false;
        }
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
    }

    /**
     * Does nothing in this stub: timeMs is ignored and the frame latched by awaitNewImage is never
     * drawn.
     */
    public void drawImage(int timeMs) {
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
