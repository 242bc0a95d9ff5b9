/*
 * Installs a zeus core so package zip through WebKitFactory and sends one result to every waiting
 * callback. installSoPkg registers the caller in the static CALLBACKS set, and only a caller
 * arriving while no install is running starts webKitInstallSo; later callers just wait. Completion
 * is checked against the zip contents, failures are retried on the main handler after a delay, and
 * notifyCallbacks reports the outcome, then clears the set and resets the installing flag and
 * retry count.
 */
package com.baidu.swan.webview;

import android.text.TextUtils;

import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.pms.solib.SoPkgInstaller;
import com.baidu.swan.utils.SwanAppFileUtils;
import com.baidu.webkit.sdk.WebKitFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * install zeus core so
 */
public final class ZeusPkgInstaller implements SoPkgInstaller {
    private static final boolean DEBUG = false;

    private static final String TAG = "ZeusPkgInstaller";

    private static final String FILE_SCHEME = "file://";

    /**
     * Guarded by CALLBACKS; true from the starting installSoPkg until notifyCallbacks, so
     * concurrent requests share one install.
     */
    private static boolean sInstalling = false;

    private static final Set<Callback> CALLBACKS = new HashSet<>();

    /**
     * Path that the delayed retry reinstalls; read later by the posted Runnable.
     */
    private String mRetryFilePath;

    private static final int RETRY_MAX = 2;

    /**
     * Failures so far in the current install; with RETRY_MAX at 2, the third failure stops
     * retrying.
     */
    private int mRetryCount = 0;

    private static final int RETRY_DELAY_TIME = 1000;

    /**
     * install soPkg
     * @param soPkgZipFilePath so pkg
     * @param callback callback
     */
    @Override
    public void installSoPkg(String soPkgZipFilePath, SoPkgInstaller.Callback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.add(callback);
            // An install is already running, so this callback is answered by that install's
            // notifyCallbacks.
            if (sInstalling) {
                return;
            }
            sInstalling = true;
        }
        webKitInstallSo(soPkgZipFilePath);
    }

    private void webKitInstallSo(final String soPkgZipFilePath) {
        if (TextUtils.isEmpty(soPkgZipFilePath)) {
            synchronized (CALLBACKS) {
                notifyCallbacks(false);
            }
            return;
        }

        final File zipFileObj = new File(soPkgZipFilePath);
        if (!zipFileObj.isFile()) {
            synchronized (CALLBACKS) {
                notifyCallbacks(false);
            }
            return;
        }
        WebKitFactory.installAsync(FILE_SCHEME + soPkgZipFilePath, new WebKitFactory.WebkitInstallListener() {
            @Override
            public void onInstallStart() {
            }

            @Override
            public void onInstallFinish(int status, String result) {
                // Success is judged by comparing the zip with the unzipped result, whatever status
                // reports.
                if (SwanAppFileUtils.isZipFileMatchUnzipResult(soPkgZipFilePath, result)) {
                    synchronized (CALLBACKS) {
                        notifyCallbacks(true);
                    }
                    return;
                }

                boolean willContinue = false;
                mRetryCount++;
                boolean beyondRetryTime = mRetryCount > RETRY_MAX;
                if (!beyondRetryTime) {
                    if (8 == status) {
                        // status 8: retry with the same file
                        mRetryFilePath = soPkgZipFilePath;
                        willContinue = true;
                    } else {
                        // otherwise retry with a copy of the file under a new name
                        mRetryFilePath = soPkgZipFilePath + File.pathSeparator + mRetryCount;
                        File zipFileCopy = new File(mRetryFilePath);
                        long copyLength = SwanAppFileUtils.copyFile(zipFileObj, zipFileCopy);
                        // whether copy file success
                        if (copyLength == zipFileObj.length()) {
                            willContinue = true;
                        } else {
                            willContinue = false;
                        }
                    }
                }

                // If the handler refuses the post, execution falls through and reports failure.
                if (willContinue && Swan.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webKitInstallSo(mRetryFilePath);
                    }
                }, RETRY_DELAY_TIME)) {
                    return;
                }

                // A status-8 failure that is not retried deletes the package file before failing.
                if (8 == status) {
                    SwanAppFileUtils.deleteFile(soPkgZipFilePath); // delete the zeus so pkg file
                }
                synchronized (CALLBACKS) {
                    notifyCallbacks(false);
                }
            }
        });
    }

    private void notifyCallbacks(boolean result) {
        synchronized (CALLBACKS) {
            for (Callback callback : CALLBACKS) {
                if (callback != null) {
                    callback.onInstalled(result);
                }
            }
            // Clearing and resetting here lets the next installSoPkg start a fresh install with
            // zero retries.
            CALLBACKS.clear();
            sInstalling = false;
            mRetryCount = 0;
        }
    }
}
