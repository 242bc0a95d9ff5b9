// Stand-in for the IM SDK's user privacy (disturb) listener.
package com.baidu.android.imsdk.chatuser;

public interface IUserPrivacyListener {
    void onResult(int code, String msg);
}
