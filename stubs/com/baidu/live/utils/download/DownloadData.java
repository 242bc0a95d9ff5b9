// Stand-in for the Ala live SDK's download job (com.baidu.live.utils.download.DownloadData): what to
// fetch (id, address, kind), where to put it, its MD5 and how many tries it has left.
package com.baidu.live.utils.download;

public class DownloadData {
    private static final int MAX_RETRY = 3;

    private final String mId;
    private final String mUrl;
    private final int mType;
    private String mPath;
    private String mMd5;
    private int mPriority;
    private int mRetried;
    private boolean mForceDownload;

    public DownloadData(String id, String url, int type) {
        mId = id;
        mUrl = url;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getType() {
        return mType;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public boolean isForceDownload() {
        return mForceDownload;
    }

    public void setForceDownload(boolean force) {
        mForceDownload = force;
    }

    /** Counts a failed try; true while tries are left. */
    public boolean retry() {
        mRetried++;
        return canRetry();
    }

    public boolean canRetry() {
        return mRetried < MAX_RETRY;
    }
}
