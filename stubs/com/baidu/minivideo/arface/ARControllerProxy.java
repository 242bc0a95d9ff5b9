// Stand-in for the AR engine's controller (com.baidu.minivideo.arface), a renderer: it keeps the
// beauty, filter and sticker settings it is given and reports setup and resume to the callback as
// the engine does; it draws nothing (the AR picture is the engine's).
package com.baidu.minivideo.arface;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.baidu.ar.ARController;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.face.FaceAr;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ARControllerProxy {

    public interface OnErrorListener {
        void onError(String info);
    }

    private static ARControllerProxy sInstance;

    private final Map<FaceAr.FaceBeautyType, Float> mBeauty = new EnumMap<>(FaceAr.FaceBeautyType.class);
    private OnErrorListener mOnErrorListener;
    private ARController.FaceListener mFaceListener;
    private DuMixCallback mCallback;
    private boolean mFrontCamera = true;
    private float mFilterLevel;
    private float mRedLevel;
    private int mFaceFilter;
    private String mFilterPath;
    private String mCasePath;
    private boolean mPaused;

    public static synchronized ARControllerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ARControllerProxy();
        }
        return sInstance;
    }

    /** A sticker file the engine can load: an existing file or folder. */
    public static boolean verifyStickPath(String path) {
        return path != null && new File(path).exists();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setFaceListener(ARController.FaceListener listener) {
        mFaceListener = listener;
    }

    /**
     * This stub ignores the surface texture, frame listener and size, so no AR frames are ever
     * produced for the frame listener.
     */
    public void onARDrawerCreated(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener,
                                  int width, int height, boolean frontCamera, DuMixCallback callback) {
        mFrontCamera = frontCamera;
        mCallback = callback;
        if (callback != null) {
            callback.onSetup(true);
        }
        if (mFaceListener != null) {
            mFaceListener.onFaceArInited();
        }
    }

    public void onCameraDrawerCreated(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void reSetup(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * Preview frames are dropped in this stub, so no face is ever tracked, whereas the engine
     * feeds them to its face detection.
     */
    public void onCameraPreviewFrame(byte[] nv21, int width, int height) {
    }

    public void switchCamera(boolean front) {
        mFrontCamera = front;
    }

    public void pause() {
        mPaused = true;
        if (mCallback != null) {
            mCallback.onPause(true);
        }
    }

    public void resume() {
        mPaused = false;
        if (mCallback != null) {
            mCallback.onResume(true);
        }
    }

    public void release() {
        mCallback = null;
        mFaceListener = null;
        sInstance = null;
    }

    public void adjustFaceBeautyValueWithType(FaceAr.FaceBeautyType type, float level) {
        mBeauty.put(type, level);
    }

    public void adjustFaceBeautyRedValue(float level) {
        mRedLevel = level;
    }

    public void clearFaceMask() {
        mCasePath = null;
    }

    public void switchCase(String caseId, int arType, String path) {
        mCasePath = path;
        if (mCallback != null) {
            mCallback.onCaseChange(true);
        }
    }

    public void setFilterLevel(float level) {
        mFilterLevel = level;
    }

    public void updateFilterMsgProcesser(String filterPath) {
        mFilterPath = filterPath;
    }

    public void changeFaceFilter(int filterType) {
        mFaceFilter = filterType;
    }
}
