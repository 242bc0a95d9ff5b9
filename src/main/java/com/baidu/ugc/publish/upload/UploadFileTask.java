package com.baidu.ugc.publish.upload;

import com.baidu.ugc.log.PageInfo;
import com.baidubce.services.bos.BosClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file to upload (UploadManager runs a batch of them): it is prepared (handleCompress), then
 * given the address that the upload token names for it (url, bos key, bucket) and sent there with
 * PUT by startSync. The store answers {errno, data: {url}}; that url is the file's address.
 */
public abstract class UploadFileTask {

    public interface TaskCallback {
        void onStart(UploadFileTask task);

        void onProgress(UploadFileTask task, int value);

        void onSuccess(UploadFileTask task);

        void onFailed(UploadFileTask task);
    }

    protected final PageInfo mPageInfo;
    protected final String mFilePath;
    private TaskCallback mCallback;
    private String mUrl;
    private String mBosKey;
    private String mBucketName;
    private BosClient mBosClient;
    private HttpRequestTokenModule.STSInfo mSTSInfo;
    private int mUploadVideoType;
    private volatile boolean mStopped;
    private volatile boolean mProgressShown = true;
    private boolean mJumpCompress;
    private volatile int mStatus = STATUS_WAITING;

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    public UploadFileTask(PageInfo pageInfo, String filePath) {
        mPageInfo = pageInfo;
        mFilePath = filePath;
    }

    /** Readies the file for upload; false when it cannot be uploaded. */
    public abstract boolean handleCompress();

    /** Called once the store has answered with the file's address. */
    protected void onUploaded() {
    }

    public String getFileName() {
        return mFilePath == null ? null : new File(mFilePath).getName();
    }

    /** Whether the file is sent as it is, without being compressed first. */
    public boolean isJumpCompress() {
        return mJumpCompress;
    }

    public void setJumpCompress(boolean jumpCompress) {
        mJumpCompress = jumpCompress;
    }

    /** The file that is sent after compressing (re-encoding is the phone's codec's: the file itself). */
    public String getCompressFileName() {
        return mFilePath;
    }

    /** One of STATUS_WAITING, STATUS_RUNNING, STATUS_SUCCESS, STATUS_FAILED. */
    public int getStatus() {
        return mStatus;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Sends the file to its address; false when it failed or the task was stopped, in which case
     * the rest of the batch is not sent.
     */
    public boolean startSync() {
        if (mStopped) {
            return false;
        }
        mStatus = STATUS_RUNNING;
        notifyStart();
        HttpURLConnection conn = null;
        try {
            File file = new File(mFilePath);
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(UploadManager.DEFAULT_CONNECTION_TIMEOUT_IN_MILLIS);
            conn.setReadTimeout(UploadManager.DEFAULT_SOCKET_TIMEOUT_IN_MILLIS);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            long total = Math.max(1, file.length());
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (mStopped) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    notifyProgress((int) (sent * 99 / total));
                }
            }
            if (conn.getResponseCode() / 100 != 2) {
                notifyFailed();
                return false;
            }
            JSONObject answer = new JSONObject(readAll(conn.getInputStream()));
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("errno", -1) != 0 || data == null) {
                notifyFailed();
                return false;
            }
            mUrl = data.optString("url", mUrl);
            onUploaded();
            notifyProgress(100);
            mStatus = STATUS_SUCCESS;
            if (mCallback != null) {
                mCallback.onSuccess(this);
            }
            return true;
        } catch (Exception e) {
            notifyFailed();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private void notifyStart() {
        if (mCallback != null) {
            mCallback.onStart(this);
        }
    }

    private void notifyProgress(int value) {
        if (mCallback != null && mProgressShown) {
            mCallback.onProgress(this, value);
        }
    }

    private void notifyFailed() {
        mStatus = STATUS_FAILED;
        if (!mStopped && mCallback != null) {
            mCallback.onFailed(this);
        }
    }

    public void stop() {
        mStopped = true;
    }

    /** Reports no more progress for this task. */
    public void cancelProgressAnim() {
        mProgressShown = false;
    }

    public void setCallback(TaskCallback callback) {
        mCallback = callback;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getBosKey() {
        return mBosKey;
    }

    public void setBosKey(String bosKey) {
        mBosKey = bosKey;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public void setBucketName(String bucketName) {
        mBucketName = bucketName;
    }

    public BosClient getBosClient() {
        return mBosClient;
    }

    public void setBosClient(BosClient bosClient) {
        mBosClient = bosClient;
    }

    public HttpRequestTokenModule.STSInfo getSTSInfo() {
        return mSTSInfo;
    }

    public void setSTSInfo(HttpRequestTokenModule.STSInfo stsInfo) {
        mSTSInfo = stsInfo;
    }

    public int getUploadVideoType() {
        return mUploadVideoType;
    }

    public void setUploadVideoType(int uploadVideoType) {
        mUploadVideoType = uploadVideoType;
    }
}
