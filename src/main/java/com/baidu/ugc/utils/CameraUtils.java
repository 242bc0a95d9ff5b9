/*
 * Static helpers for the android.hardware.Camera API. Some choose a preview frame rate or size and
 * write it into the given Camera.Parameters. Others compute display rotation from the activity's
 * screen rotation and the camera's mount orientation. Zoom is capped, and a matrix maps camera
 * driver coordinates to screen pixels. getRotationAngle feeds both determineDisplayOrientation and
 * setCameraDisplayOrientation, and prepareMatrix builds on determineDisplayOrientation. Frame
 * rates are in frames per second times 1000, as the Camera API reports them.
 */
package com.baidu.ugc.utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class CameraUtils {

    private static final String TAG = "CameraUtils";
    /**
     * * Attempts to find a fixed preview frame rate that matches the desired frame rate.
     *
     * @param parameters 相机参数
     * @param targetFps  Target Fps * 1000
     * @return 选中的帧率
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parameters, int targetFps) {
        // An exact fixed range is tried first. For a target of 30000, {30000,30000} is set and
        // returned, while {15000,30000} is skipped because its bounds differ.
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();

        for (int[] range : supportedFpsRanges) {
            if (range[0] == range[1] && range[0] == targetFps) {
                parameters.setPreviewFpsRange(range[0], range[1]);
                return range[0];
            }
        }

        // Fallback path leaves the parameters unchanged and only reports a rate from the current
        // range. Example: {15000,30000} returns 15000, half the maximum.
        int[] range = new int[2];
        parameters.getPreviewFpsRange(range);

        if (range[0] == range[1]) {
            return range[0];
        }
        return range[1] / 2;
    }

    public static void choosePreviewSize(Camera.Parameters parameters, int width,
                                         int height) {
        // Fetched up front so it can serve as the fallback when no supported size matches exactly.
        // If it is null and nothing matches, the parameters keep their existing size.
        Camera.Size ppsfv = parameters.getPreferredPreviewSizeForVideo();

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parameters.setPreviewSize(width, height);
                return;
            }
        }
        if (ppsfv != null) {
            parameters.setPreviewSize(ppsfv.width, ppsfv.height);
        }
    }

    /**
     * Picks the supported range whose maximum is nearest the target, breaking ties toward the
     * higher minimum. Example: a target of 30 becomes 30000; {15000,30000} and {30000,30000} both
     * have distance 0, so {30000,30000} wins. The supported list must not be empty because element
     * 0 seeds the search.
     */
    public static int[] closetFramerate(Camera.Parameters parameters, float mTargetFps) {
        int targetFramerate = (int) (mTargetFps * 1000.0f);
        List<int[]> range = parameters.getSupportedPreviewFpsRange();

        int[] closet = range.get(0);
        for (int i = 0; i < range.size(); i++) {
            int[] r = range.get(i);
            int distance = Math.abs(r[1] - targetFramerate);
            int diff = Math.abs(closet[1] - targetFramerate);
            if (distance < diff) {
                closet = r;
                continue;
            }

            if (distance == diff && closet[0] < r[0]) {
                closet = r;
            }
        }

        return closet;
    }

    /**
     * Calculates the correct rotation for the given camera.
     *
     * @param activity      Activity
     * @param camId         Camera ID
     * @return degrees
     */
    public static int determineDisplayOrientation(Activity activity, int camId) {
        // Stays 0 if the camera lookup throws, for example for an invalid id.
        int result = 0;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(camId, info);
            int rotation = getRotationAngle(activity);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras add the rotation and then negate to offset their mirroring.
                // Example: orientation 270 and rotation 90 give 0. A back camera with orientation
                // 90 and rotation 0 gives 90.
                result = (info.orientation + rotation) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - rotation + 360) % 360;
            }
        } catch (RuntimeException e) {
            BdLog.e(e);
        }
        return result;
    }

    public static int getMaxZoom(Camera.Parameters parameters) {
        if (parameters == null) {
            return -1;
        }
        try {
            if (!parameters.isZoomSupported()) {
                return -1;
            }
            // Result is capped at 40. It is -1 for null parameters, unsupported zoom or any
            // exception.
            return parameters.getMaxZoom() <= 40 ? parameters.getMaxZoom() : 40;
        } catch (Exception e) {
            BdLog.e(e);
        }
        return -1;
    }

    /**
     * 获取旋转角度
     *
     * @param activity activity
     * @return rotation angle
     */
    public static int getRotationAngle(Activity activity) {
        // Values other than the four Surface constants fall through and give 0 degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break; // Natural orientation
            case Surface.ROTATION_90:
                degrees = 90;
                break; // Landscape left
            case Surface.ROTATION_180:
                degrees = 180;
                break;// Upside down
            case Surface.ROTATION_270:
                degrees = 270;
                break;// Landscape right
        }
        return degrees;
    }

    /**
     * *  prepare Matrix
     */
    public static void prepareMatrix(Activity activity,
                                     int mCameraId, Matrix matrix) {
        // Need mirror for front camera
        boolean mirror = (Camera.CameraInfo.CAMERA_FACING_FRONT == mCameraId);
        // Mirrors horizontally only when the id equals the front-facing constant. The steps run in
        // order: mirror, rotate, scale, translate.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(determineDisplayOrientation(activity, mCameraId));
        // Camera driver coordinates range from (-1000, 1000). It is UI coordinates. 2000 is the ratio
        // UI coordinates range from (0, width) and (0, height)
        matrix.postScale(ScreenUtil.getScreenWidth() / 2000f, ScreenUtil.getScreenHeight() / 2000f);
        // Shifts the origin to the screen centre. Example: on a 1080x1920 screen with no mirror or
        // rotation, driver point (1000,1000) scales to (540,960) and lands at (1080,1920).
        matrix.postTranslate(ScreenUtil.getScreenWidth() / 2f, ScreenUtil.getScreenHeight() / 2f);
    }

    /**
     * Convert from RectF to Rect
     *
     * @param rectF rectF
     * @param rect  rect
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        // Each edge is rounded on its own with Math.round, so 10.5 becomes 11 and -10.5 becomes
        // -10.
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Setup camera's rotation
     *
     * @param activity activity
     * @param cameraId Camera id
     * @param camera   android.hardware.Camera
     */
    public static void setCameraDisplayOrientation(Activity activity,
                                                   int cameraId,
                                                   Camera camera) {
        // Uses the same formula as determineDisplayOrientation but does not catch exceptions and
        // applies the result straight to the camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getRotationAngle(activity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The upper bound is checked first, so when min exceeds max, inputs above max return max.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
