// Stand-in for the BCE SDK's object-store client settings (com.baidubce.services.bos): credentials, endpoint, retry
// policy and socket timeout (ugc UploadManager.createBosClient); it holds the values only.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.http.DefaultRetryPolicy;

public class BosClientConfiguration {
    /**
     * Unset fields stay null or 0 in this stub, while the SDK's configuration starts with a
     * default retry policy and socket timeout.
     */
    private DefaultBceSessionCredentials credentials;
    private String endpoint;
    private DefaultRetryPolicy retryPolicy;
    private int socketTimeoutInMillis;

    public void setCredentials(DefaultBceSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public DefaultBceSessionCredentials getCredentials() {
        return credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public BosClientConfiguration withSocketTimeoutInMillis(int socketTimeoutInMillis) {
        this.socketTimeoutInMillis = socketTimeoutInMillis;
        return this;
    }

    public int getSocketTimeoutInMillis() {
        return socketTimeoutInMillis;
    }
}
