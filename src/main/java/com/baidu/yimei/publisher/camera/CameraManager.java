/*
 * Lazily created singleton that drives the legacy android.hardware.Camera API for a buffered
 * preview. A caller first calls init to record the requested size, frame rate and facing and to
 * build the one-entry focus and metering lists, then sets the surface texture and preview
 * callback, then calls startPreview. startPreview releases any open camera, picks one by facing,
 * matches the nearest supported preview size and fps range, applies parameters, queues three
 * reused callback buffers and starts the preview. doFocus, zoom and setFlash act on the open
 * camera, and switchCamera flips the facing and restarts. Failures are recorded in mErrorMsg
 * rather than thrown.
 */
package com.baidu.yimei.publisher.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.yimei.publisher.camera.utils.CameraUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera 实现带缓冲的打开预览
 */
public class CameraManager {

    private static final String TAG = "CameraManager";
    private static final int PREVIEW_BUFFER_COUNT = 3;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CameraManager mInstance;
    /**
     * Allocated on the first successful start and again when a larger preview size needs bigger
     * buffers; otherwise kept across restarts and camera switches.
     */
    public byte[][] previewCallbackBuffer;
    private Camera.Parameters mCameraParams;
    private SurfaceTexture mCameraSurfaceTexture;
    private Activity mContext;
    private int mVideoFPS = 0;
    private Camera.PreviewCallback mPreviewCallback;
    private int mParamsWidth;
    private int mParamsHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mParamFrameRate;
    private int mMaxZoom;
    private int mCurrentZoom;
    private boolean mIsCameraFront;
    private Camera mCamera;
    /**
     * Kept across stopPreview and startPreview so a restart or camera switch reapplies the last
     * flash state.
     */
    private String mCurrentFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private List<Camera.Area> mFocusAreaList;
    private List<Camera.Area> mMeteringAreaList;

    /**
     * Cached inverse of the camera's display matrix, used by calculateTapArea; stopPreview clears
     * it so the next camera rebuilds it.
     */
    private Matrix mMatrix;
    /**
     * Stays -1 until startPreview picks a camera, and is set back to -1 when no camera matches the
     * facing.
     */
    private int mCameraId = -1;
    private String mErrorMsg;

    private CameraManager() {
    }

