/*
 * Uploads one local file to a pre-signed URL with an HTTP PUT on a background thread and reports
 * progress, success or failure to an IUploadTransferListener. doInBackground checks the URL, and
 * doUpload streams the file in 8 KB chunks and maps the outcome to an int code, 0 for success.
 * onPostExecute then turns that code into onFinished or onFailed.
 */
package com.baidu.fortunecat.im.net.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.util.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AsyncUploadTask extends AsyncTask<Void, Integer, Integer> {
    public static final String TAG = AsyncUploadTask.class.getSimpleName();

    private String mUrl;
    private String mFilePath;
    private String mContentType;
    /**
     * Sent as the Authorization and x-bce-date headers; both come from the same URL request as the
     * PUT URL.
     */
    private String mAuthorization;
    private String mXbcs;

    private static final int DOWNLOAD_BYTES_SIZE = 8 * 1024;

    private IUploadTransferListener mAsycChatTask;

    public AsyncUploadTask(Context context, String putUrl, String filePath,
                           String contentType, String authorization, String xbcs,
                           IUploadTransferListener l) {
        this.mAsycChatTask = l;
        this.mUrl = putUrl;
        this.mFilePath = filePath;
        this.mContentType = contentType;
        this.mAuthorization = authorization;
        this.mXbcs = xbcs;
    }

    /**
     * Returns 0 when the server answers 200 and 1007 when the path is missing or is a directory.
     * It returns 1008 for any other status and for any URL, protocol or I/O exception.
     */
    private Integer doUpload() {
        int error = 0;
        try {
            File file = new File(mFilePath);

            if (!file.exists() || file.isDirectory()) {
                error = 1007;
                return error;
            }
            mUrl = Utils.replaceToHttps(mUrl);
            LogUtils.d(TAG, "upload url is " + mUrl);
            URL uri = new URL(mUrl);
            HttpURLConnection connection = (HttpURLConnection) uri.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "utf-8");

            connection.setRequestProperty("Content-type", mContentType);
            connection.setRequestProperty("Authorization", mAuthorization);
            connection.setRequestProperty("x-bce-date", mXbcs);

            try (DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
                 FileInputStream fileInput = new FileInputStream(mFilePath)) {
                int bufferSize = DOWNLOAD_BYTES_SIZE;
                byte[] buffer = new byte[bufferSize];
                int length;

                long currentTotalLength = 0;
                // An empty file never enters the loop, so the division below never sees a zero
                // size.
                long totalFileSize = file.length();
                long startTime = System.currentTimeMillis();
                int prgValue = -1;
                while ((length = fileInput.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                    currentTotalLength += length;
                    LogUtils.d(TAG,"write bytes:" + length + "  total:" + currentTotalLength
                            + "  time:" + (System.currentTimeMillis() - startTime) / 1000.0f);
                    // Progress is reported only after it rises by at least 30 points from the last
                    // report, starting from -1. A 102400-byte file sent in 8192-byte chunks is
                    // reported at 32%, 64% and 96%, and the final 100% is not reported.
                    int progress = (int) (100 * currentTotalLength / totalFileSize);
                    if (progress - prgValue >= 30) {
                        prgValue = progress;
                        // Called directly rather than through publishProgress, so the listener
                        // runs on this background thread.
                        this.onProgressUpdate(prgValue);
                    }
                }

                outStream.flush();
            }

            // Reading the response code completes the request; only exactly 200 counts as success.
            int responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                LogUtils.i(TAG, "upload success " + responseCode);
            } else {
                error = 1008;
                LogUtils.e(TAG, "upload failure " + responseCode);
            }


        } catch (MalformedURLException e) {
            error = 1008;
        } catch (ProtocolException e) {
            error = 1008;
        } catch (IOException e) {
            error = 1008;
        }

        return error;
    }

    /**
     * Any exception thrown by the listener is caught and dropped here, and notifyFinished does the
     * same.
     */
    private void notifyFailed(int code) {
        try {
            if (mAsycChatTask != null) {
                mAsycChatTask.onFailed(code, mFilePath);
            }
        } catch (Exception e) {

        }
    }

    private void notifyFinished() {
        try {
            if (mAsycChatTask != null) {
                mAsycChatTask.onFinished(mFilePath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Formats the current time as month-day hours:minutes:seconds, using the China locale.
     */
    public String showTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * @param params
     * @return Integer
     * @Title: doInBackground
     * @Description: 在子线程中连接服务器
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    public Integer doInBackground(Void... params) {
        // An empty or null URL fails at once with code 1002, without touching the file or the
        // network.
        if (TextUtils.isEmpty(mUrl)) {
            return 1002;
        }

        return doUpload();
    }

    /**
     * @param result void
     * @Title: onPostExecute
     * @Description: 接收异步加载数据
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */

    public void onPostExecute(Integer result) {
        // Runs on the main thread: 0 leads to onFinished, and any other code is passed to onFailed
        // unchanged.
        if (result.equals(0)) {
            LogUtils.d(TAG, "upload ok");
            notifyFinished();

        } else {
            LogUtils.d(TAG, "upload failure ");
            notifyFailed(result);
        }
    }

    public void onProgressUpdate(Integer... progress) {
        // Maps upload progress from 0..100 onto 40..90 of the overall bar, e.g. 64% becomes 40 +
        // 64 * 50 / 100 = 72.
        int percent = 40 + progress[0] * 50 / 100;
        mAsycChatTask.onProgress(mFilePath, percent);
    }
}
