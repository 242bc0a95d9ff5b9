/*
 * Small helpers for the player: size conversions through DeviceUtil and the app context, and
 * poster loading delegated to the VideoPlayerRuntime context. Also included is a Fresco
 * ControllerListener that only logs each image event, and only when DEBUG is set.
 */
package com.baidu.searchbox.video.videoplayer.invoker;

import android.graphics.drawable.Animatable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class InvokerUtils {

    private static final String HTTP_PREFIX = "http";
    private static final String TAG = "InvokerUtils";
    private final static boolean DEBUG = VideoPlayerRuntime.GLOBAL_DEBUG;

    public static void getPrefetchBitmap(String posterUrl, final SimpleDraweeView view, @NonNull ControllerListener<ImageInfo> listener) {
        VideoPlayerRuntime.getVideoPlayerContext().getPoster(posterUrl, view, listener);
    }

    /**
     * getDimension returns a float, and the cast truncates the fraction, so 12.7 becomes 12.
     */
    public static int getPxById(int resId){
        return (int)AppRuntime.getAppContext().getResources().getDimension(resId);
    }

    //dip投影到pi
    public static int di2pi(float dip) {
        return DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), dip);
    }

    //pix投影到pi
    public static int pi2pi(float pix) {
        // pi2di halves and rounds before di2pi converts, so 101 becomes 51 (50.5 rounds up) before
        // dp2px.
        return di2pi(pi2di(pix));
    }

    //pi投影到dip
    public static int pi2di(float pi) {
        return Math.round(pi / 2.0f);
    }

    /**
     * Divides by 1.5 without rounding before dip2pix, so 100 goes in as about 66.67; pix2dip
     * rounds the same quotient to 67.
     */
    public static int pix2pix(float pi) {
        return dip2pix(pi / 1.5f);
    }

    //pix投影到dip
    public static int pix2dip(float pix) {
        return Math.round(pix / 1.5f);
    }

    public static int dip2pix(float dip) {
        return DeviceUtil.ScreenInfo.dp2px(AppRuntime.getAppContext(), dip);
    }

    /**
     * Fits the listener parameter of getPrefetchBitmap. Each callback logs the request id under
     * DEBUG and does nothing else, so image results are not acted on.
     */
    public static class GetPrefetchBitmapListener implements ControllerListener<ImageInfo> {

        @Override
        public void onSubmit(String id, Object callerContext) {
            if (DEBUG) {
                Log.i(TAG, "onSubmit = " + id);
            }
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (DEBUG) {
                Log.i(TAG, "onFinalImageSet = " + id);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            if (DEBUG) {
                Log.i(TAG, "onIntermediateImageSet = " + id);
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            if (DEBUG) {
                Log.i(TAG, "onIntermediateImageFailed = " + id);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (DEBUG) {
                Log.i(TAG, "onFailure = " + id);
            }
        }

        @Override
        public void onRelease(String id) {
            if (DEBUG) {
                Log.i(TAG, "onRelease = " + id);
            }
        }
    }

}
