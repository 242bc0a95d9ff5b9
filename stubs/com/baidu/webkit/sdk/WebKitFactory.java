// Stand-in for the browser-kernel SDK's WebKitFactory: the app uses the system WebView here, so no
// kernel can be installed; an install request is answered as failed.
package com.baidu.webkit.sdk;

import android.os.Handler;
import android.os.Looper;

public final class WebKitFactory {
    /** Status passed to onInstallFinish when no kernel was installed. */
    private static final int INSTALL_FAILED = -1;
    private static boolean sEnableIntegratedCrashpad = true;

    public interface WebkitInstallListener {
        void onInstallStart();

        void onInstallFinish(int status, String result);
    }

    private WebKitFactory() {
    }

    public static void setEnableIntegratedCrashpad(boolean enable) {
        sEnableIntegratedCrashpad = enable;
    }

    public static void installAsync(String packageUri, final WebkitInstallListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallStart();
                listener.onInstallFinish(INSTALL_FAILED, null);
            }
        });
    }
}
