// Stand-in for the BCE SDK's retry policy (com.baidubce.http): how often and how long an upload is retried
// (ugc UploadManager.createBosClient); it holds the values only.
package com.baidubce.http;

public class DefaultRetryPolicy {
    private final int maxErrorRetry;
    private final long maxDelayInMillis;

    public DefaultRetryPolicy(int maxErrorRetry, long maxDelayInMillis) {
        this.maxErrorRetry = maxErrorRetry;
        this.maxDelayInMillis = maxDelayInMillis;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public long getMaxDelayInMillis() {
        return maxDelayInMillis;
    }
}
