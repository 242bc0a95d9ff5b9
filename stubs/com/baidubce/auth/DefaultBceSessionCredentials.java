// Stand-in for the BCE SDK's session credentials (com.baidubce.auth): the access key, secret key and session token
// that the upload token gives (ugc UploadManager.createBosClient); it holds them only.
package com.baidubce.auth;

public class DefaultBceSessionCredentials {
    private final String accessKeyId;
    private final String secretKey;
    private final String sessionToken;

    public DefaultBceSessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
