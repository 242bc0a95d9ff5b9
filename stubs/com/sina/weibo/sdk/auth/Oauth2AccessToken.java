// Stand-in for the Weibo SDK 4.x Oauth2AccessToken (com.sina.weibo.sdk.auth): a sign-in token; valid
// while it has a token text and has not expired.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime > System.currentTimeMillis();
    }
}
