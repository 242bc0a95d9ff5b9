package com.baidu.capture;

import android.util.Log;

/**
 * Hands the capture module the host's ICaptureConstant. The host declares its implementation as a
 * singleton service (@Service @Singleton on CaptureConstantImp); it is made once, on first use.
 */
public final class CaptureRuntime {
    private static final String TAG = "CaptureRuntime";
    private static final String HOST_IMPL = "com.baidu.fortunecat.ui.videocapture.CaptureConstantImp";
    private static ICaptureConstant sCaptureConstant;

    private CaptureRuntime() {
    }

    public static synchronized ICaptureConstant getCaptureConstant() {
        if (sCaptureConstant == null) {
            try {
                sCaptureConstant = (ICaptureConstant) Class.forName(HOST_IMPL).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Log.w(TAG, "no capture constant service: " + e);
            }
        }
        return sCaptureConstant;
    }
}
