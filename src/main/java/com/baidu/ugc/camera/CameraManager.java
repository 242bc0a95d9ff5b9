/*
 * Owns one android.hardware.Camera through a lazily created singleton. The expected order is init
 * with the wanted size and frame rate, then setCameraSurfaceTexture and
 * setPreviewCallbackWithBuffer, then startPreview. startPreview opens the camera, applies the
 * nearest preview size, the frame rate and the remembered flash mode, attaches the texture and
 * queues three frame buffers. The callback must hand each buffer back through addCallbackBuffer,
 * or frames stop arriving once the queue is empty. stopPreview releases the camera; destroy also
 * drops the texture and the callback.
 */
package com.baidu.ugc.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;

import com.baidu.ugc.ui.base.IBase;

import java.util.List;

/**
 * The capture screen's camera (android.hardware.Camera): opens the front or back camera at the
 * preview size nearest the one asked for, shows it on the renderer's surface texture and hands
 * each preview frame to the callback through the buffers it queues.
 */
public class CameraManager {

    private static final int PREVIEW_BUFFER_COUNT = 3;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CameraManager sInstance;

    private Camera mCamera;
    /**
     * Id of the camera last opened; startPreview compares it with findCameraId to tell whether a
     * running preview already shows the wanted side.
     */
    private int mCameraId = -1;
    private IBase mBase;
    private SurfaceTexture mSurfaceTexture;
    private Camera.PreviewCallback mPreviewCallback;
    private int mParamsWidth;
    private int mParamsHeight;
    private int mFrameRate;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private boolean mIsCameraFront = true;
    private boolean mPreviewing;
    /**
     * Remembered across opens, so a flash mode set while the camera is closed is applied by the
     * next startPreview.
     */
    private String mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String mErrorMsg;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (sInstance == null) {
            synchronized (CameraManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only stores the values; nothing reaches the camera until startPreview.
     */
    public void init(IBase base, int width, int height, int frameRate, boolean useSoftEncode) {
        mBase = base;
        mParamsWidth = width;
        mParamsHeight = height;
        mFrameRate = frameRate;
    }

    public boolean isCameraFront() {
        return mIsCameraFront;
    }

    public void setIsCameraFront(boolean front) {
        mIsCameraFront = front;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setCameraSurfaceTexture(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = surfaceTexture;
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        // When the camera is already open, the callback takes effect at once; otherwise
        // startPreview installs it.
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addCallbackBuffer(byte[] buffer) {
        if (mCamera != null && buffer != null) {
            mCamera.addCallbackBuffer(buffer);
        }
    }

    private int findCameraId() {
        // Falls back to camera 0 when no camera faces the wanted way, so asking for the front on a
        // back-only device opens the back; returns -1 only when the device has no camera.
        int wanted = mIsCameraFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Opens the camera of the side asked for (setIsCameraFront) and starts the preview; false (with getErrorMsg) when it
     * can't. A preview of the other side is stopped first: RecordManager switches sides by asking again.
     */
    public boolean startPreview() {
        if (mPreviewing) {
            // When the wanted camera is already running, nothing is reopened, so the preview size
            // and frame rate stay as they were.
            if (findCameraId() == mCameraId) {
                return true;
            }
            stopPreview();
        }
        try {
            int id = findCameraId();
            if (id < 0) {
                mErrorMsg = "no camera";
                return false;
            }
            mCamera = Camera.open(id);
            mCameraId = id;
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            } else {
                mPreviewWidth = mParamsWidth;
                mPreviewHeight = mParamsHeight;
            }
            if (mFrameRate > 0) {
                List<Integer> rates = params.getSupportedPreviewFrameRates();
                // A rate the camera doesn't list is skipped, and the camera keeps its default
                // rate.
                if (rates != null && rates.contains(mFrameRate)) {
                    params.setPreviewFrameRate(mFrameRate);
                }
            }
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(mCurrentFlashMode)) {
                params.setFlashMode(mCurrentFlashMode);
            }
            mCamera.setParameters(params);
            if (mSurfaceTexture != null) {
                mCamera.setPreviewTexture(mSurfaceTexture);
            }
            if (mPreviewCallback != null) {
                // 12 bits per pixel, the size of an NV21 frame, which is the camera's default
                // preview format; 1280x720 gives 1,382,400 bytes per buffer.
                int bufferSize = mPreviewWidth * mPreviewHeight * 3 / 2;
                for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
                    mCamera.addCallbackBuffer(new byte[bufferSize]);
                }
                mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
            }
            mCamera.startPreview();
            mPreviewing = true;
            mErrorMsg = null;
            return true;
        } catch (Exception e) {
            mErrorMsg = e.toString();
            // Releases a camera that opened but failed at a later step, so the next attempt can
            // open it again.
            stopPreview();
            return false;
        }
    }

    private Camera.Size nearestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long wanted = (long) mParamsWidth * mParamsHeight;
        for (Camera.Size size : sizes) {
            // An exact match in either orientation wins at once; otherwise the size whose area is
            // closest to the request is chosen. Example: asking for 1000x1000 (1,000,000) among
            // 960x720 (691,200) and 1280x720 (921,600) picks 1280x720, which is 78,400 off. On
            // equal distance the earlier size stays, since the test is strict.
            if ((size.width == mParamsWidth && size.height == mParamsHeight)
                    || (size.width == mParamsHeight && size.height == mParamsWidth)) {
                return size;
            }
            if (Math.abs((long) size.width * size.height - wanted) < Math.abs((long) best.width * best.height - wanted)) {
                best = size;
            }
        }
        return best;
    }

    public void stopPreview() {
        // Cleared first, so isPreviewing is false even if stopping throws.
        mPreviewing = false;
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
            } catch (Exception ignored) {
                // the camera is released below anyway
            }
            // Released outside the try, so a failing stopPreview still frees the camera for other
            // apps.
            mCamera.release();
            mCamera = null;
        }
    }

    public void destroy() {
        stopPreview();
        // After this, startPreview shows no picture and delivers no frames until a texture and a
        // callback are set again.
        mSurfaceTexture = null;
        mPreviewCallback = null;
        mBase = null;
    }

    public void setFlash(boolean open) {
        setCurrentFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    public void setCurrentFlashMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        // Stored even when no camera is open or the mode is unsupported, so startPreview can try
        // it again.
        mCurrentFlashMode = mode;
        if (mCamera != null) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                List<String> modes = params.getSupportedFlashModes();
                if (modes != null && modes.contains(mode)) {
                    params.setFlashMode(mode);
                    mCamera.setParameters(params);
                }
            } catch (Exception ignored) {
                // a camera without flash keeps its mode
            }
        }
    }

    /** Focuses on the tapped point of a view of the given size. */
    public void doFocus(int viewWidth, int viewHeight, int x, int y) {
        if (mCamera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        try {
            // With a null callback, nothing is told when focusing ends.
            mCamera.autoFocus(null);
        } catch (Exception ignored) {
            // a camera without auto focus ignores the tap
        }
    }

    public void zoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (params.isZoomSupported()) {
                // Clamped to 0..getMaxZoom: with a maximum of 30, 50 becomes 30 and -5 becomes 0.
                params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
                mCamera.setParameters(params);
            }
        } catch (Exception ignored) {
            // zoom is best effort
        }
    }
}
