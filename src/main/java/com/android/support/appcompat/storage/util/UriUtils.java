/*
 * Converts a file Uri into a content Uri by asking the platform media scanner to scan its path,
 * then reports the result through MediaScannerCallback. The scanner's completion listener may run
 * off the main thread, so the result is posted to the main looper before the callback runs. The
 * callback receives FILE_URI_CONVERT_SUCCESS with the scanned Uri, or
 * FILE_URI_CONVERT_REVEIVE_NULL with a null Uri when the scan returned none.
 */
package com.android.support.appcompat.storage.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 用于管理uri
 *
 */
public class UriUtils {

    private static final String TAG = "UriUtils";

    /**
     * errno values passed to MediaScannerCallback; 0 means a content Uri is present.
     */
    public static final int FILE_URI_CONVERT_SUCCESS = 0;  //file uri转化为content uri成功
    public static final int FILE_URI_CONVERT_REVEIVE_NULL = 1;  //file uri转化失败，返回null


    public interface MediaScannerCallback {
        void callback(Uri uri, int errno);
    }


    /**
     * 将file uri转化成 content uri，结果在主线程通过callback返回
     *
     * @param context 上下文
     * @param uri 待转化的file uri
     * @param callback 转化结果回调
     */
    public static void convertFileUri(final Context context,
                                      final Uri uri, final MediaScannerCallback callback) {
        //将该file文件添加到媒体库中
        MediaScannerConnection.scanFile(context,
                new String[]{uri.getPath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                        // The handler is bound to the main looper, so the callback always runs on
                        // the main thread whatever thread delivered the scan result.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null Uri from the scanner means the path was not added to the
                                // media store; the callback still fires, with the failure code.
                                if (uri != null) {
                                    callback.callback(uri, FILE_URI_CONVERT_SUCCESS);
                                } else {
                                    String errorMsg = "file url转化失败 , path = " + path;
                                    callback.callback(uri, FILE_URI_CONVERT_REVEIVE_NULL);
                                }
                            }
                        });
                    }
                });
    }

}