    /**
     * 获取cameraId，只有一个摄像头时返回其索引0
     *
     * @return 摄像头id，没有符合的摄像头时为-1
     */
    @SuppressWarnings("deprecation")
    private int getCameraId() {
        // With one camera its index 0 is returned whatever the requested facing; with several, the
        // first whose facing matches mIsCameraFront wins.
        int mCameraCount = Camera.getNumberOfCameras();
        if (mCameraCount <= 0) {
            return -1;
        }
        if (mCameraCount == 1) {
            return 0;
        }
        for (int i = 0; i < mCameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (mIsCameraFront && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                || !mIsCameraFront && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取实例方法
     */
    public static CameraManager getInstance() {
        // Double-checked locking: only the first caller that finds no instance takes the lock and
        // builds it.
        if (mInstance == null) {
            synchronized (CameraManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 选取更适合的Size 宽高完全相等,然后是总像素差值最小的
     */
    public static Camera.Size getSimilarSize(List<Camera.Size> list, int width, int height) {
        Camera.Size bestFitSize = null; // 宽高完全相等的尺寸
        Camera.Size similarSize = null; // 总像素最相近的尺寸
        if (list != null) {
            int bestFitValue = Integer.MAX_VALUE;
            int diff = 0;
            // Ties keep the earlier size because the comparison is strict. For example, a request
            // of 1280x720 (921600 px) against 1920x1080, 1280x960 and 960x540 gives differences of
            // 1152000, 307200 and 403200, so 1280x960 is chosen. A null or empty list returns
            // null.
            int desSize = width * height;
            for (Camera.Size temp : list) {
                if (temp == null) {
                    continue;
                }
                if (temp.width == width && temp.height == height) {
                    // 完全相等
                    bestFitSize = temp;
                    break;
                }
                diff = Math.abs(desSize - temp.width * temp.height);
                if (diff < bestFitValue) {
                    // 总像素最相近的
                    similarSize = temp;
                    bestFitValue = diff;
                }
            }
        }
        if (bestFitSize != null) {
            return bestFitSize;
        }
        if (similarSize != null) {
            return similarSize;
        }
        return null;
    }

    /**
     * 初始化FPS
     *
     * @return int[]范围
     */
    private int[] initFPS() {
        // 获取该分辨率的帧率范围
        List<int[]> frameRatelist = mCamera.getParameters().getSupportedPreviewFpsRange();
        if (frameRatelist == null || frameRatelist.size() == 0) {
            return null;
        }
        int compareValue = Integer.MAX_VALUE;
        int currentFps = 0;
        int currentRangeIndex = 0;
        int size = frameRatelist.size();
        for (int i = 0; i < size; i++) {
            int[] rangeTemp = frameRatelist.get(i);
            if (rangeTemp == null) {
                continue;
            }
            int digits = 1;
            // Camera fps ranges are normally scaled by 1000, so an upper bound of 1000 or more is
            // divided back down to frames per second before it is compared with mParamFrameRate.
            if (rangeTemp[1] >= 1000) {
                digits = 1000;
            }
            final int min = rangeTemp[0] / digits;
            final int max = rangeTemp[1] / digits;
            // For example, with a request of 30 and ranges [15000,15000] and [24000,30000], the
            // first range is kept as nearest with fps 15. The second range contains 30, so the
            // loop stops and the raw [24000,30000] is returned with mVideoFPS set to 30.
            if (mParamFrameRate >= min && mParamFrameRate <= max) {
                // 设定值在范围内，直接使用
                currentRangeIndex = i;
                currentFps = mParamFrameRate;
                break;
            }
            int tempDiff = Math.abs(min - mParamFrameRate);
            int tempMaxDiff = Math.abs(max - mParamFrameRate);
            if (tempDiff <= tempMaxDiff && tempDiff < compareValue) {
                // 比较范围最小值和设定值差值
                currentFps = min;
                currentRangeIndex = i;
                compareValue = tempDiff;
            } else if (tempMaxDiff <= tempDiff && tempMaxDiff < compareValue) {
                // 比较范围最大值和设定值差值
                currentFps = max;
                currentRangeIndex = i;
                compareValue = tempMaxDiff;
            }
        }
        // 设定最终使用的帧率范围
        mVideoFPS = currentFps;
        return frameRatelist.get(currentRangeIndex);
    }

    /**
     * 初始化差值最小的 Size
     */
    private void initSimilarSize() {
        // 获取该设备支持的分辨率列表
        List<Camera.Size> supportSizeList = mCamera.getParameters().getSupportedPreviewSizes();
        Camera.Size similarSize = getSimilarSize(supportSizeList, mParamsWidth, mParamsHeight);
        if (similarSize != null) {
            Config.setCamerSize(supportSizeList);
        }

        // When no size is found, the preview size from the previous start stays in place; on the
        // very first start it stays 0, which fails the size check in startPreview.
        if (similarSize != null) {
            mPreviewWidth = similarSize.width;
            mPreviewHeight = similarSize.height;
        }

    }

    public void addCallbackBuffer(byte[] available) {
        if (mCamera != null) {
            mCamera.addCallbackBuffer(available);
        }
    }

    public void calculateTapArea(int tapLen1LVL, int tapLen1LVR, float areaMultiple, int x, int y, int previewWith, int previewHeight, Rect areaRectR) {
        // The area is the tap length scaled by areaMultiple; doFocus passes 1 for focus and 1.5
        // for metering, so tap lengths of 100 give a 100x100 focus box and a 150x150 metering box.
        int areaWidth = (int) ((tapLen1LVL) * areaMultiple);
        int areaHeight = (int) ((tapLen1LVR) * areaMultiple);

        // The box is centred on the tap, and its corner goes through CameraUtils.clamp with bounds
        // 0 and the preview size minus the box size.
        int left = CameraUtils.clamp(x - areaWidth / 2, 0, previewWith - areaWidth);
        int top = CameraUtils.clamp(y - areaHeight / 2, 0, previewHeight - areaHeight);
        RectF rectF = new RectF(left, top, left + areaWidth, top + areaHeight);
        // Built once per opened camera from the inverse of the matrix that
        // CameraUtils.prepareMatrix fills for this activity and camera id, then mapped onto each
        // new tap rectangle.
        if (mMatrix == null) {
            mMatrix = new Matrix();
            Matrix rotationMatrix = new Matrix();
            CameraUtils.prepareMatrix(mContext, mCameraId, rotationMatrix);
            rotationMatrix.invert(mMatrix);
        }
        mMatrix.mapRect(rectF);
        CameraUtils.rectFToRect(rectF, areaRectR);
    }

    /**
     * Requires init to have run first. Otherwise the null area lists throw inside the try, and the
     * call returns silently like any other failure.
     */
    public void doFocus(int tapLength1, int tapLength2, int x, int y) {
        if (mCamera == null) {
            return;
        }
        try {
            // Uses the display size as the preview bounds and writes the results in place into the
            // single Area rect created by init.
            calculateTapArea(tapLength1, tapLength2, 1f, x, y, DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()), DeviceUtil.ScreenInfo.getDisplayHeight(AppRuntime.getAppContext()),
                    mFocusAreaList.get(0).rect);

            calculateTapArea(tapLength1, tapLength2, 1.5f, x, y, DeviceUtil.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()), DeviceUtil.ScreenInfo.getDisplayHeight(AppRuntime.getAppContext()),
                    mMeteringAreaList.get(0).rect);

            // 先取消之前的聚焦
            mCamera.cancelAutoFocus();
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Focus areas are set only when AUTO focus is supported, but metering areas are always
            // set. autoFocus is then started with no callback.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(mFocusAreaList);
            }
            parameters.setMeteringAreas(mMeteringAreaList);
            mCamera.setParameters(parameters);
            mCamera.autoFocus(null);
        } catch (Exception e) {
            return;
        }
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * 所有数据初始化
     *
     * @param context        上下文
     * @param width          宽度
     * @param height         高度
     * @param frameRate      帧率
     * @param isCameraFront  是否前置摄像头
     */
    public void init(Activity context, int width, int height, int frameRate, boolean isCameraFront) {
        mContext = context;
        mParamsWidth = width;
        mParamsHeight = height;
        mParamFrameRate = frameRate;
        // 确认摄像头方向
        mIsCameraFront = isCameraFront;

        mFocusAreaList = new ArrayList<>();
        mFocusAreaList.add(new Camera.Area(new Rect(0, 0, 0, 0), 1));

        mMeteringAreaList = new ArrayList<>();
        mMeteringAreaList.add(new Camera.Area(new Rect(0, 0, 0, 0), 1));

    }

    public boolean isCameraFront() {
        return mIsCameraFront;
    }

    public boolean isFlashOpen() {
        // Any mode other than off, torch included, counts as open.
        return !mCurrentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    public boolean isPreviewing() {
        // True whenever a camera is held open, not only while frames are flowing.
        return mCamera != null;
    }

    public void setCameraSurfaceTexture(SurfaceTexture surf) {
        mCameraSurfaceTexture = surf;
    }

    public void setCurrentFlashMode(String mode) {
        mCurrentFlashMode = mode;
    }

    public void setFlash(boolean open) {
        if (AppRuntime.getAppContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The mode is stored before the camera is touched. If no camera is open, the resulting
        // exception is caught, and the stored mode is still applied by the next startPreview.
        mCurrentFlashMode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(mCurrentFlashMode);
            mCamera.setParameters(params);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void setIsCameraFront(boolean front) {
        mIsCameraFront = front;
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
    }

    /**
     * 打开相机
     */
    @SuppressWarnings("deprecation")
    public boolean startPreview() {
        mErrorMsg = "";
        try {
            // Releasing first lets repeated calls and camera switches reopen cleanly without
            // leaking the previous camera.
            stopPreview();
            mCameraId = getCameraId();
            if (mCameraId >= 0 && (mCamera = Camera.open(mCameraId)) != null) {

                // 设置预览界面分辨率
                initSimilarSize();

                int[] frameRateNow = initFPS();

                // Each of these values is checked; if any is invalid, the code falls through to
                // the failure path, which releases the camera just opened.
                if (mPreviewWidth > 0 && mPreviewHeight > 0
                        && mVideoFPS != 0 && frameRateNow != null && frameRateNow.length == 2) {

                    mCameraParams = mCamera.getParameters();
                    mCameraParams.setPreviewSize(mPreviewWidth, mPreviewHeight);

                    if (CameraConfig.sIsFixAntibanding) {
                        List<String> antiValues = mCameraParams.getSupportedAntibanding();
                        if (antiValues != null && antiValues.contains(Camera.Parameters.ANTIBANDING_50HZ)) {
                            mCameraParams.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
                        }
                    }

                    List<String> focusModes = mCameraParams.getSupportedFocusModes();
                    if (focusModes != null) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            mCameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }

                    mCameraParams.setPreviewFpsRange(frameRateNow[0], frameRateNow[1]);
                    CameraUtils.setCameraDisplayOrientation(mContext, getCameraId(), mCamera);
                    mMaxZoom = CameraUtils.getMaxZoom(mCameraParams);

                    // 恢复闪光灯状态，前置摄像头只在闪光灯关闭时设置
                    if (!TextUtils.isEmpty(mCurrentFlashMode)) {
                        boolean flashModeOn = mCurrentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF);
                        if (!mIsCameraFront || flashModeOn) {
                            mCameraParams.setFlashMode(mCurrentFlashMode);
                        }
                    }
                    mCamera.setParameters(mCameraParams);

                    // Sized at 1.5 bytes per pixel, so 1280x720 needs 1382400 bytes. The buffers
                    // are reallocated only when too small, so a smaller later preview reuses the
                    // larger arrays.
                    int previewSizeRGBA = (mPreviewWidth * mPreviewHeight * 3) / 2;
                    if (previewCallbackBuffer == null || previewCallbackBuffer[0].length < previewSizeRGBA) {
                        previewCallbackBuffer = new byte[PREVIEW_BUFFER_COUNT][previewSizeRGBA];
                    }
                    mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                    // All three buffers are queued so the camera can fill one while the callback
                    // still holds others; the callback must return each one through
                    // addCallbackBuffer for frames to keep coming.
                    for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
                        mCamera.addCallbackBuffer(previewCallbackBuffer[i]);
                    }
                    mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
                    mCamera.setPreviewTexture(mCameraSurfaceTexture);
                    mCamera.startPreview();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.getMessage();
        }
        // Reached on any failure. The message keeps the camera id, the camera reference and any
        // exception text; the text is empty when only the checks failed.
        mErrorMsg = "cameraId:" + mCameraId + ", mCamera:" + mCamera + ", msg:" + mErrorMsg;
        stopPreview();
        return false;
    }

    /**
     * Each teardown step has its own try so a failure in one still lets the camera be released.
     * The last error wins in mErrorMsg.
     */
    public void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = "stopPreview:" + e.getMessage();
            }
            try {
                mCamera.setPreviewTexture(null);
                mCamera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = "stopPreview:" + e.getMessage();
            }
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = "stopPreview:" + e.getMessage();
            }
            // Zoom restarts at 0 for the next camera, and the tap matrix is rebuilt on the next
            // focus.
            mMaxZoom = 0;
            mCurrentZoom = 0;
            mMatrix = null;
            mCamera = null;
        }
    }

    /**
     * 切换相机
     *
     * @return 是否切换成功
     */
    public boolean switchCamera() {
        // Looks for any camera whose facing differs from the current one, where anything not
        // front-facing counts as back. With none found, the preview is left untouched and false is
        // returned.
        int mCameraCount = Camera.getNumberOfCameras();
        boolean needSwitchCameraKey = false;
        if (mCameraCount > 0) {
            boolean isFrontKey;
            for (int i = 0; i < mCameraCount; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                isFrontKey = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                if (mIsCameraFront != isFrontKey) {
                    needSwitchCameraKey = true;
                    break;
                }
            }
        }
        boolean ret = false;
        if (needSwitchCameraKey) {
            mIsCameraFront = !mIsCameraFront;
            ret = startPreview();
        }
        return ret;
    }

    public void zoom(int zoom) {
        if (mCamera == null) {
            return;
        }
        // Ignores a zero step, so only nonzero deltas reach the camera.
        if (zoom < 1 && zoom > -1) {
            return;
        }
        if (mMaxZoom == -1) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            // The step is relative to the last zoom applied. For example, current 5, max 10 and
            // step +8 give 13, which is capped at 10. Exceptions leave mCurrentZoom unchanged.
            int newZoom = mCurrentZoom + zoom;

            if (newZoom > mMaxZoom) {
                newZoom = mMaxZoom;
            } else if (newZoom < 0) {
                newZoom = 0;
            }
            if (mCurrentZoom == newZoom) {
                return;
            }
            params.setZoom(newZoom);
            mCamera.setParameters(params);
            mCurrentZoom = newZoom;
        } catch (Exception e) {
        }
    }

}
