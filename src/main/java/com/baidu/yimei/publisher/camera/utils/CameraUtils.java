/*
 * Static helpers for the android.hardware.Camera API. They pick preview frame-rate ranges and
 * preview sizes on Camera.Parameters, compute the preview rotation from the camera's mounting
 * angle and the screen rotation, cap zoom, and build a matrix that maps camera driver coordinates
 * to screen pixels. prepareMatrix relies on determineDisplayOrientation, which relies on
 * getRotationAngle. The preview container uses clamp to keep focus areas on screen.
 */
package com.baidu.yimei.publisher.camera.utils;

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
     * 固定预览帧率
     */
    public static int chooseFixedPreviewFps(Camera.Parameters params, int fixFps) {
        // Looks for a supported range whose minimum and maximum both equal fixFps, in the API's
        // fps-times-1000 units, applies it and returns its value.
        List<int[]> supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();
        for (int[] entry : supportedPreviewFpsRanges) {
            if ((entry[0] == entry[1]) && (entry[0] == fixFps)) {
                params.setPreviewFpsRange(entry[0], entry[1]);
                return entry[0];
            }
        }

        // Otherwise the parameters keep their current range: a fixed range returns its value and a
        // variable one returns half its maximum, so [15000, 30000] gives 15000.
        int[] temp = new int[2];
        params.getPreviewFpsRange(temp);
        if (temp[0] == temp[1]) {
            return temp[0];
        }
        return temp[1] / 2;
    }

    /**
     * 获取预览大小
     *
     * @param w      目标宽
     * @param h      目标高
     */
    public static void choosePreviewSize(Camera.Parameters params, int w, int h) {
        // An exact w by h match wins. Failing that, the preferred video size is applied if the
        // device reports one; otherwise the parameters are left unchanged.
        Camera.Size ppsfv = params.getPreferredPreviewSizeForVideo();
        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            if (size.width == w && size.height == h) {
                params.setPreviewSize(w, h);
                return;
            }
        }

        if (ppsfv != null) {
            params.setPreviewSize(ppsfv.width, ppsfv.height);
        }
    }


    /**
     * 给定帧率，找到最接近的帧率设置
     */
    public static int[] closetFramerate(Camera.Parameters params, float expectedFps) {
        // Scaled by 1000 to match the range units, so 30 fps becomes 30000.
        int expectedFramerate = (int) (expectedFps * 1000f);
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        // Starts from the first range, so an empty list makes get(0) throw.
        int[] result = ranges.get(0);

        for (int i = 0; i < ranges.size(); i++) {
            int[] range = ranges.get(i);

            final int a1 = Math.abs(range[1] - expectedFramerate);
            final int a2 = Math.abs(result[1] - expectedFramerate);

            // The closest maximum wins. On a tie the range with the higher minimum is kept, so for
            // 30 fps [30000, 30000] beats [15000, 30000].
            if (a1 < a2 || (a1 == a2 && result[0] < range[0])) {
                result = range;
            }
        }

        return result;
    }

    /**
     * 设置相机方向
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId,
                                                   android.hardware.Camera camera) {
        // Same rotation rule as determineDisplayOrientation, but applied straight to the camera
        // and without catching failures.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // 获取手机旋转角度
        int rotation = getRotationAngle(activity);

        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the rotation, then subtract from 360 to undo the mirrored preview;
            // orientation 270 at screen rotation 0 gives 270, then 90.
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360; // compensate the mirror
        } else { // back-facing
            // Back camera: subtract the screen rotation; orientation 90 at rotation 90 gives 0.
            degrees = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(degrees);
    }

    /**
     * 手机默认是横屏，如果改变了手机的方向，应该在显示器中显示时逆向旋转一个角度
     * <p>
     * 关于rotation参数
     * <p>
     * 手机正常状态下，rotation为0， 即手机方向和屏幕方向一样
     * 当手机逆时针旋转90度，rotation为1
     * <p>
     * 指定相机显示时的旋转角度
     */
    public static int determineDisplayOrientation(Activity activity, int cameraId) {
        // Stays 0 when camera info cannot be read, because the catch below swallows the
        // RuntimeException.
        int displayOrientation = 0;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);

            // 获取手机旋转角度
            int rotation = getRotationAngle(activity);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (cameraInfo.orientation + rotation) % 360;
                displayOrientation = (360 - displayOrientation) % 360; // compensate the mirror
            } else { // back-facing
                displayOrientation = (cameraInfo.orientation - rotation + 360) % 360;
            }
        } catch (RuntimeException e) {
            // 获取相机信息失败时返回0
        }

        return displayOrientation;
    }

    public static int getRotationAngle(Activity activity) {
        int rotation = 0;
        // Maps the Surface rotation constants to degrees; any other value leaves 0.
        int screenRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (screenRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
            default:
        }
        return rotation;
    }

    public static int getMaxZoom(Camera.Parameters parameters) {
        if (null == parameters) {
            return -1;
        }
        // -1 means no usable zoom: null parameters, zoom not supported, or an exception. Otherwise
        // the maximum is capped at 40.
        int max = -1;
        try {
            if (!parameters.isZoomSupported()) {
                return max;
            }
            max = parameters.getMaxZoom();
            max = max <= 40 ? max : 40;
        } catch (Exception e) {
        }

        return max;
    }

    /**
     * 点击屏幕指定像素，如x,y=（1000.500），在2000*2000中，纵轴向下，横轴向右，中心点为（0，0）值，向上向左为负数
     *
     * @param cameraId 前置摄像头和后置摄像头取到的坐标值正好反向
     */
    public static void prepareMatrix(Activity activity, int cameraId, Matrix matrix) {
        // Driver coordinates span -1000 to 1000 on both axes, a 2000-unit square, so the first
        // scale is plus or minus 1.
        int width = 2000;
        int height = 2000;

        // Need mirror for front camera.
        boolean mirror = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        int orientation = determineDisplayOrientation(activity, cameraId);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        /**
         * %360 赋值后前置摄像头为镜像状态，故前置摄像头和后置摄像头映射过程正好反向
         */
        matrix.setScale(mirror ? -(width / 2000f) : (width / 2000f), height / 2000f);
        // Order matters: mirror, rotate by the display orientation, stretch to screen size, then
        // move the origin to the screen center. Example for a back camera at orientation 90 on a
        // 1080 by 1920 screen: driver point (1000, 0) rotates to (0, 1000), scales to (0, 960) and
        // shifts to (540, 1920).
        matrix.postRotate(orientation);
        // 将驱动坐标范围缩放到屏幕尺寸
        matrix.postScale(ScreenUtil.getScreenWidth() / 2000f, ScreenUtil.getScreenHeight() / 2000f);

        /**
         * 平移到屏幕中心点
         */
        matrix.postTranslate((float) ScreenUtil.getScreenWidth() / 2,
                (float) ScreenUtil.getScreenHeight() / 2);
    }


    /**
     * 将float的Rect转换为int的Rect
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        // Each edge is rounded on its own with Math.round, so halves round up.
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Checks max before min, so when min exceeds max every x at or below max returns min.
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
